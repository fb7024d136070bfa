package com.midevo.paperplane;

import android.support.v7.app.AppCompatActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * Activities extend this so their resume and pause are reported.
 */
public class TrackedActivity extends AppCompatActivity {

    /**
     * Reports resume and pause of the activity to Umeng analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
