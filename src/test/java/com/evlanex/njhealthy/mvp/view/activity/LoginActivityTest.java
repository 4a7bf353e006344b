/*
 * Tests LoginActivity under Robolectric against a stub server that setUp renews for each test. A
 * password login must store the token, phone and auth flag in Hawk, after which the Mine tab shows
 * the demo user. Bad input is refused first by the form's own checks and then by the server.
 * WeChat login first fails because no client is installed; a simulated WeChat answer then leads to
 * BindPhoneActivity, whose result is handed back by hand to finish the login.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.toast;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.type;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.fragment.MineFragment;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J5 log in with phone and password; J6 WeChat login and binding a phone. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Read back for SMS codes and for stored user fields.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void passwordLoginStoresTheUserAndMineShowsIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, AppServer.DEMO_PHONE);
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // The screen finishes only once the server accepts the credentials, so the Hawk checks run
        // after that point.
        AppServer.waitUntil(login::isFinishing);
        assertTrue(Hawk.contains(ConstData.TOKEN));
        assertEquals(AppServer.DEMO_PHONE, Hawk.get(ConstData.PHONE));
        assertTrue(Hawk.get(ConstData.AUTH));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ll_3 tab brings up MineFragment; the stream's get() fails the test if no such
        // fragment was added.
        click(main, R.id.ll_3);
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        TextView name = mine.findViewById(R.id.tv_name);
        // The name arrives from the server after the fragment shows, so it is polled for.
        AppServer.waitUntil(() -> name.getText().toString().equals("张明"));
        assertEquals("已实名", ((TextView) mine.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void formAndServerRefuseBadInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.btn_login);
        // Password length is checked only after the phone is present: a 5-character password gives
        // the length toast without any request.
        assertEquals("请输入手机号", toast());

        type(login, R.id.et_phone, AppServer.DEMO_PHONE);
        type(login, R.id.et_pwd, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码长度为6-16位", toast());

        // 654321 passes the local checks, so it reaches the server, which refuses it; the toast
        // comes after the reply, hence the wait. No token is stored and the screen stays open.
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        AppServer.waitUntil(() -> toast().equals("手机号或密码错误"));
        assertNull(Hawk.get(ConstData.TOKEN));
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatIsMissingThenItsAnswerLeadsToBindingAPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.iv_wx);
        // This first tap runs with no WeChat client present.
        assertEquals("您还未安装微信客户端", toast());

        // WeChat's answer for a first login: an account without a phone
        wechatAnswers("wx_login", "wx-open-7");
        // peek does not consume the started intent, so polling cannot lose it;
        // getNextStartedActivityForResult then takes it.
        AppServer.waitUntil(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult();
        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        type(bindPhone, R.id.et_phone, "13900000007");
        click(bindPhone, R.id.tv_get_code);
        // The password fields show only after the code request succeeds; the code typed next is
        // read from the server for the same phone.
        AppServer.waitUntil(() -> bindPhone.findViewById(R.id.ll_pwd).getVisibility() == View.VISIBLE);
        type(bindPhone, R.id.et_code, server.smsCode("13900000007"));
        type(bindPhone, R.id.et_pwd_1, "abc123");
        type(bindPhone, R.id.et_pwd_2, "abc123");
        click(bindPhone, R.id.btn_confirm);
        AppServer.waitUntil(bindPhone::isFinishing);
        // The server now holds the WeChat open id on the record of the newly bound phone.
        assertEquals("wx-open-7", server.userField("13900000007", "wxOpenId"));

        // The result is delivered by hand with RESULT_OK, which is what finishes the login screen
        // and sets the WeChat-login flag.
        shadowOf(login).receiveResult(bind.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertTrue(Hawk.get(ConstData.IS_WX_LOGIN));
    }
}
