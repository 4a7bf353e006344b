/*
 * Tests the unread-message path against a stub server with the demo user logged in: the home
 * screen's red dot shows, the message icon opens MessageActivity with two messages, opening one
 * marks only that one read, and the title bar's right button marks the rest read. The dot then
 * clears once the home screen is paused and resumed. Each check pairs what the rows show with the
 * server's unread count.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** J32: the home dot leads to the messages; one opened turns read, read all clears the dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
        AppServer.loginDemoUser();
        // Here the demo user is logged in before the app is initialised, unlike the other tests.
        MyApplication.getInstance().init();
    }

    @Test
    public void readOneThenAllClearsHomeDot() {
        // The controller is kept so the home screen can be paused and resumed at the end.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View dot = main.get().findViewById(R.id.iv_red_point);
        AppServer.waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        ContentSteps.tap(main.get(), R.id.iv_msg);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Two child views means both messages are loaded and bound as rows 0 and 1, which unread()
        // relies on.
        AppServer.waitUntil(() -> list.getChildCount() == 2);

        // 最新的在前：打开它，弹框显示内容，只有这一条变为已读
        list.getChildAt(0).performClick();
        AppServer.waitUntil(() -> unread(list, 0) == View.GONE);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("您的年度体检报告已出，可在体检报告查询中查看。", content.getText().toString());
        assertEquals(View.VISIBLE, unread(list, 1));
        assertEquals(1, unreadCount());

        // The title bar's right view marks all messages read.
        activity.getTitleBar().getRightView().performClick();
        AppServer.waitUntil(() -> unread(list, 1) == View.GONE);
        assertEquals(0, unreadCount());

        // The dot does not change on its own; pausing and resuming the home screen lets it ask for
        // the unread state again.
        main.pause().resume();
        AppServer.waitUntil(() -> dot.getVisibility() == View.GONE);
    }

    /**
     * Reads the unread marker's visibility from the row's child view, so the row must already be
     * laid out.
     */
    private static int unread(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_unread).getVisibility();
    }

    private static int unreadCount() {
        // Asks the server directly, so the count does not depend on what either screen shows.
        return Http.http.createApi(HttpApi.class).isHaveUnreadMsg2().blockingFirst().getData().getUnreadCount();
    }
}
