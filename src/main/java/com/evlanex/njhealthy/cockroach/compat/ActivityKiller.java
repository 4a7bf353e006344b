/*
 * Handles the four lifecycle cases Cockroach dispatches by finishing whatever ActivityStackManager
 * reports as the top activity. The Message is never read, so every case behaves the same.
 */
package com.evlanex.njhealthy.cockroach.compat;

import android.app.Activity;
import android.os.Message;

import com.evlanex.njhealthy.helper.ActivityStackManager;

/**
 * 生命周期方法抛出异常时，结束出错的（栈顶的）Activity，避免停在半初始化的界面上
 */
public class ActivityKiller implements IActivityKiller {

    @Override
    public void finishLaunchActivity(Message msg) {
        finishTopActivity();
    }

    @Override
    public void finishResumeActivity(Message msg) {
        finishTopActivity();
    }

    @Override
    public void finishPauseActivity(Message msg) {
        finishTopActivity();
    }

    @Override
    public void finishStopActivity(Message msg) {
        finishTopActivity();
    }

    /**
     * Does nothing when no activity is tracked. The top entry is the last one created or resumed,
     * which need not be the activity whose lifecycle step threw.
     */
    private void finishTopActivity() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
