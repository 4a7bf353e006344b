/*
 * Checks how a tap on a home menu is routed, against the menus served by the local server. A
 * logged-in demo user's taps must each open the screen the menu's action names, some as web pages
 * with set extras. The health record menu opens only after a server fetch. A logged-out tap must
 * lead to login, and a new, unverified user must get the real-name dialog first. tapMenu finds a
 * menu by its name across all groups and clicks it.
 */
package com.evlanex.njhealthy.utils;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.response.HealthRecordBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.mvp.view.activity.AccountSteps;
import com.evlanex.njhealthy.mvp.view.activity.HealthRecordListActivity;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewActivity;
import com.evlanex.njhealthy.mvp.view.activity.WebViewBtnActivity;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J3: a home menu tap opens the screen its action names, after the login and real-name checks. */
@RunWith(RobolectricTestRunner.class)
public class MenuUtilTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The application is initialised after the server starts, so it can reach that server.
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void menuTapOpensTheScreenOfItsAction() {
        AppServer.loginDemoUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        tapMenu(main, "门诊缴费");
        // next pops the started intent and gives its simple class name.
        assertEquals("OutpatientPaymentActivity", next(main));

        tapMenu(main, "健康商城");
        assertEquals("HealthMallActivity", next(main));

        tapMenu(main, "家庭药箱");
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // This menu opens the general web screen with type "url", so its extra is loaded as an
        // address.
        assertEquals("url", page.getStringExtra("type"));

        tapMenu(main, "预约挂号");
        Intent rules = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewBtnActivity.class.getName(), rules.getComponent().getClassName());
        // The booking menu first opens the rules screen at the server root's appoint_rule page.
        assertEquals(Hawk.get("root_url") + "/static/appoint_rule.html", rules.getStringExtra("url"));

        tapMenu(main, "健康档案");
        // This menu starts its screen only after fetching the record from the server, so the test
        // waits for an intent. peek leaves that intent in the queue for the next line.
        AppServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity().getComponent() != null);
        Intent record = shadowOf(main).getNextStartedActivity();
        assertEquals(HealthRecordListActivity.class.getName(), record.getComponent().getClassName());
        // The record passed on must be the one the server returned, carried as a Parcelable extra.
        assertEquals("EHC0101123400011", record.<HealthRecordBean>getParcelableExtra("recordBean").getRecordCode());
    }

    /** 门诊缴费 goes through MyActivity.checkToStartActivity, 健康档案 through the AllCheck advice. */
    @Test
    public void checkedMenusAskLoginThenRealName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both kinds of check must send a logged-out user to login.
        for (String menu : new String[]{"门诊缴费", "健康档案"}) {
            tapMenu(main, menu);
            assertEquals("LoginActivity", next(main));
        }

        // A new user is logged in but not yet verified by real name.
        AccountSteps.loginNewUser(server, "13900000031");
        for (String menu : new String[]{"门诊缴费", "健康档案"}) {
            tapMenu(main, menu);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("您还没有进行实名认证，是否立即认证？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            // The dialog stands in the way, so nothing has been started yet; next gives null when
            // the queue is empty.
            assertNull(next(main));
            // Confirming the dialog must open the certification screen.
            click(dialog.findViewById(R.id.yes));
            assertEquals("CertificationActivity", next(main));
        }
    }

    /** Taps the menu of that name in the home tab's grids, once they have come from the server. */
    private static void tapMenu(MainActivity main, String name) {
        // The outer list holds one row per menu group, each with its own grid of menus. Both lists
        // are measured and laid out, because their child views and view holders exist only after
        // layout. The search clicks the first menu whose name matches, going through the groups in
        // order. Only rows that fit in the laid-out height are searched; a name not found ends the
        // test with an AssertionError.
        RecyclerView groups = main.findViewById(R.id.rv_parent_menu);
        AppServer.waitUntil(() -> groups.getAdapter().getItemCount() > 0);
        groups.measure(0, 0);
        groups.layout(0, 0, 1080, 4000);
        for (int i = 0; i < groups.getChildCount(); i++) {
            RecyclerView grid = groups.getChildAt(i).findViewById(R.id.rv);
            grid.measure(0, 0);
            grid.layout(0, 0, 1080, 2000);
            BaseQuickAdapter<?, ?> menus = (BaseQuickAdapter<?, ?>) grid.getAdapter();
            for (int p = 0; p < menus.getItemCount(); p++) {
                if (name.equals(((MenuBean) menus.getData().get(p)).getName())) {
                    click(grid.findViewHolderForAdapterPosition(p).itemView);
                    return;
                }
            }
        }
        throw new AssertionError("no menu " + name);
    }
}
