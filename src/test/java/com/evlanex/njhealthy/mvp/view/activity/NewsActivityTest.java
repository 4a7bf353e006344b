/*
 * Opens each of three list screens in turn and checks that a given row shows the server's title
 * and that tapping it starts WebViewActivity. The page URL and title are passed as extras. The
 * shared assertOpens helper builds the screen, waits for exactly three rows, checks the title,
 * taps the row and inspects the started intent.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J32: news, health knowledge and the hospital guide list the server's items and open their pages. */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Before
    public void setUp() {
        // These lists are read without a login, so only the stub server is started.
        AppServer.start();
    }

    @Test
    public void listsOpenTheirPages() {
        // Each call gives the row index, its expected title and the page path that follows the
        // portal host.
        assertOpens(NewsActivity.class, 1, "流感高发季，这些防护要做好", "/page/news/2.html");
        assertOpens(HealthyKnowledgeActivity.class, 0, "高血压患者的日常饮食", "/page/education/1.html");
        assertOpens(HospitalIntroduceListActivity.class, 2, "城南妇幼保健院", "/page/guide/3.html");
    }

    private static void assertOpens(Class<? extends Activity> screen, int row, String text, String page) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Every list in this test is expected to hold exactly three items; a list of another
        // length never meets the wait.
        AppServer.waitUntil(() -> list.getChildCount() == 3);
        assertEquals(text, ((TextView) list.getChildAt(row).findViewById(R.id.tv_title)).getText().toString());

        list.getChildAt(row).performClick();
        // getNextStartedActivity takes the intent out of the queue, so it can be read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The expected URL is the fixed host plus the path, for example "/page/news/2.html" for
        // row 1 of the news list.
        assertEquals("http://www.health-portal.example" + page, intent.getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals(text, intent.getStringExtra(WebViewActivity.EXTRA_TITLE));
    }
}
