/*
 * Wraps the version check response; getData returns null if the data field was absent.
 */
package com.evlanex.njhealthy.mvp.model.entity;

/**
 * 版本检查的返回体
 */
public class VersionModel {

    private VersionData data;

    public VersionData getData() {
        return data;
    }
}
