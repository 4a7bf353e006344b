package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

/**
 * Stand-in for the X5 QbSdk. There is no X5 core to load: this package's WebView hands on to
 * Android's system WebView, which is ready at once. onViewInitFinished(boolean) tells whether the
 * engine came up ready; MyApplication.initX5 clears the caches and initialises again on false, so
 * a false here would loop forever. The stand-in engine is ready, so it reports true.
 */
public class QbSdk {

    public interface PreInitCallback {

        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(true);
        });
    }

    public static void clearAllWebViewCache(Context context, boolean isClearCookie) {
        WebStorage.getInstance().deleteAllData();
        if (isClearCookie) {
            CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
