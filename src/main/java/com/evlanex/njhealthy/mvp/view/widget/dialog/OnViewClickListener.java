/*
 * Single-method callback, so it can be written as a lambda.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.view.View;

/**
 * 弹窗中控件的点击回调，带上所在的弹窗以便关闭
 */
public interface OnViewClickListener {

    void onViewClick(CustomDialog customDialog, View view);
}
