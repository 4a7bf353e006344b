package com.xw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for the xw MiddleBoldTextView: text drawn medium-bold (a thin stroke around the
 * glyphs), between normal and bold.
 */
public class MiddleBoldTextView extends AppCompatTextView {

    public MiddleBoldTextView(Context context) {
        super(context);
    }

    public MiddleBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.8f);
        super.onDraw(canvas);
    }
}
