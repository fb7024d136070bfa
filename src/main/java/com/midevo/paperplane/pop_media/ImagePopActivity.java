/*
 * Full-screen image viewer opened with an "image_url" extra: the URL is loaded into a zoomable
 * PhotoView, and the spinner is hidden once the load succeeds. Tapping the photo closes the
 * screen, and the download button fetches the same URL again on a background thread and saves it
 * to the gallery. The same fade pair plays on open and, through the overridden finish, on close.
 */
package com.midevo.paperplane.pop_media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.CommonUtils;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.ImageSaver;
import com.bm.library.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.UUID;

public class ImagePopActivity extends FragmentActivity {

    private Bitmap bitmap = null;
    @BindView(R.id.photo)
    PhotoView photo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.download)
    ImageView download;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fade in on open; finish() replays this pair so closing matches.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_image_pop);
        ButterKnife.bind(this);
        photo.enable();

        // The launching intent must carry extras holding "image_url"; with no extras at all this
        // line throws before anything loads.
        imageUrl = getIntent().getExtras().getString("image_url");
        ImageLoader.loadWithPicassoCallback(this, imageUrl, photo, new Callback() {
            @Override
            public void onSuccess() {
                // Only a successful load hides the spinner.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
    }

    @OnClick(R.id.photo)
    public void onClick() {
        supportFinishAfterTransition();
    }

    @OnClick(R.id.download)
    public void onDown() {
        // Disabled so a second tap cannot start a parallel download; both the success and the
        // IOException paths re-enable it on the UI thread.
        download.setEnabled(false);
        // Picasso's synchronous get() blocks and may not run on the main thread, so the fetch and
        // save run on a plain worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ImagePopActivity.this != null) {
                    try {
                        Bitmap bitmap = Picasso.with(ImagePopActivity.this).load(imageUrl).get();
                        // A random UUID name keeps repeated saves of the same image from
                        // colliding; the description is left empty.
                        ImageSaver.insertImage(getContentResolver(), bitmap, UUID.randomUUID().toString() + ".jpeg", "");
                        // Toasts and view state may only be touched on the UI thread, hence the
                        // hop back.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(ImagePopActivity.this, "已储存到相册");
                                download.setEnabled(true);
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                download.setEnabled(true);
                            }
                        });
                    }

                }
            }
        }).start();

    }

    /**
     * supportFinishAfterTransition also ends here, so every way of closing gets the fade.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
