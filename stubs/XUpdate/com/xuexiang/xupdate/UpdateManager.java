package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Stand-in for the XUpdate check: asks the update URL through the app's IUpdateHttpService,
 * parses the answer with the app's parser and, for a newer version, shows a prompt whose
 * "升级" opens the download link; everything else goes to the failure listener with its code.
 */
public class UpdateManager {

    private static final String TAG = "XUpdate";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Builder mBuilder;

    private UpdateManager(Builder builder) {
        mBuilder = builder;
    }

    private void check() {
        XUpdate config = XUpdate.get();
        if (mBuilder.wifiOnly && !isWifi()) {
            fail(UpdateError.CHECK_NO_WIFI, "当前不是 Wi-Fi 网络，不检查更新");
            return;
        }
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                MAIN.post(() -> onResult(result));
            }

            @Override
            public void onError(Throwable throwable) {
                MAIN.post(() -> fail(UpdateError.CHECK_NET_REQUEST, "查询版本更新失败：" + throwable.getMessage()));
            }
        };
        if (config.mIsGet) {
            config.mHttpService.asyncGet(mBuilder.url, config.mParams, callback);
        } else {
            config.mHttpService.asyncPost(mBuilder.url, config.mParams, callback);
        }
    }

    private boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) mBuilder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void onResult(String json) {
        if (XUpdate.get().mDebug) {
            Log.d(TAG, "版本更新返回：" + json);
        }
        if (TextUtils.isEmpty(json)) {
            fail(UpdateError.CHECK_JSON_EMPTY, "版本更新返回的数据为空");
            return;
        }
        // With no parser set, the parser is null, so the NullPointerException lands in this catch
        // as CHECK_PARSE (2006); XUpdate itself falls back to its default JSON parser.
        try {
            if (mBuilder.parser.isAsyncParser()) {
                mBuilder.parser.parseJson(json, entity -> MAIN.post(() -> onEntity(entity)));
            } else {
                onEntity(mBuilder.parser.parseJson(json));
            }
        } catch (Exception e) {
            fail(UpdateError.CHECK_PARSE, "版本更新数据解析失败：" + e.getMessage());
        }
    }

    private void onEntity(UpdateEntity entity) {
        if (entity == null) {
            fail(UpdateError.CHECK_PARSE, "版本更新数据解析失败");
        } else if (!entity.isHasUpdate()) {
            fail(UpdateError.CHECK_NO_NEW_VERSION, "已经是最新版本");
        } else {
            prompt(entity);
        }
    }

    private void prompt(final UpdateEntity entity) {
        Context context = mBuilder.context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                .setMessage(entity.getUpdateContent() + "\n\n大小：" + entity.getSize() + "KB")
                .setCancelable(!entity.isForce())
                .setPositiveButton("升级", (dialog, which) -> context.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl()))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        if (!entity.isForce()) {
            builder.setNegativeButton("取消", null);
        }
        AlertDialog dialog = builder.show();
        if (mBuilder.themeColor != 0) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mBuilder.themeColor);
        }
    }

    private void fail(int code, String message) {
        if (XUpdate.get().mDebug) {
            Log.d(TAG, message + "(" + code + ")");
        }
        if (XUpdate.get().mFailureListener != null) {
            XUpdate.get().mFailureListener.onFailure(new UpdateError(code, message));
        }
    }

    public static class Builder {

        private final Context context;
        private String url;
        private boolean wifiOnly = XUpdate.get().mIsWifiOnly;
        private int themeColor;
        private IUpdateParser parser;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder isWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public Builder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public void update() {
            new UpdateManager(this).check();
        }
    }
}
