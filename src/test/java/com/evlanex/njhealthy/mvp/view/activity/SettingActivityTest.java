/*
 * Tests the settings screen for the demo user, built fresh in setUp after login. The screens
 * opened from settings are built by hand from the intents that settings started. The logout test
 * keeps a password in Hawk and turns fingerprint login on before logging out. It then shows that
 * the old token is refused and that a fingerprint scan signs in again with a new token. Other
 * tests cover closing the account at the server, about and share (the QR image is decoded with
 * ZXing), WeChat binding, and the fingerprint switch. The fingerprint helper sets up the system
 * fingerprint shadow as having hardware and one enrolled finger.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.toast;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.server.StubServer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

/** J10: settings — log out, close the account, about, share, account security, fingerprint login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The server handle and the settings screen are both used by each test.
     */
    private StubServer server;
    private SettingActivity settings;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Logout keeps the phone and password that the fingerprint login signs in with. */
    @Test
    public void logoutEndsTheSessionAndFingerprintLoginSignsInAgain() {
        // The old token is kept to show later that the server no longer accepts it.
        String token = Hawk.get(ConstData.TOKEN);
        // Stores a fixed password value and turns fingerprint login on, so that after logout the
        // fingerprint sign-in has stored credentials to use.
        Hawk.put(ConstData.PWD, "e10adc3949ba59abbe56e057f20f883e");
        Hawk.put(ConstData.IS_SETTING_BIOMETRIC, true);
        click(settings, R.id.tv_logout);
        // Logout asks for confirmation, and the yes button in the latest dialog confirms it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppServer.waitUntil(settings::isFinishing);
        assertNull(Hawk.get(ConstData.TOKEN));
        assertNull(Hawk.get(ConstData.AUTH));
        // Puts the old token back for one request only: the server answers TOKEN_INVALID, showing
        // the session ended there too. The token is then deleted so the login below starts signed
        // out.
        Hawk.put(ConstData.TOKEN, token);
        assertEquals(ConstData.Http.TOKEN_INVALID, Http.http.createApi(HttpApi.class).getUserInfo().blockingFirst().getCode());
        Hawk.delete(ConstData.TOKEN);

        ShadowFingerprintManager fingerprint = fingerprint();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_to_biometric);
        // The biometric page shows the kept demo phone masked, keeping its first three and last
        // four digits.
        assertEquals("138****0001", ((TextView) login.findViewById(R.id.tv_phone)).getText().toString());
        click(login, R.id.ll_biometric_btn);
        // A successful scan makes the login screen sign in without typing and finish.
        fingerprint.authenticationSucceeds();
        AppServer.waitUntil(login::isFinishing);
        // A non-null token that differs from the old one shows a fresh session.
        assertNotEquals(token, Hawk.get(ConstData.TOKEN));
        assertNotNull(Hawk.get(ConstData.TOKEN));
    }

    @Test
    public void closingTheAccountRemovesTheUserAtTheServer() {
        click(settings, R.id.tv_logoff_account);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppServer.waitUntil(settings::isFinishing);
        // Closing the account clears the local token and deletes the user at the server, so the id
        // lookup returns null.
        assertEquals("账号注销成功", toast());
        assertNull(Hawk.get(ConstData.TOKEN));
        assertNull(server.userField(AppServer.DEMO_PHONE, "id"));
    }

    @Test
    public void aboutShowsPlatformInfoAndShareShowsTheAppQrCode() throws Exception {
        click(settings, R.id.tv_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView address = about.findViewById(R.id.tv_address);
        // The address comes from the server, so it is awaited rather than read at once.
        AppServer.waitUntil(() -> address.getText().toString().equals("玄武区中山路 100 号 健康服务中心"));

        click(settings, R.id.tv_share);
        ShareAPPActivity share = Robolectric.buildActivity(ShareAPPActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The QR bitmap's ARGB pixels pass through a luminance source and a hybrid binarizer into
        // ZXing's QR reader.
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The code must hold the share page under the root URL stored in Hawk.
        assertEquals(Hawk.get(ConstData.ROOT_URL) + "/share.html", text);
    }

    @Test
    public void accountSecurityBindsWeChat() {
        click(settings, R.id.tv_safe);
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        click(safe, R.id.rl_bind_wx);
        // Without the client installed, binding only toasts, so the test plays the client's answer
        // itself.
        assertEquals("您还未安装微信客户端", toast());

        // WeChat's answer to the binding request
        wechatAnswers("wx_bind", "wx-open-9");
        // The status hint turns to 已绑定 once the server has bound the open id, which is then stored
        // on the user.
        AppServer.waitUntil(() -> "已绑定".contentEquals(((TextView) safe.findViewById(R.id.tv_status)).getHint()));
        assertEquals("wx-open-9", server.userField(AppServer.DEMO_PHONE, "wxOpenId"));
    }

    @Test
    public void fingerprintSwitchGoesThroughTheFingerprintCheck() {
        ShadowFingerprintManager fingerprint = fingerprint();
        // The convenient-login row is visible because the shadow reports hardware and an enrolled
        // finger.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_converient_login).getVisibility());
        click(settings, R.id.rl_converient_login);
        // The check screen is started for a result, and its intent is reused below to hand that
        // result back to settings.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        BiometricValidationActivity check = Robolectric.buildActivity(BiometricValidationActivity.class, intent).setup().get();
        ((CheckBox) check.findViewById(R.id.checkbox)).setChecked(true);
        click(check, R.id.btn2validation);
        fingerprint.authenticationSucceeds();
        // Runs pending work so that the result set after the scan and the screen's finish take
        // effect before the checks.
        AccountSteps.idle();

        assertTrue(check.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertTrue(Hawk.get(ConstData.IS_SETTING_BIOMETRIC));
        // The two screens were built separately, so the OK result is handed to settings by hand,
        // and settings then shows 已开启.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("已开启", ((TextView) settings.findViewById(R.id.tv_convenient_login_status)).getText().toString());
    }

    /**
     * Returns the shadow of the system fingerprint manager.
     */
    private static ShadowFingerprintManager fingerprint() {
        ShadowFingerprintManager fingerprint = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        return fingerprint;
    }
}
