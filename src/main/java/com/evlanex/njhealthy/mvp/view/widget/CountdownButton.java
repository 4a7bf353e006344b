/*
 * Text button that counts down for 60 seconds after start and stays disabled meanwhile, then
 * restores its earlier text. start and stop share mTimer and mText. Detaching from the window
 * calls stop, so the timer stops updating a view that has been removed.
 */
package com.evlanex.njhealthy.mvp.view.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取验证码按钮：start 后倒计时 60 秒，期间不可点击，结束后恢复原文字
 */
public class CountdownButton extends AppCompatTextView {

    private static final int TOTAL_SECOND = 60;

    /**
     * Text captured before the first countdown and put back by stop.
     */
    private CharSequence mText;
    private CountDownTimer mTimer;

    public CountdownButton(Context context) {
        super(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // A repeated start during a countdown cancels the old timer but keeps the first captured
        // text, because getText now holds the countdown label.
        if (mTimer != null) {
            mTimer.cancel();
        } else {
            mText = getText();
        }
        setEnabled(false);
        mTimer = new CountDownTimer(TOTAL_SECOND * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds. Example: 59,400 ms gives (59,400
                // + 999) / 1000 = 60.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                stop();
            }
        }.start();
    }

    private void stop() {
        // When no countdown is running, stop does nothing, e.g. when an idle button is detached.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            setText(mText);
            setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
