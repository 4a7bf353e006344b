/*
 * Tests resetting a password with an SMS code, reached from the login screen and from account
 * security. setUp starts the test server and keeps it, so reset() can read the code the server
 * issued and the second test can read the stored password. Each screen is built from the intent
 * its opener started, which carries what that entry point passes in. reset() runs the code,
 * password and confirm steps and requires an OK result.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J8: reset the password with an SMS code, from login and from account security. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {

    /**
     * Read by reset for the issued SMS code and by the second test for the stored user fields.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void resetFromLoginThenLogInWithTheNewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_password);
        // Built from the intent login started, so it gets whatever login passes.
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(find, R.id.et_phone, AppServer.DEMO_PHONE);
        // After the reset the login screen is still there for the test to use.
        reset(find, "654321");

        type(login, R.id.et_phone, AppServer.DEMO_PHONE);
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        // Logging in with the new password closes the login screen, and the phone is stored in
        // Hawk.
        AppServer.waitUntil(login::isFinishing);
        assertEquals(AppServer.DEMO_PHONE, Hawk.get(ConstData.PHONE));
    }

    @Test
    public void resetFromAccountSecurityTakesTheMaskedOwnPhone() {
        // Account security needs a signed-in user.
        AppServer.loginDemoUser();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        click(safe, R.id.tv_update_password);
        FindPwdActivity update = Robolectric.buildActivity(FindPwdActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        // This entry fills in the user's own phone, masked to its first three and last four
        // digits.
        assertEquals("138****0001", ((EditText) update.findViewById(R.id.et_phone)).getText().toString());
        reset(update, "abc123");
        // The reset reaches the server: the demo phone's stored password value becomes this
        // 32-character hex string, not the typed text.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", server.userField(AppServer.DEMO_PHONE, "password"));
    }

    /** Gets the code, enters it and the new password twice, confirms. */
    private void reset(FindPwdActivity screen, String password) {
        click(screen, R.id.tv_get_code);
        // The code is sent asynchronously; the test waits until the server has one for the phone.
        AppServer.waitUntil(() -> server.smsCode(AppServer.DEMO_PHONE) != null);
        type(screen, R.id.et_code, server.smsCode(AppServer.DEMO_PHONE));
        type(screen, R.id.et_pwd_1, password);
        type(screen, R.id.et_pwd_2, password);
        click(screen, R.id.btn_confirm);
        // Confirm answers asynchronously; the screen closes when the reset succeeds.
        AppServer.waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
