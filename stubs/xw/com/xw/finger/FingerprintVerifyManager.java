package com.xw.finger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the xw fingerprint library: asks the system fingerprint service. Without sensor
 * hardware it reports onHwUnavailable, without enrolled fingers onNoneEnrolled; otherwise a
 * prompt with the description waits for the sensor (a device here has none unless its setting,
 * e.g. Robolectric's ShadowFingerprintManager, simulates one) and reports the match.
 */
public class FingerprintVerifyManager {

    private FingerprintVerifyManager(Builder builder) {
        final FingerprintCallback callback = builder.callback;
        FingerprintManager manager = builder.activity.getSystemService(FingerprintManager.class);
        if (manager == null || !manager.isHardwareDetected()) {
            callback.onHwUnavailable();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoneEnrolled();
            return;
        }
        final CancellationSignal signal = new CancellationSignal();
        TextView message = new TextView(builder.activity);
        message.setText(builder.description);
        message.setTextColor(builder.fingerprintColor);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 60, 0, 60);
        final AlertDialog dialog = new AlertDialog.Builder(builder.activity)
                .setView(message)
                .setCancelable(false)
                .setNegativeButton("取消", (d, which) -> {
                    signal.cancel();
                    callback.onCancel();
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(builder.cancelTextColor);
        manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dialog.dismiss();
                callback.onSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // 取消以外的错误（如多次失败被锁定）结束验证
                if (!signal.isCanceled()) {
                    dialog.dismiss();
                    callback.onCancel();
                }
            }
        }, new Handler(Looper.getMainLooper()));
    }

    public static class Builder {

        private final Activity activity;
        private String description;
        private int fingerprintColor;
        private int cancelTextColor;
        private FingerprintCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder fingerprintColor(int color) {
            this.fingerprintColor = color;
            return this;
        }

        public Builder cancelTextColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder callback(FingerprintCallback callback) {
            this.callback = callback;
            return this;
        }

        public FingerprintVerifyManager build() {
            return new FingerprintVerifyManager(this);
        }
    }
}
