/*
 * Checks that a second tap on the register link, made within the click delay, starts no second
 * RegisterActivity, and that a tap made after the click time is reset gets through again. Each tap
 * idles the main looper so that only the @SingleClick check, and not ButterKnife's debounce, can
 * drop it.
 */
package com.evlanex.njhealthy.aspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.mvp.view.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The woven @SingleClick check drops a second click inside MIN_CLICK_DELAY_TIME. */
@RunWith(RobolectricTestRunner.class)
public class SingleClickAspectTest {

    @Before
    public void setUp() {
        // Resets the click guards so an earlier test's last click cannot drop this test's first
        // click.
        AppServer.allowClicks();
    }

    @Test
    public void secondQuickClickIsDropped() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        click(activity);
        // Made immediately after the first click, so it falls inside the aspect's minimum delay.
        click(activity);

        // The first click started exactly one RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // No second start was recorded, so the second click was dropped.
        assertNull(shadow.getNextStartedActivity());

        // Resetting the last click time to 0 makes the next click count as long after the previous
        // one.
        AppServer.allowClicks();
        click(activity);
        assertEquals(RegisterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** A click, then the main loop runs (ButterKnife's own debounce lets the next click through). */
    private static void click(LoginActivity activity) {
        activity.findViewById(R.id.tv_register).performClick();
        // Idling runs ButterKnife's posted re-enable message, which would otherwise block the next
        // click by itself.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
