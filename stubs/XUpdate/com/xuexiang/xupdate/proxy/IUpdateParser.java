package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;

/**
 * Stand-in for the XUpdate parser of the version-check answer, written by the app.
 */
public interface IUpdateParser {

    UpdateEntity parseJson(String json) throws Exception;

    /** true: parseJson(json, callback) is used instead of parseJson(json) */
    boolean isAsyncParser();

    void parseJson(String json, IUpdateParseCallback callback) throws Exception;
}
