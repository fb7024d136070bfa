// Stand-in for the Umeng share SDK (not served): keeps the share platforms' keys.
package com.umeng.socialize;

public class PlatformConfig {

    static String sinaWeiboKey;
    static String sinaWeiboSecret;
    static String qqZoneId;
    static String qqZoneKey;

    public static void setSinaWeibo(String key, String secret) {
        sinaWeiboKey = key;
        sinaWeiboSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
