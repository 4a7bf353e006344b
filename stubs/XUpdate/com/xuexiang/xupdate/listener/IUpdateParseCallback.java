package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Stand-in for the XUpdate callback of an asynchronous parser.
 */
public interface IUpdateParseCallback {

    void onParseResult(UpdateEntity updateEntity);
}
