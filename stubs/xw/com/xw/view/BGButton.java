package com.xw.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the xw BGButton: a button whose background (fill, border, corners) can be set from
 * code; until then it keeps the layout's background.
 */
public class BGButton extends AppCompatButton {

    private final GradientDrawable mNormal = new GradientDrawable();

    public BGButton(Context context) {
        super(context);
    }

    public BGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalSolid(int color) {
        mNormal.setColor(color);
        setBackground(mNormal);
    }

    public void setNormalStroke(int width, int color) {
        mNormal.setStroke(width, color);
        setBackground(mNormal);
    }

    public void setRadii(float radius) {
        mNormal.setCornerRadius(radius);
        setBackground(mNormal);
    }
}
