package com.xuexiang.xupdate.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the XUpdate helpers.
 */
public final class UpdateUtils {

    private UpdateUtils() {}

    /** 本应用的版本号，取不到时为 -1 */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
