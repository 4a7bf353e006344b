/*
 * Drives registration against a StubServer that setUp starts fresh for each test, with the server
 * handle kept so tests can read the code it sent and the user it stored. The first test reaches
 * RegisterActivity through the login screen's no-account link and checks that registration hands
 * off to certification with an OK result. The second test walks the local password checks and then
 * a code the server refuses. Both tests call fill first, which asks the server for a code and
 * waits until it exists before typing it in.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.next;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.toast;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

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

/** J7: register with an SMS code and a password, then go on to real-name certification. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Each test registers this number, and smsCode and userField look it up at the server, so it
     * must match what fill types.
     */
    private static final String PHONE = "13900000008";

    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void registerWithCodeGoesOnToRealName() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_no_account_num);
        // The register screen is built from the intent that login started for a result, so the
        // result it sets is checked against that request.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();
        fill(register, "abc123", "abc123");
        click(register, R.id.register);

        // Registration completes asynchronously, so the test waits for the screen to finish before
        // reading the next screen and the result code.
        AppServer.waitUntil(register::isFinishing);
        assertEquals("CertificationActivity", next(register));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // A freshly registered account is not yet certified, so the AUTH flag in Hawk is false.
        assertFalse(Hawk.get(ConstData.AUTH));
        // The server keeps a transformed form of the password, not the typed abc123, and this
        // fixed string is what it stores for it.
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", server.userField(PHONE, "password"));
    }

    @Test
    public void passwordRulesAndAWrongCodeAreRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Five characters is one below the six-character minimum, so the length check refuses the
        // form locally with a toast.
        fill(register, "abc12", "abc12");
        click(register, R.id.register);
        assertEquals("密码长度为6-16位", toast());

        // Only the first box changes, so the length check passes but the boxes now differ (abc123
        // against abc12).
        type(register, R.id.firstPW, "abc123");
        click(register, R.id.register);
        assertEquals("两次输入的密码不一致", toast());

        type(register, R.id.nowPW, "abc123");
        // Picks whichever of two six-digit codes differs from the one the server sent, so the
        // typed code is certainly wrong.
        type(register, R.id.identifying_code, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        click(register, R.id.register);
        // Only the server rejects the code, so the toast is awaited rather than read at once.
        AppServer.waitUntil(() -> toast().equals("验证码错误"));
        // No user exists for the phone afterwards, and the screen stays open.
        assertNull(server.userField(PHONE, "id"));
        assertFalse(register.isFinishing());
    }

    /** Phone, the code the server sent to it, both passwords, and the agreement ticked. */
    private void fill(RegisterActivity register, String password, String again) {
        type(register, R.id.phone, PHONE);
        click(register, R.id.obtain_code);
        // The code shows up at the server only after obtain_code is handled, and reading it
        // earlier would type null into the box.
        AppServer.waitUntil(() -> server.smsCode(PHONE) != null);
        type(register, R.id.identifying_code, server.smsCode(PHONE));
        type(register, R.id.firstPW, password);
        type(register, R.id.nowPW, again);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
    }
}
