/*
 * Tests the health mall's entries: the activity entry starts the exam package list, and the job
 * entry only shows a coming-soon toast. The server and app are started inside the single test,
 * with no setUp.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J33: the health mall opens the exam packages; the other entries are not open yet. */
@RunWith(RobolectricTestRunner.class)
public class HealthMallActivityTest {

    @Test
    public void activityEntryOpensExamsOthersWait() {
        AppServer.start();
        MyApplication.getInstance().init();
        HealthMallActivity mall = Robolectric.buildActivity(HealthMallActivity.class).setup().get();
        ContentSteps.tap(mall, R.id.tv_activity);
        // Only the started component's class name is checked.
        assertEquals(ActivityExaminationActivity.class.getName(),
                shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        ContentSteps.tap(mall, R.id.tv_job);
        // This entry gives a toast and starts nothing.
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mall).getNextStartedActivity());
    }
}
