/*
 * Reports taps on a TextView's left or right compound drawable. The constructor installs a touch
 * listener, and the touch's X position decides which callback fires.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 监听 TextView / EditText 左右两侧 drawable 的点击
 */
public class DrawableUtil {

    /**
     * Indices into getCompoundDrawables, whose order is left, top, right, bottom.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 2;

    public interface OnDrawableListener {

        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }

    public DrawableUtil(TextView view, OnDrawableListener listener) {
        view.setOnTouchListener((v, event) -> {
            // Only finger-up is checked, so one tap fires at most once. Other events are left to
            // normal handling.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // 每次都取当前的 drawable，调用方会在点击后替换它
            Drawable[] drawables = view.getCompoundDrawables();
            Drawable left = drawables[LEFT];
            Drawable right = drawables[RIGHT];
            // The left hit area runs from the view's edge to the left padding plus the drawable
            // width. Example: padding 10 and width 40 accept X up to 50.
            if (left != null && event.getX() <= view.getPaddingLeft() + left.getBounds().width()) {
                listener.onLeft(v, left);
                return true;
            }
            if (right != null && event.getX() >= view.getWidth() - view.getPaddingRight() - right.getBounds().width()) {
                listener.onRight(v, right);
                return true;
            }
            // Taps elsewhere return false, so normal text handling continues.
            return false;
        });
    }
}
