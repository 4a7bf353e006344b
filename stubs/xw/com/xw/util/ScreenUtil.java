package com.xw.util;

import android.content.Context;

/**
 * Stand-in for the xw ScreenUtil: screen figures from the display metrics.
 */
public final class ScreenUtil {

    private ScreenUtil() {}

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
