/*
 * Starts the local server and the application's init, waits until the push token has been stored,
 * then logs in through the login screen. It then asserts that the server recorded that same token
 * for the demo user.
 */
package com.evlanex.njhealthy.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J37: the push service's token is stored at start and sent with the login. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void pushTokenStoredAndSentAtLogin() {
        StubServer server = AppServer.start();
        // init is called directly so the push registration starts against the server that was just
        // set up.
        MyApplication.getInstance().init();
        // The token arrives asynchronously, so the test idles the main looper until Hawk holds it,
        // for up to 10 seconds.
        AppServer.waitUntil(() -> Hawk.contains(ConstData.TX_TPNS_TOKEN));
        String token = Hawk.get(ConstData.TX_TPNS_TOKEN);
        assertNotNull(token);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(AppServer.DEMO_PHONE);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        // Idling lets the text-change handlers react to the typed phone number and password before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears both click guards so the login click is not dropped as a repeat.
        AppServer.allowClicks();
        login.findViewById(R.id.btn_login).performClick();
        // A stored TOKEN marks the end of the login round trip.
        AppServer.waitUntil(() -> Hawk.contains(ConstData.TOKEN));
        // The server stored the pushToken field that came with the login request, and it must
        // equal the token stored at start.
        assertEquals(token, server.userField(AppServer.DEMO_PHONE, "pushToken"));
    }
}
