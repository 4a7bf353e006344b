/*
 * Checks the web page screen against the local app server: what WebViewActivity loads for each
 * kind of intent, and how the page's script calls (the AndroidJs object) drive the app. Each test
 * opens the screen through ContentSteps, then reads the ShadowWebView for the loaded url, data and
 * headers. It also reads the activity's shadow for started intents and result codes. Several
 * activities may be opened in one test; each `web(...)` or `js(...)` call reads the screen passed
 * to it.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evlanex.njhealthy.mvp.view.activity.ContentSteps.PAGE;
import static com.evlanex.njhealthy.mvp.view.activity.ContentSteps.js;
import static com.evlanex.njhealthy.mvp.view.activity.ContentSteps.openWeb;
import static com.evlanex.njhealthy.mvp.view.activity.ContentSteps.web;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J33: the web page screen loads a url (with the user's token) or html, and its page calls into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Before
    public void setUp() {
        // The server must be running before the application is initialised, and both happen before
        // any test opens the screen.
        AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void pageLoadsWithTokenAndItsCallsReachTheApp() {
        // A logged-in user is needed so that a token exists in Hawk to be sent with the page
        // request.
        AppServer.loginDemoUser();
        WebViewActivity activity = openWeb(new Intent().putExtra("url", PAGE).putExtra("title", "资讯"));
        ShadowWebView web = web(activity);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // The token is expected as an extra HTTP header named "token" on the load, with the same
        // value Hawk holds.
        assertEquals(Hawk.get("token"), web.getLastAdditionalHttpHeaders().get("token"));
        assertEquals("资讯", activity.getTitleBar().getTitleView().getText().toString());

        WebViewActivity.AndroidJs js = js(activity);
        js.toCall("025-12320");
        // getNextStartedActivity pops the queue, so each later assertion sees only the intent
        // started by the call just before it.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-12320", dial.getDataString());

        js.toOutpatientPayment("H001", "11");
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OutpatientPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The two arguments are expected to be joined with a comma into one extra: "H001" and "11"
        // give "H001,11".
        assertEquals("H001,11", pay.getStringExtra("HOSCODE_PID_DATE"));

        // 页面里添加就诊人：回来后页面重新加载
        js.addPatient();
        Intent add = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddPatientActivity.class.getName(), add.getComponent().getClassName());
        // receiveResult delivers RESULT_OK to the activity's onActivityResult, which must reload
        // the page exactly once.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals(1, web.getReloadInvocations());

        js.bindBankCardBack();
        // This call must set RESULT_OK on the screen and then finish it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void htmlTokenPlaceholderAndBackFlag() {
        WebViewActivity html = openWeb(new Intent().putExtra("url", "<p>家庭医生签约</p>").putExtra("type", "html"));
        // With type "html", the "url" extra is loaded as page data, not as an address.
        assertEquals("<p>家庭医生签约</p>", web(html).getLastLoadData().data);

        WebViewActivity plain = openWeb(new Intent().putExtra("url", PAGE));
        assertEquals(PAGE, web(plain).getLastLoadedUrl());
        // Without a login, no header map is passed at all (null, not an empty map).
        assertNull(web(plain).getLastAdditionalHttpHeaders());

        AppServer.loginDemoUser();
        WebViewActivity placeholder = openWeb(new Intent().putExtra("url", PAGE + "?token={token}"));
        // The literal "{token}" in the url is replaced by the stored token for pages of the app's
        // own host.
        assertEquals(PAGE + "?token=" + Hawk.get("token"), web(placeholder).getLastLoadedUrl());

        // 页面返回：按 flag 回到对应的页面
        WebViewActivity record = openWeb(new Intent().putExtra("url", PAGE).putExtra("flag", "outPatient")
                .putExtra("HOSCODE_PID_DATE", "H001,11"));
        // With flag "outPatient", back() must reopen OutpatientPaymentActivity, carry the same
        // HOSCODE_PID_DATE extra on, and finish this screen.
        js(record).back();
        Intent next = shadowOf(record).getNextStartedActivity();
        assertEquals(OutpatientPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H001,11", next.getStringExtra("HOSCODE_PID_DATE"));
        assertTrue(record.isFinishing());
    }

    @Test
    public void pageCallsWithMissingValuesAreRefused() {
        WebViewActivity activity = openWeb(new Intent().putExtra("url", PAGE));
        // An empty room number is refused with a toast, even though a doctor name is given.
        js(activity).toVideoCall("", "王建国");
        assertEquals("房间号或者医生姓名为空", ShadowToast.getTextOfLatestToast());
        js(activity).toOutpatientPayment("H001", "");
        assertEquals("医院code或者就诊人id为空", ShadowToast.getTextOfLatestToast());
        // No refused call may start a screen, so the started-activity queue stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pagesOfOtherHostsGetNoTokenNoLocationAndNoPushLoad() {
        AppServer.loginDemoUser();
        String article = "https://mp.weixin.qq.com/s/health-tips";
        WebViewActivity other = openWeb(new Intent().putExtra("url", article + "?token={token}"));
        // On another host the "{token}" placeholder is left as it is, so the token is not placed
        // in the url.
        assertEquals(article + "?token={token}", web(other).getLastLoadedUrl());
        other = openWeb(new Intent().putExtra("url", article));
        assertNull(web(other).getLastAdditionalHttpHeaders());
        // Here R.id.web_view is a container whose first child is the WebView; file URLs must not
        // be allowed to read other files.
        assertFalse(((WebView) ((ViewGroup) other.findViewById(R.id.web_view)).getChildAt(0)).getSettings().getAllowFileAccessFromFileURLs());

        // 定位只给本应用的页面
        boolean[] allowed = new boolean[2];
        // Each lambda records the allow flag the chrome client passes back for one origin; only
        // the app's own origin may get location.
        web(other).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://www.health-portal.example", (o, allow, retain) -> allowed[0] = allow);
        web(other).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://mp.weixin.qq.com", (o, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0]);
        assertFalse(allowed[1]);

        // 推送链接：本应用的页面照常打开，别处的页面不打开
        WebViewActivity push = openWeb(new Intent().setData(Uri.parse("xgpushscheme://push?url=" + Uri.encode(PAGE))));
        assertEquals(PAGE, web(push).getLastLoadedUrl());
        push = openWeb(new Intent().setData(Uri.parse("xgpushscheme://push?url=" + Uri.encode(article))));
        // A push link to another host loads nothing, so no url was ever loaded.
        assertNull(web(push).getLastLoadedUrl());
    }

}
