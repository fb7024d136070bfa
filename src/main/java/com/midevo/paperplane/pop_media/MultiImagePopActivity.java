/*
 * Full-screen pager that shows a list of image URLs passed in the launching intent, one page per
 * URL, starting at a given index. Each page is a PopPreviewItemFragment built from the URL at that
 * position, and a counter label shows the one-based page number over the total. The download
 * button fetches the current page's image on a background thread with Picasso, writes it through
 * ImageSaver, then re-enables the button on the UI thread. Fade animations run both when the
 * activity opens and when it finishes.
 */
package com.midevo.paperplane.pop_media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midevo.paperplane.R;
import com.midevo.paperplane.utils.ImageLoader;
import com.midevo.paperplane.utils.ImageSaver;
import com.midevo.paperplane.utils.CommonUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class MultiImagePopActivity extends FragmentActivity {
    @BindView(R.id.download)
    ImageView download;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.count)
    TextView count;
    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_multiimage_pop);
        ButterKnife.bind(this);
        // The intent must carry a "urls" string list; every later size() and get() call relies on
        // imageUrls being non-null.
        imageUrls = getIntent().getExtras().getStringArrayList("urls");
        // Bundle.getInt returns 0 when the key is absent, so a missing "position" opens the first
        // image.
        final int position = getIntent().getExtras().getInt("position");
        boolean noDownload = getIntent().getBooleanExtra("no_download", false);
        // When downloading is turned off, the button is hidden and every URL is preloaded through
        // ImageLoader up front.
        if (noDownload) {
            download.setVisibility(View.GONE);
            for (String url : imageUrls) {
                ImageLoader.preload(this, url);
            }
        }
        pager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, so the label adds one: selecting the third of
                // five images shows 3/5.
                count.setText((position + 1) + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int value) {

            }
        });
        // Sets the label once for the starting page, before any page change is reported to the
        // listener above.
        count.setText((position + 1) + "/" + imageUrls.size());
        // A single image hides the counter entirely, since 1/1 would be its only value.
        count.setVisibility(imageUrls.size() == 1 ? View.GONE : View.VISIBLE);
        // ViewPager clamps the item to the range 0..count-1, so an out-of-range position lands on
        // the first or last image.
        pager.setCurrentItem(position);
    }

    @OnClick(R.id.download)
    public void onDown() {
        // Disabled before the thread starts so repeated taps cannot start overlapping downloads;
        // it is re-enabled on the UI thread after a success or an IOException.
        download.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {

                if (MultiImagePopActivity.this != null) {
                    final Bitmap bitmap;
                    try {
                        // Picasso's get() loads synchronously, so this call must stay off the UI
                        // thread; the URL is picked from the pager's current item at the moment
                        // the thread runs.
                        bitmap = Picasso.with(MultiImagePopActivity.this).load(imageUrls.get(pager
                                .getCurrentItem())).get();
                        // A random UUID file name means saving the same image twice produces two
                        // separate entries.
                        ImageSaver.insertImage(getContentResolver(), bitmap, UUID.randomUUID()
                                .toString() + ".jpeg", "");
                        // The toast and the button change touch views, so they are posted back to
                        // the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(MultiImagePopActivity.this, "已储存到相册");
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
     * Builds one fragment per URL from the activity's imageUrls, so the page count always follows
     * that list's size.
     */
    class PreviewPagerAdapter extends FragmentPagerAdapter {

        public PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PopPreviewItemFragment.newInstance(imageUrls.get(position));
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit transition uses the same fade pair as the entry.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
