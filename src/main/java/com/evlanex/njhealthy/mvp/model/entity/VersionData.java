/*
 * Holds the latest version's details. isForcedUpdate returns the raw string, not a boolean, so
 * callers must compare it with "1". versionCode is a string and needs parsing before any numeric
 * comparison.
 */
package com.evlanex.njhealthy.mvp.model.entity;

/**
 * 最新版本信息，forcedUpdate 为 "1" 时强制更新
 */
public class VersionData {

    private String versionCode;
    private String versionName;
    private String forcedUpdate;
    private String notice;
    private String downloadUrl;
    private long size; // KB

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String isForcedUpdate() {
        return forcedUpdate;
    }

    public String getNotice() {
        return notice;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }
}
