package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the TPNS configuration. There are no vendor push channels (OPPO, Xiaomi, Meizu)
 * here and no push logging, so the settings change nothing.
 */
public class XGPushConfig {

    public static void setOppoPushAppId(Context context, String value) {
    }

    public static void setOppoPushAppKey(Context context, String value) {
    }

    public static void setMiPushAppId(Context context, String value) {
    }

    public static void setMiPushAppKey(Context context, String value) {
    }

    public static void setMzPushAppId(Context context, String value) {
    }

    public static void setMzPushAppKey(Context context, String value) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void enableDebug(Context context, boolean debug) {
    }
}
