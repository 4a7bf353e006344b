package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the XUpdate library: the global settings (request method, parameters, network
 * port, failure listener) that every check made with newBuild(...) uses. There is no download or
 * installer here (a newer version is opened through its download link), so auto mode and silent
 * install change nothing.
 */
public class XUpdate {

    private static final XUpdate INSTANCE = new XUpdate();

    boolean mDebug;
    boolean mIsWifiOnly = true;
    boolean mIsGet = true;
    final Map<String, Object> mParams = new LinkedHashMap<>();
    IUpdateHttpService mHttpService;
    OnUpdateFailureListener mFailureListener;

    public static XUpdate get() {
        return INSTANCE;
    }

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }

    public XUpdate debug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public XUpdate isWifiOnly(boolean wifiOnly) {
        mIsWifiOnly = wifiOnly;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        mIsGet = isGet;
        return this;
    }

    public XUpdate isAutoMode(boolean autoMode) {
        return this;
    }

    public XUpdate supportSilentInstall(boolean silent) {
        return this;
    }

    public XUpdate param(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    public XUpdate setOnUpdateFailureListener(OnUpdateFailureListener listener) {
        mFailureListener = listener;
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService service) {
        mHttpService = service;
        return this;
    }

    public void init(Application application) {
    }
}
