/*
 * Builds the placeholder view that a list shows when it has no items: a text line and an image,
 * sized either to fill the list or to wrap its content. The short overload always wraps content.
 */
package com.evlanex.njhealthy.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlanex.njhealthy.R;

/**
 * 列表为空时显示的 View：图片 + 文字
 */
public class EmptyViewUtil {

    public static View getEmptyView(LayoutInflater inflater, String text, int imgRes) {
        return getEmptyView(inflater, text, imgRes, false);
    }

    /**
     * @param imgRes      图片，-1 为默认图片
     * @param matchParent true 时占满列表高度、内容居中，false 时只占内容高度
     */
    public static View getEmptyView(LayoutInflater inflater, String text, int imgRes, boolean matchParent) {
        // The view is inflated with no parent, so the layout_* attributes of the layout's root are
        // dropped; the layout params set further down replace them.
        View view = inflater.inflate(R.layout.layout_empty_view, null);
        ((TextView) view.findViewById(R.id.tv_empty)).setText(text);
        // Passing -1 leaves whatever image the layout itself declares.
        if (imgRes != -1) {
            ((ImageView) view.findViewById(R.id.iv_empty)).setImageResource(imgRes);
        }
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
