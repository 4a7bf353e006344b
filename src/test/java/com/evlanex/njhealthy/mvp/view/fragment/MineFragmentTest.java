/*
 * Checks the mine tab of MainActivity against the local server. One test logs in the demo user and
 * taps each entry. A second checks that a logged-out tap goes to login and that a user without
 * real name is sent to the real-name dialog. A third checks that the real-name dialog also appears
 * when the stored auth flag is missing. openMine must run first in each test, since it sets the
 * main field that the next(main) checks read.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.click;
import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.activity.AccountSteps;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.mvp.view.widget.dialog.RealNameAuthcationDialog;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J9: the mine tab shows the user and opens each entry's screen, or login, or the real-name prompt. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private StubServer server;
    /**
     * Set by openMine; it is the activity whose started intents are checked.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        AppServer.loginDemoUser();
        View mine = openMine();
        // The user info arrives from the server after the tab opens, so the test waits for the
        // name.
        AppServer.waitUntil(() -> text(mine, R.id.tv_name).equals("张明"));
        assertEquals("1", text(mine, R.id.tv_patient_count));

        // Each row pairs an entry's view id with the simple class name of the screen it must open.
        Object[][] entries = {{R.id.tv_patient, "PatientListActivity"}, {R.id.tv_address_manager, "AddressListActivity"},
                {R.id.tv_my_doctor, "MyDoctorActivity"}, {R.id.tv_bank_card, "BankCardListActivity"},
                {R.id.tv_feedback, "FeedbackActivity"}, {R.id.tv_share, "ShareAPPActivity"},
                {R.id.tv_setting, "SettingActivity"}, {R.id.rl_go_identifying, "HaveRealNameActivity"}};
        // Each check pops the one intent its click started, so every entry is checked on its own.
        for (Object[] entry : entries) {
            click(mine.findViewById((Integer) entry[0]));
            assertEquals(entry[1], next(main));
        }

        // the order menus from the server
        RecyclerView menus = mine.findViewById(R.id.rv);
        // The order menus come from the server; seven are expected.
        AppServer.waitUntil(() -> menus.getAdapter().getItemCount() == 7);
        // Laid out so that all seven menu rows exist as child views to click.
        menus.measure(0, 0);
        menus.layout(0, 0, 1080, 2000);
        // The null at index 4 means that menu must start no screen.
        String[] screens = {"AppointRecordListActivity", "OutOrderListActivity", "HospitalizationOrderListActivity",
                "MyPrescriptionActivity", null, "SelfPermitOrderActivity", "SelfPermitOrderActivity"};
        for (int i = 0; i < screens.length; i++) {
            click(menus.getChildAt(i));
            assertEquals(screens[i], next(main));
        }
    }

    @Test
    public void loggedOutGoesToLoginUnverifiedToRealName() {
        // No login here, so every checked entry must send the user to login.
        View mine = openMine();
        click(mine.findViewById(R.id.tv_address_manager));
        assertEquals("LoginActivity", next(main));

        // A newly registered user has not been verified by real name.
        AccountSteps.loginNewUser(server, "13900000009");
        // Tapping the tab again lets the fragment load the new user; the wait ends once the state
        // text reads as unverified.
        click(main, R.id.ll_3);
        AppServer.waitUntil(() -> text(mine, R.id.tv_state).equals("未实名"));
        click(mine.findViewById(R.id.tv_address_manager));
        // The real-name dialog is shown as a fragment, not as a started activity.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RealNameAuthcationDialog));
        click(mine.findViewById(R.id.rl_go_identifying));
        // For an unverified user this entry opens CertificationActivity, where the verified demo
        // user got HaveRealNameActivity.
        assertEquals("CertificationActivity", next(main));
    }

    /** Logged in, but no real-name flag stored (the user info request failed): home resumes, an entry asks for real name. */
    @Test
    public void tokenWithoutStoredAuthAsksForRealName() {
        AppServer.loginDemoUser();
        // With the auth flag removed and the server stopped, the user info cannot bring the flag
        // back.
        Hawk.delete(ConstData.AUTH);
        server.stop();
        View mine = openMine();
        click(mine.findViewById(R.id.tv_address_manager));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RealNameAuthcationDialog));
    }

    /**
     * Builds MainActivity, switches to the mine tab through R.id.ll_3 and returns the
     * MineFragment's view; get() throws if that fragment is missing.
     */
    private View openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.ll_3);
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    /**
     * Reads the text of a TextView found under root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
