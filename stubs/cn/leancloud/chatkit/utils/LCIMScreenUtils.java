// Stand-in for the LeanCloud chat UI kit (not served): screen size helper.
package cn.leancloud.chatkit.utils;

import android.app.Activity;

public class LCIMScreenUtils {

    /** The display width in pixels. */
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
