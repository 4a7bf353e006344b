/*
 * Sends a malformed lifecycle message to ActivityThread's main handler through reflection, then
 * checks the crash guard's three effects: the current activity is finishing, a "Cockroach Worked"
 * line was logged under the Cockroach tag, and the main looper still runs newly posted work.
 */
package com.evlanex.njhealthy.cockroach;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The crash guard MyApplication installs: an exception in an activity lifecycle message finishes
 * that activity and is reported, and the main loop goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class CockroachTest {

    private static final int EXECUTE_TRANSACTION = 159;

    @Test
    public void lifecycleCrashFinishesTheActivityAndTheLoopGoesOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityThread and its mH handler are not public API, so both are reached through
        // reflection.
        Object activityThread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        Field mh = activityThread.getClass().getDeclaredField("mH");
        mh.setAccessible(true);
        Handler handler = (Handler) mh.get(activityThread);

        // A transaction message without its transaction throws inside ActivityThread.
        handler.sendEmptyMessage(EXECUTE_TRANSACTION);
        // Idling processes the message, so the exception is thrown and caught by the guard within
        // this call.
        shadowOf(Looper.getMainLooper()).idle();

        // The guard finished the activity that was running when the lifecycle message failed.
        assertTrue(activity.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Cockroach").stream().anyMatch(log -> log.msg.contains("Cockroach Worked")));
        boolean[] ran = {false};
        new Handler(Looper.getMainLooper()).post(() -> ran[0] = true);
        // The post is only queued; it has not run before the looper is idled.
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // The looper kept going after the exception and processed the new message.
        assertTrue(ran[0]);
    }
}
