// Stand-in for the Xiaomi push SDK (not served): keeps the registration and alias values;
// no push service is contacted.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    static String appId;
    static String appKey;
    static String alias;
    static String aliasCategory;

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }

    public static void setAlias(Context context, String alias, String category) {
        MiPushClient.alias = alias;
        MiPushClient.aliasCategory = category;
    }
}
