package com.xuexiang.xupdate.entity;

/**
 * Stand-in for the XUpdate version record that a parser makes from the server's answer.
 */
public class UpdateEntity {

    private boolean mHasUpdate;
    private boolean mIsForce;
    private String mVersionName;
    private String mUpdateContent;
    private String mDownloadUrl;
    private long mSize;

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        mHasUpdate = hasUpdate;
        return this;
    }

    public UpdateEntity setForce(boolean force) {
        mIsForce = force;
        return this;
    }

    // 是否有新版本由解析器判断，提示框也没有"忽略此版本"，这两项不再用到
    public UpdateEntity setIsIgnorable(boolean ignorable) {
        // The flag is dropped here, while XUpdate's own UpdateEntity stores it and returns it from
        // isIgnorable().
        return this;
    }

    public UpdateEntity setVersionCode(int versionCode) {
        // The code is dropped here, while XUpdate's own UpdateEntity stores it and returns it from
        // getVersionCode().
        return this;
    }

    public UpdateEntity setVersionName(String versionName) {
        mVersionName = versionName;
        return this;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
        return this;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    /** 安装包大小，单位 KB */
    public UpdateEntity setSize(long size) {
        mSize = size;
        return this;
    }

    public boolean isHasUpdate() {
        return mHasUpdate;
    }

    public boolean isForce() {
        return mIsForce;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public long getSize() {
        return mSize;
    }
}
