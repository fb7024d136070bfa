package com.midevo.paperplane;

import com.umeng.analytics.MobclickAgent;

/**
 * Activities extend this so their resume and pause are reported.
 */
public class TrackedActivity extends android.support.v7.a.e_2 {

    /**
     * Reports resume and pause of the activity to Umeng analytics.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

}
