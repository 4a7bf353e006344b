/*
 * Checks the splash screen's two launch paths. The "isFirstEnterApp" flag in Hawk decides whether
 * the agreement dialog appears. Either path ends by starting MainActivity once 2800 ms of
 * main-looper time have passed.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1: the splash asks for agreement on the first launch only, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
    }

    @Test
    public void firstLaunchAgreesThenOpensMain() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The splash acts only after its delay, so the looper is advanced before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Agreeing must store the flag and go on to the main screen.
        dialog.findViewById(R.id.yes).performClick();

        // The default true makes a missing key read as a first launch, so false shows the flag was
        // written.
        assertFalse(Hawk.get("isFirstEnterApp", true));
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
    }

    @Test
    public void laterLaunchGoesStraightToMain() {
        // Storing false before the launch makes this run look like a later one.
        Hawk.put("isFirstEnterApp", false);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));

        // No dialog was created at all during this launch.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), nextActivity(activity));
    }

    /**
     * Pops the next started intent and returns its class name; if nothing was started, the null
     * intent throws and the test fails.
     */
    private static String nextActivity(WelcomeActivity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }
}
