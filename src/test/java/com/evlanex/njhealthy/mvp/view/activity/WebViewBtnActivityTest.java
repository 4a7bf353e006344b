/*
 * Checks the booking rules screen. It loads the rules page from the server root kept in Hawk, and
 * keeps its button disabled for ten seconds of main-looper time. A tap on the button then records
 * that the rules were seen and moves on to the hospital list.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J33: the booking rules page enables its button after ten seconds; then it opens the hospitals. */
@RunWith(RobolectricTestRunner.class)
public class WebViewBtnActivityTest {

    @Test
    public void ruleButtonEnabledAfterTenSecondsOpensHospitals() {
        AppServer.start();
        // The page address is built from the "root_url" value held in Hawk once the server has
        // started.
        String url = Hawk.get("root_url") + "/static/appoint_rule.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewBtnActivity.class)
                .putExtra("title", "预约规则").putExtra("url", url);
        WebViewBtnActivity activity = Robolectric.buildActivity(WebViewBtnActivity.class, intent).setup().get();
        assertEquals(url, ContentSteps.web(activity).getLastLoadedUrl());
        Button btn = activity.findViewById(R.id.btn);

        // idleFor moves the main looper's clock forward and runs the tasks that fall due. At 9 s
        // the button must still be off, and one more second (10 s in all) must enable it, which
        // pins the delay to the boundary.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertFalse(btn.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(btn.isEnabled());
        assertEquals("同意以上规则，去预约", btn.getText().toString());

        ContentSteps.tap(btn);
        // The default false makes a missing key read as "not seen", so true shows the tap stored
        // the flag.
        assertTrue(Hawk.get("isSeeAppointRule", false));
        assertEquals(HospitalListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The rules screen must close itself after starting the hospital list.
        assertTrue(activity.isFinishing());
    }
}
