/*
 * ViewPager that ignores all touch input, so its page changes only through code.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 禁止手势左右滑动的 ViewPager，只能通过 setCurrentItem 切换页面（首页底部导航）
 */
public class BanViewPager extends ViewPager {

    public BanViewPager(Context context) {
        super(context);
    }

    public BanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false never claims the gesture, so child views still receive touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Swipes on the pager itself do nothing.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
