/*
 * Draws five stars in a row: grey underneath, with an amber fill clipped to the rating. Touch sets
 * a whole-number rating. The star outline is built once as a Path and reused for every star by
 * moving the canvas. Stars are 20 dp wide with 6 dp gaps, and onMeasure, onDraw and onTouchEvent
 * all step by star size plus spacing.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五角星评分条：setStarRating 显示评分（可为小数），点击按星选择整数评分
 */
public class StarBarView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private final int mStarSize;
    private final int mSpacing;
    /**
     * Kept between 0 and 5 by setStarRating.
     */
    private float mStarRating;

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = (int) (20 * density);
        mSpacing = (int) (6 * density);
        // 以星的外接圆画出五角星的十个顶点
        float r = mStarSize / 2f;
        for (int i = 0; i < 10; i++) {
            // Vertices step by 36 degrees starting from the top. Even vertices lie on the outer
            // radius and odd ones at 40% of it, all centred on (r, r).
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = r + (float) (radius * Math.cos(angle));
            float y = r + (float) (radius * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    public float getStarRating() {
        return mStarRating;
    }

    public void setStarRating(float starRating) {
        // Out-of-range values are clamped, e.g. 7 becomes 5 and -1 becomes 0.
        mStarRating = Math.max(0, Math.min(STAR_COUNT, starRating));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2: 5 × 40 + 4 × 12 = 248 px, plus padding.
        int width = STAR_COUNT * mStarSize + (STAR_COUNT - 1) * mSpacing + getPaddingLeft() + getPaddingRight();
        int height = mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(getPaddingLeft() + i * (mStarSize + mSpacing), getPaddingTop());
            mPaint.setColor(Color.parseColor("#E0E0E0"));
            canvas.drawPath(mStar, mPaint);
            // Example, rating 3.5: stars 0 to 2 get fill 1, star 3 gets 0.5, and star 4 gets -0.5
            // and stays grey.
            float fill = Math.min(1f, mStarRating - i);
            if (fill > 0) {
                // 小数部分只画星的左边一部分
                canvas.clipRect(0, 0, mStarSize * fill, mStarSize);
                mPaint.setColor(Color.parseColor("#FFB300"));
                canvas.drawPath(mStar, mPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getX() - getPaddingLeft();
            // Example at density 2: the step is 52 px, so X = 60 past the padding gives (int) 1.15
            // + 1 = 2 stars. The result still goes through the clamp.
            setStarRating((int) (x / (mStarSize + mSpacing)) + 1);
        }
        return true;
    }
}
