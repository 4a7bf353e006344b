package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the TPNS push manager; there is no push service to reach here. registerPush
 * reports, on the main thread, a device token that stays the same for this app on this device:
 * derived from the package name and ANDROID_ID, or from a random id kept in the preferences when
 * the device has no ANDROID_ID.
 */
public class XGPushManager {

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = token(context);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token, 0));
    }

    private static String token(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            SharedPreferences prefs = context.getSharedPreferences("tpns", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        }
        String seed = context.getPackageName() + ":" + deviceId;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
