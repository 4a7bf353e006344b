package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

/** J32: messages are listed, one opened turns read, read all clears the home dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
        AppServer.loginDemoUser();
        MyApplication.getInstance().init();
    }

    @Test
    public void readOneThenAllClearsHomeDot() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View dot = main.get().findViewById(R.id.iv_red_point);
        AppServer.waitUntil(() -> dot.getVisibility() == View.VISIBLE);

        main.get().findViewById(R.id.iv_msg).performClick();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        AppServer.waitUntil(() -> list.getChildCount() == 2);
        System.out.println("unread row0 " + list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility());

        list.getChildAt(0).performClick();
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("dialog shown " + dialog.isShowing());
        AppServer.waitUntil(() -> list.getChildAt(0).findViewById(R.id.tv_unread).getVisibility() == View.GONE);
        System.out.println("unread after one: " + Http.http.createApi(HttpApi.class).isHaveUnreadMsg2().blockingFirst().getData());

        activity.getTitleBar().getRightView().performClick();
        AppServer.waitUntil(() -> list.getChildAt(1).findViewById(R.id.tv_unread).getVisibility() == View.GONE);

        main.pause().resume();
        AppServer.waitUntil(() -> dot.getVisibility() == View.GONE);
    }
}
