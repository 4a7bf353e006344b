package com.hjq.bar;

import android.view.View;

/**
 * Stand-in for the hjq TitleBar click listener.
 */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
