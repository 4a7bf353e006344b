package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the EasyHttp EasyUtils helper: runs work on the main thread.
 */
public final class EasyUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private EasyUtils() {}

    public static boolean postDelayed(Runnable r, long delayMillis) {
        return HANDLER.postDelayed(r, delayMillis);
    }
}
