/*
 * Screen-size helpers: reads the current display's pixel width and forwards dp-to-px conversion to
 * CommonTools.
 */
package com.drabelix.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class BaseTools {

    /**
     * 屏幕宽度（px）
     */
    public static int getWindowsWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are those of the activity's default display, so the width is in physical
        // pixels, not dp.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return CommonTools.dip2px(context, dpValue);
    }
}
