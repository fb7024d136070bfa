/*
 * Host screen for a video opened with a "video_url" extra: it immediately starts the player in
 * full screen with an empty title. Leaving the screen releases every player, and a back press that
 * the player reports as handled closes the activity outright.
 */
package com.midevo.paperplane.pop_media;

import android.os.Bundle;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.midevo.paperplane.R;
import com.midevo.paperplane.TrackedActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class VideoPopActivity extends TrackedActivity {

    private String videoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.activity_video_pop);
        ButterKnife.bind(this);
        videoUrl = getIntent().getExtras().getString("video_url");
        // The empty string is the title shown by the player.
        JCVideoPlayerStandard.startFullscreen(this,JCVideoPlayerStandard.class,videoUrl,"");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback as soon as the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports it consumed the back press, the activity finishes instead of
        // running the default back handling.
        if ( JCVideoPlayer.backPress()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
