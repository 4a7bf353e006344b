/*
 * Checks the video consultation flow. A web page's script bridge asks for a call, and the
 * resulting intent carries the room, the demo user and a signature from the server. The call
 * screen then registers a listener on the shared TRTC instance. The test plays a doctor joining
 * and leaving through that listener and confirms the closing dialog. Destroying the screen
 * replaces the shared instance. The second test opens the call with no login, no permissions and a
 * made-up sign, and checks that the camera and voice buttons leave the screen open.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.google.gson.JsonParser;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** J36: the consultation page starts the video call with the server's signature; the doctor leaving ends it. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallingActivityTest {

    @Test
    public void pageStartsCallWithServerSignAndLeavingEndsIt() {
        AppServer.start();
        AppServer.loginDemoUser();
        MyApplication.getInstance().init();
        // All four permissions are granted up front, while the second test grants none and its
        // comment says no room is entered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        WebViewActivity page = ContentSteps.openWeb(new Intent().putExtra("url", ContentSteps.PAGE));
        // Calls the page's script bridge as the page itself would, asking for a call in room 8001
        // with the doctor's name.
        ContentSteps.js(page).toVideoCall("8001", "王建国");
        AppServer.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals("8001", call.getStringExtra("room_id"));
        assertEquals(AppServer.DEMO_PHONE, call.getStringExtra("user_id"));
        // The sign extra decodes from Base64 to JSON whose TLS.identifier must be the demo phone,
        // which ties the signature to the user.
        String sig = new String(Base64.getDecoder().decode(call.getStringExtra("sign")));
        assertEquals(AppServer.DEMO_PHONE, JsonParser.parseString(sig).getAsJsonObject().get("TLS.identifier").getAsString());

        ActivityController<VideoCallingActivity> controller = Robolectric.buildActivity(VideoCallingActivity.class, call).setup();
        VideoCallingActivity activity = controller.get();
        assertEquals("王建国", activity.getTitleBar().getTitleView().getText().toString());
        // 已进房：监听器挂在 TRTC 上；医生进房、离开
        TRTCCloud cloud = TRTCCloud.sharedInstance(activity);
        // Reads through reflection the listener that the screen set on the shared instance, so the
        // doctor's events can be played on it.
        TRTCCloudListener room = ReflectionHelpers.getField(cloud, "mListener");
        room.onRemoteUserEnterRoom("doctor");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_view_1).getVisibility());
        // The doctor leaving raises a dialog, and confirming it closes the call screen.
        room.onRemoteUserLeaveRoom("doctor", 0);
        ContentSteps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertTrue(activity.isFinishing());

        controller.destroy();
        // After destroy, sharedInstance returns a different object, so the screen released the old
        // one.
        assertNotSame(cloud, TRTCCloud.sharedInstance(activity));
    }

    @Test
    public void buttonsBeforeTheRoomIsEnteredDoNothing() {
        AppServer.start();
        MyApplication.getInstance().init();
        // 还没有授权，没有进房
        Intent call = new Intent().putExtra("room_id", "8001").putExtra("user_id", AppServer.DEMO_PHONE)
                .putExtra("sign", "sig").putExtra("doctorName", "王建国");
        VideoCallingActivity activity = Robolectric.buildActivity(VideoCallingActivity.class, call).setup().get();
        ContentSteps.tap(activity, R.id.iv_change);
        ContentSteps.tap(activity, R.id.iv_voice);
        assertFalse(activity.isFinishing());
    }
}
