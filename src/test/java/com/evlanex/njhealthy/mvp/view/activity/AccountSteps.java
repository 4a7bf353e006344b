package com.evlanex.njhealthy.mvp.view.activity;

import com.evlanex.njhealthy.AppServer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.server.StubServer;
import com.evlanex.njhealthy.wxapi.WXEntryActivity;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Steps of the account jobs (J2..J10): tap, type, see the next screen and the toast. */
public final class AccountSteps {

    private AccountSteps() {
    }

    /** A tap as a user makes it: apart from the last one (@SingleClick, ButterKnife debounce). */
    public static void click(View view) {
        AppServer.allowClicks();
        idle();
        view.performClick();
        idle();
    }

    public static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat's answer to an auth request with this state, handed to the app's WXEntryActivity. */
    public static void wechatAnswers(String state, String code) {
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.state = state;
        answer.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(answer);
        idle();
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Simple class name of the screen the activity started last (null when none, or not a screen). */
    public static String next(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        String name = intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
        return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    /** A new user logged in by SMS code at the server (not real-name verified), stored as a login stores it. */
    public static void loginNewUser(StubServer server, String phone) {
        HttpApi api = Http.http.createApi(HttpApi.class);
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", phone);
        api.getCode(RequestBodyUtil.creatJsonRequestBody(body)).blockingFirst();
        body.put("smsCode", server.smsCode(phone));
        LoginBean login = api.toLogin(RequestBodyUtil.creatJsonRequestBody(body)).blockingFirst().getData();
        Hawk.put(ConstData.TOKEN, login.getToken());
        Hawk.put(ConstData.PHONE, phone);
        Hawk.put(ConstData.AUTH, login.getAuth());
    }
}
