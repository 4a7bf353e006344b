/*
 * Keeps the app alive after exceptions. install hooks two places: the process-wide default
 * uncaught-exception handler, and the Callback of ActivityThread's mH handler, which it reaches by
 * reflection. An exception thrown while mH handles a message is reported, and for the listed
 * lifecycle messages ActivityKiller finishes the top activity. An exception that escapes the main
 * thread's loop is reported, and the main thread then re-enters Looper.loop forever in safeMode.
 * Every report goes through the ExceptionHandler given to install, and draw-time errors from
 * Choreographer.doFrame are sent to mayBeBlackScreen.
 */
package com.evlanex.njhealthy.cockroach;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evlanex.njhealthy.cockroach.compat.ActivityKiller;
import com.evlanex.njhealthy.cockroach.compat.IActivityKiller;

import java.lang.reflect.Field;

/**
 * 全局异常捕获：主线程抛出异常后重新进入消息循环（安全模式），Activity 生命周期中的异常结束该 Activity，
 * 所有异常都交给 ExceptionHandler。
 */
public final class Cockroach {

    private static final String TAG = "Cockroach";

    // ActivityThread.H 的消息
    private static final int LAUNCH_ACTIVITY = 100;
    private static final int PAUSE_ACTIVITY = 101;
    private static final int PAUSE_ACTIVITY_FINISHING = 102;
    private static final int STOP_ACTIVITY_SHOW = 103;
    private static final int STOP_ACTIVITY_HIDE = 104;
    private static final int RESUME_ACTIVITY = 107;
    private static final int EXECUTE_TRANSACTION = 159;
    private static final int RELAUNCH_ACTIVITY = 160;

    private static ExceptionHandler sExceptionHandler;
    private static IActivityKiller sActivityKiller;
    /**
     * Guards install so only the first call takes effect.
     */
    private static boolean sInstalled;

    private Cockroach() {
    }

    /**
     * Synchronized, so two concurrent first calls cannot both install. Later calls return early
     * even if they pass a different handler, and the first handler stays.
     */
    public static synchronized void install(Context ctx, ExceptionHandler exceptionHandler) {
        if (sInstalled) {
            return;
        }
        sInstalled = true;
        sExceptionHandler = exceptionHandler;
        sActivityKiller = new ActivityKiller();
        initActivityKiller();

        // Runs on the thread that threw. A background thread is only reported and then ends; on
        // the main thread this handler never returns, because safeMode loops.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                sExceptionHandler.uncaughtExceptionHappened(t, e);
                if (t == Looper.getMainLooper().getThread()) {
                    // The result is ignored; the call is made so that a draw-time exception also
                    // reaches mayBeBlackScreen.
                    isChoreographerException(e);
                    safeMode();
                }
            }
        });
    }

    /**
     * 替换 ActivityThread 中 mH 的 Callback，拦下生命周期消息中的异常
     */
    private static void initActivityKiller() {
        try {
            // Reaches the current ActivityThread's mH handler by reflection; if any lookup throws,
            // the catch below skips the hook.
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getDeclaredMethod("currentActivityThread").invoke(null);
            Field mhField = activityThreadClass.getDeclaredField("mH");
            mhField.setAccessible(true);
            final Handler mhHandler = (Handler) mhField.get(activityThread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            // The callback calls mH's own handleMessage inside a try, then returns true. Returning
            // true stops Handler.dispatchMessage from calling handleMessage a second time.
            callbackField.set(mhHandler, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    try {
                        mhHandler.handleMessage(msg);
                    } catch (Throwable throwable) {
                        finishActivity(msg);
                        notifyException(throwable);
                    }
                    // Also true after a caught exception, so a failed message counts as handled
                    // and nothing rethrows.
                    return true;
                }
            });
        } catch (Throwable e) {
            // Only the lifecycle hook is lost here; install still sets the uncaught-exception
            // handler afterward.
            Log.e(TAG, "initActivityKiller failed", e);
        }
    }

    private static void finishActivity(Message msg) {
        // Other message codes match no case, so no activity is finished, but the caller still
        // reports the exception.
        switch (msg.what) {
            case LAUNCH_ACTIVITY:
            case EXECUTE_TRANSACTION:
            case RELAUNCH_ACTIVITY:
                sActivityKiller.finishLaunchActivity(msg);
                break;
            case RESUME_ACTIVITY:
                sActivityKiller.finishResumeActivity(msg);
                break;
            case PAUSE_ACTIVITY:
            case PAUSE_ACTIVITY_FINISHING:
                sActivityKiller.finishPauseActivity(msg);
                break;
            case STOP_ACTIVITY_SHOW:
            case STOP_ACTIVITY_HIDE:
                sActivityKiller.finishStopActivity(msg);
                break;
        }
    }

    /**
     * 主线程的消息循环已被异常打断：不断重新进入 Looper.loop()，拦下之后的异常
     */
    private static void safeMode() {
        sExceptionHandler.enterSafeMode();
        // On the main thread Looper.loop leaves only by throwing. Re-entering it after each catch
        // keeps queued messages and input being processed.
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                notifyException(e);
            }
        }
    }

    private static void notifyException(Throwable e) {
        // A draw-time exception is reported once, through mayBeBlackScreen inside the check, and
        // never also as a bandage exception.
        if (!isChoreographerException(e)) {
            sExceptionHandler.bandageExceptionHappened(e);
        }
    }

    /**
     * 绘制时抛出的异常可能导致黑屏，交给 onMayBeBlackScreen 处理
     */
    private static boolean isChoreographerException(Throwable e) {
        // Matches if any frame in the trace is exactly class android.view.Choreographer with
        // method doFrame.
        for (StackTraceElement element : e.getStackTrace()) {
            if ("android.view.Choreographer".equals(element.getClassName())
                    && "doFrame".equals(element.getMethodName())) {
                sExceptionHandler.mayBeBlackScreen(e);
                return true;
            }
        }
        return false;
    }
}
