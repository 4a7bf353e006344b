package com.xw.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Stand-in for the xw ClearEditText: an EditText that shows a clear icon at its end while it has
 * focus and text; tapping the icon empties it.
 */
public class ClearEditText extends AppCompatEditText {

    // 不设初值：TextView 的构造里已经会回调 onTextChanged
    private Drawable mClear;

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mClear != null
                && getCompoundDrawablesRelative()[2] == mClear
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateIcon() {
        if (mClear == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#CCCCCC"));
            int size = (int) (16 * getResources().getDisplayMetrics().density);
            circle.setBounds(0, 0, size, size);
            mClear = circle;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = hasFocus() && !TextUtils.isEmpty(getText());
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? mClear : null, drawables[3]);
    }
}
