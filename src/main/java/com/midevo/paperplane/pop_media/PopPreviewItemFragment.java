/*
 * One page of the image pager: a fragment built from a single URL argument that shows the image in
 * a PhotoView, with a progress bar until loading succeeds. newInstance stores the URL in the
 * arguments bundle, and onCreateView inflates the layout and binds the views. onViewCreated hides
 * the download button and starts the load through ImageLoader. Tapping the photo finishes the host
 * activity through supportFinishAfterTransition.
 */
package com.midevo.paperplane.pop_media;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.ImageLoader;
import com.bm.library.PhotoView;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

public class PopPreviewItemFragment extends Fragment {
    private static final String ARG_URL = "args_url";


    @BindView(R.id.photo)
    PhotoView photo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.download)
    ImageView download;

    /**
     * The URL goes in the arguments rather than a field so it survives when the framework
     * recreates the fragment.
     */
    public static PopPreviewItemFragment newInstance(String url) {
        PopPreviewItemFragment fragment = new PopPreviewItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_image_pop, container, false);
        ButterKnife.bind(this, view);
        photo.enable();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The page's own download button is always hidden in this fragment.
        download.setVisibility(View.GONE);
        String url = getArguments().getString(ARG_URL);
        ImageLoader.loadWithListener(getContext(), url, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // Returning false keeps the loader's default failure handling; the progress bar
                // stays visible on failure because only onResourceReady hides it.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false after hiding the spinner still lets the loader put the image
                // into photo.
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }, photo);
    }

    public void resetImageZoom() {
        if (getView() != null)
            ((ImageViewTouch) getView().findViewById(R.id.image_view)).resetMatrix();
    }

    @OnClick(R.id.photo)
    public void onClick() {
        // Any tap on the photo closes the whole activity, not just this page.
        getActivity().supportFinishAfterTransition();
    }
}
