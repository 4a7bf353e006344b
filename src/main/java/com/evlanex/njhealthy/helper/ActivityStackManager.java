/*
 * Tracks live activities in a list ordered from oldest to most recent, fed by the lifecycle
 * callbacks that init registers with the Application. Creation appends, each resume moves the
 * activity to the end, and destruction removes it. The last element is therefore the most recently
 * created or resumed live activity. Callers read it through the single shared instance, and the
 * list stays empty until init has run.
 */
package com.evlanex.njhealthy.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity 栈管理
 */
public final class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager sInstance = new ActivityStackManager();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 获取栈顶的 Activity
     */
    public Activity getTopActivity() {
        // Null when nothing is tracked, for example before init or after every activity is
        // destroyed.
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * 销毁所有的 Activity
     */
    public void finishAllActivities() {
        finishAllActivities(new Class[0]);
    }

    /**
     * 销毁除给定类型以外的所有 Activity
     */
    @SafeVarargs
    public final void finishAllActivities(Class<? extends Activity>... keep) {
        // Iterates over a copy so the list can change during the loop. keep matches exact classes
        // only, so a subclass of a kept class is still finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!Arrays.asList(keep).contains(activity.getClass())) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 回到前台的 Activity 移到栈顶
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
