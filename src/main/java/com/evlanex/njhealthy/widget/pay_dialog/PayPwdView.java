/*
 * A numeric password field drawn as six boxes: it keeps EditText's input handling, caps the text
 * at six characters, and replaces normal drawing with box outlines and one dot per typed digit.
 * When the text length reaches six, onTextChanged passes the text to the callback. Its height
 * follows its width so the boxes are square.
 */
package com.evlanex.njhealthy.widget.pay_dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位密码输入框：画出 6 个格子，已输入的位显示圆点，输满 6 位回调 InputCallBack
 */
public class PayPwdView extends AppCompatEditText {

    private static final int PWD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InputCallBack mInputCallBack;

    public PayPwdView(Context context) {
        this(context, null);
    }

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps input at six characters, so six is the most the dots and the
        // callback ever see.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        // Removing the background also removes the usual EditText underline, leaving only the
        // drawn boxes.
        setBackground(null);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mDotPaint.setColor(Color.parseColor("#333333"));
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /**
     * 清空已输入的内容
     */
    public void clearResult() {
        setText("");
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Fires each time the length becomes six, including a programmatic setText of six
        // characters. clearResult sets empty text, which does not fire. The null check also covers
        // calls made during construction, before a callback is set.
        if (text.length() == PWD_LENGTH && mInputCallBack != null) {
            mInputCallBack.onInputFinish(text.toString());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is width divided by six, so each box is square: a width of 600 gives a height of
        // 100. The height spec is ignored and super.onMeasure is not called.
        setMeasuredDimension(width, width / PWD_LENGTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字，只画格子和圆点
        float cell = getWidth() / (float) PWD_LENGTH;
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < PWD_LENGTH; i++) {
            // Each box is inset 1 pixel on every side, so the 2-pixel strokes of neighbouring
            // boxes do not overlap.
            canvas.drawRect(i * cell + 1, 1, (i + 1) * cell - 1, getHeight() - 1, mBorderPaint);
            if (i < length) {
                // The dot sits at the box centre with a radius of one eighth of the box width: a
                // 100-pixel box gets a 12.5-pixel dot.
                canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, cell / 8, mDotPaint);
            }
        }
    }

    public interface InputCallBack {

        void onInputFinish(String result);
    }
}
