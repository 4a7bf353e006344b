package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

/**
 * Stand-in for the XUpdate failure listener.
 */
public interface OnUpdateFailureListener {

    void onFailure(UpdateError error);
}
