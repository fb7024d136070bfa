/*
 * Sends analytics events and the current user's identity through Segment's Analytics client,
 * tagging each with App = Android.
 */
package com.midevo.paperplane.utils;

import android.content.Context;

import com.midevo.paperplane.MyApplication;
import com.segment.analytics.Analytics;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;

public class TrackingUtils {

    public static final String KEY_APP = "App";
    public static final String VALUE_ANDROID = "Android";

    public static void track(Context context, String event, Properties properties) {
        if(properties == null){
            properties = new Properties();
        }
        // A null properties object is replaced first, and any App value from the caller is
        // overwritten.
        properties.put(KEY_APP, VALUE_ANDROID);
        Analytics.with(context).track(event, properties,null);

    }

    /**
     * 将当前用户的信息上报给统计服务
     */
    public static void identifyUser() {
        // Needs MyApplication to already hold user info; the user id becomes the identity and the
        // nickname the name trait.
        Analytics.with(MyApplication.getInstance())
            .identify(MyApplication
                .getInstance()
                .getUserInfo()
                .getUser_id(),
                new Traits()
                    .putName(MyApplication
                        .getInstance()
                        .getUserInfo()
                        .getNickname())
                    .putValue(KEY_APP, VALUE_ANDROID),null);


    }
}
