/*
 * Filter panel with four text rows for hospital level. build recreates the rows. A click on a row
 * sends the listener the row's index, the key "screen" and the row's label.
 */
package com.evlanex.njhealthy.mvp.view.widget.dropdownmenuitemview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.util.UIUtil;

/**
 * 下拉菜单中的“筛选”页：按医院等级筛选，点击一项即回调 onFilterDone(位置, "screen", 文字)
 */
public class ScreenView extends LinearLayout {

    /**
     * Array order fixes the index sent to the listener; index 0 is the "all" option.
     */
    private static final String[] OPTIONS = {"全部", "三级", "二级", "一级"};

    private OnFilterDoneListener mListener;

    public ScreenView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
    }

    /**
     * Returns this so it can be chained with build.
     */
    public ScreenView setOnFilterDoneListener(OnFilterDoneListener listener) {
        mListener = listener;
        return this;
    }

    public ScreenView build() {
        // Clearing first means a second build does not duplicate the rows.
        removeAllViews();
        int padding = UIUtil.dp(getContext(), 15);
        for (int i = 0; i < OPTIONS.length; i++) {
            // A copy of i for the click lambda, which can capture only effectively final values.
            final int position = i;
            TextView option = new TextView(getContext());
            option.setText(OPTIONS[i]);
            option.setPadding(padding, padding, padding, padding);
            option.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onFilterDone(position, "screen", OPTIONS[position]);
                }
            });
            addView(option, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }
}
