/*
 * Single-method callback interface, so a lambda can be passed wherever one is expected.
 */
package com.evlanex.njhealthy.mvp.view.activity;

/**
 * 弹窗按钮的回调，arg 表示点了哪个按钮
 */
public interface CommonActionListener {

    void onAction(int arg);
}
