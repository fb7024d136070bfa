/*
 * Shows one image from a URL in a page, with a progress bar over it, and reports taps on the image
 * to an ImageActionListener. newInstance puts the URL in the arguments bundle and the listener in
 * a plain field. onCreateView inflates and binds the views. onViewCreated then reads the URL back,
 * starts the load and hides the progress bar once the image is ready.
 */
package com.midevo.paperplane.cardvirus;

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
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class MultiImgFragment extends Fragment {


    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private static final String ARG_URL = "args_url";
    /**
     * Held only in this field, not in the arguments, so a fragment the system re-creates from its
     * bundle has no listener until setListener is called again; onClick checks for null for that
     * reason.
     */
    private ImageActionListener listener;

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    public static MultiImgFragment newInstance(String url, ImageActionListener listener) {
        MultiImgFragment fragment = new MultiImgFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_mulimg, container, false);
        ButterKnife.bind(this, view);
        return  view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The URL comes from the bundle set in newInstance; a fragment created without that bundle
        // has no arguments to read.
        String url = getArguments().getString(ARG_URL);
        ImageLoader.loadWithListener(getContext(), url, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                // Returning false lets Glide run its normal failure handling; the progress bar
                // stays visible after a failed load.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still put the loaded image into the target ImageView
                // after the progress bar is hidden.
                return false;
            }
        }, photo);
    }

    @OnClick(R.id.photo)
    public void onClick() {
        if (listener != null) {
            listener.onImageClick();
        }
    }
}
