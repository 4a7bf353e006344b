package com.evlanex.njhealthy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.evlanex.njhealthy.aspect.SingleClickAspect;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the stand-in server in this JVM and points the app's HTTP client at it through the proxy
 * setting, as the start command does; waits for the answers to reach the main looper.
 */
public final class AppServer {

    public static final String DEMO_PHONE = "13800000001";

    private static StubServer server;

    private AppServer() {
    }

    public static synchronized StubServer start() {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // as at process start (HttpConstData's static setup runs once a JVM, Hawk is fresh each test)
        Hawk.put(ConstData.ROOT_URL, com.evlanex.njhealthy.http.HttpConstData.SERVER.BaseURL);
        allowClicks();
        return server;
    }

    /**
     * Lets the next click through: ButterKnife re-enables clicks from a posted message (lost when a
     * test ends right after a click) and @SingleClick drops a click within a second of the last.
     */
    public static void allowClicks() {
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        SingleClickAspect.setLastClickTime(0);
    }

    /**
     * Logs the seeded, real-name verified demo user in at the server and stores what a login
     * stores, for jobs that start logged in.
     */
    public static void loginDemoUser() {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", DEMO_PHONE);
        body.put("password", "e10adc3949ba59abbe56e057f20f883e");
        LoginBean login = Http.http.createApi(HttpApi.class)
                .toLogin(RequestBodyUtil.creatJsonRequestBody(body)).blockingFirst().getData();
        Hawk.put(ConstData.TOKEN, login.getToken());
        Hawk.put(ConstData.PHONE, DEMO_PHONE);
        Hawk.put(ConstData.AUTH, login.getAuth());
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
