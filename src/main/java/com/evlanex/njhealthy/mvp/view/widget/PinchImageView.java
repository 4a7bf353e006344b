/*
 * Image view that zooms with a two-finger pinch. A ScaleGestureDetector receives every touch
 * event. Each scale step multiplies the current image matrix around the fingers' focus point, and
 * the running zoom is kept in mScale between 1 and 4.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放的图片（报告图片查看），缩放范围 1 到 4 倍
 */
public class PinchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    /**
     * Running zoom relative to the image's starting matrix; it starts at 1.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                // Only the change is applied. Example: at 3.5, a gesture factor of 1.5 gives 5.25,
                // which is clamped to 4, so the matrix is scaled by 4 / 3.5.
                float factor = scale / mScale;
                mScale = scale;
                mMatrix.set(getImageMatrix());
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // ImageView uses the image matrix only in MATRIX scale type.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        // Always consumes the event so the detector keeps receiving the whole gesture.
        return true;
    }
}
