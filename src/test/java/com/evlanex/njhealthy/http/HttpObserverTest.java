/*
 * Drives HttpObserver against the server that AppServer starts and checks where each kind of
 * answer ends up. A request from MainActivity before any login must open LoginActivity, and a new
 * user without real-name verification must get the confirm dialog. A logout with a token the
 * server does not know must clear the stored account and return to MainActivity. A code outside
 * those cases must reach the callback's fail. Every callback from callback() appends to the shared
 * fails list, so the first test can also check that the routed codes never reach fail.
 */
package com.evlanex.njhealthy.http;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.next;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.util.JsonUtil;
import com.evlanex.njhealthy.mvp.view.activity.AccountSteps;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.SettingActivity;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The server's codes as HttpObserver handles them: 400 login, 401 real name, 402 session gone, others to fail. */
@RunWith(RobolectricTestRunner.class)
public class HttpObserverTest {

    /**
     * Kept so loginNewUser can read the SMS code that this server issued for a phone.
     */
    private StubServer server;
    /**
     * Holds one "code msg" entry per fail call. JUnit 4 builds a new test object for each test
     * method, so each test starts with an empty list.
     */
    private final List<String> fails = new ArrayList<>();

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void notLoggedInOpensLoginAndNotVerifiedAsksForRealName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        request(main, Http.http.createApi(HttpApi.class).getUserInfo());
        // next() consumes the next started intent, so each poll looks at a newly started screen
        // until the observer has opened the login screen.
        AppServer.waitUntil(() -> "LoginActivity".equals(next(main)));

        // Stores a token, phone and auth flag the way a login does, for a user who is not
        // real-name verified, so the next request hits the unverified case.
        AccountSteps.loginNewUser(server, "13900000011");
        request(main, Http.http.createApi(HttpApi.class).getHealthRecord());
        // The wait checks for the content view as well as the dialog, so it only passes once a
        // dialog with that layout is showing.
        AppServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
        assertEquals("您还没有进行实名认证，是否立即认证？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // Neither the login case nor the real-name case may be passed on to fail.
        assertEquals(0, fails.size());
    }

    @Test
    public void unknownTokenClearsTheUserAndOpensMain() {
        // Stores a complete account (token, phone, auth) as if a user were logged in, but the
        // token is one the server never issued.
        Hawk.put(ConstData.TOKEN, "expired-token");
        Hawk.put(ConstData.PHONE, AppServer.DEMO_PHONE);
        Hawk.put(ConstData.AUTH, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_logout);
        // Tapping yes in the logout confirm dialog sends a request that carries the unknown token.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));

        AppServer.waitUntil(() -> "MainActivity".equals(next(settings)));
        assertEquals("登录过期，请重新登录", toast());
        // All three stored keys must be removed, not just the token.
        assertNull(Hawk.get(ConstData.TOKEN));
        assertNull(Hawk.get(ConstData.PHONE));
        assertNull(Hawk.get(ConstData.AUTH));
    }

    @Test
    public void otherCodesGoToFailWithTheServersMessage() {
        // Built with only a callback and no activity, so onNext can be fed a parsed answer
        // directly without any network call.
        HttpObserver<Object> observer = new HttpObserver<>(callback());
        observer.onNext(JsonUtil.fromJson("{\"code\":403,\"msg\":\"请先绑定银行卡\"}", HttpData.class));
        // The list's toString wraps the single entry in brackets, so this shows that fail ran
        // exactly once, with code 403 and the server's msg.
        assertEquals("[403 请先绑定银行卡]", fails.toString());
    }

    /**
     * Applies CommonSchedulers.io2main() and subscribes an observer bound to the activity, which
     * the observer needs in order to open screens or dialogs.
     */
    private <T> void request(MainActivity main, Observable<HttpData<T>> call) {
        call.compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<>(main, callback()));
    }

    /**
     * success is left empty because these tests only look at which answers reach fail.
     */
    private <T> RequestCallBack<T> callback() {
        return new RequestCallBack<T>() {
            @Override
            public void success(T data) {
            }

            @Override
            public void fail(int code, String msg) {
                fails.add(code + " " + msg);
            }
        };
    }
}
