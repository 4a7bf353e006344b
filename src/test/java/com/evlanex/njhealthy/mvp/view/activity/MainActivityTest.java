/*
 * Tests MainActivity against a fresh stub server per test: the home ad dialog opens its web page
 * and closes, the About screen's update check asks the server, the health card tab routes by
 * account state, and two back presses exit. The login state is set inside each test, so it differs
 * between tests.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.next;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.widget.dialog.ActivityDialog;
import com.evlanex.njhealthy.server.StubServer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J4 (update check, home ad) and the bottom tabs and back key of J2. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void homeAdOpensItsPageAndUpdateCheckAsksTheServer() {
        AppServer.loginDemoUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each poll moves the main looper's clock forward 100 ms, so work posted with a delay can
        // run before the fragment list is checked for ActivityDialog.
        AppServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ActivityDialog);
        });
        Dialog ad = ShadowDialog.getLatestDialog();
        // Tapping the ad image must start WebViewActivity with the ad's url and also dismiss the
        // ad.
        click(ad.findViewById(R.id.iv_activity));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.health-portal.example/page/ad/1.html", page.getStringExtra("url"));
        assertFalse(ad.isShowing());

        // 关于 → 检查更新: the server's version 80 is this build's
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The toast arrives only after the server answers the version check.
        click(about, R.id.go_identifying);
        AppServer.waitUntil(() -> toast().equals("已是最新版本"));
    }

    @Test
    public void healthCardTabAsksLoginThenRealName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same tab is tapped in three account states: logged out, logged in but not verified,
        // and the demo user.
        click(main, R.id.ll_2);
        assertEquals("LoginActivity", next(main));

        // A new user is logged in but not verified, so the tab shows a confirm dialog instead of
        // starting a screen.
        AccountSteps.loginNewUser(server, "13900000021");
        click(main, R.id.ll_2);
        assertEquals("您还没有进行实名认证，是否立即认证？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // The main activity is not rebuilt, so the account state is checked on each tap, not when
        // the screen is created.
        AppServer.loginDemoUser();
        click(main, R.id.ll_2);
        assertEquals("HealthCardActivity", next(main));
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only shows a toast; after 400 ms of looper time the screen is still
        // open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second press comes 400 ms after the first and finishes the screen; idling the looper
        // lets any posted work run before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(main.isFinishing());
    }
}
