/*
 * Drives, under Robolectric and against a stub server, the path a verified user with missing
 * contact data takes from the home screen's QMUIDialog prompt to ImproveDataActivity and back, and
 * the order in which that form rejects blank fields. setUp gives each test a new server and an
 * initialised app. The screen helpers come from CertificationActivityTest's static methods. api()
 * queries the same server the app talks to, so the last checks read the server's state and not
 * only what the screen shows.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.body;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.choose;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.loginNewUser;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.pickRegion;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.setText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J13: the home prompt leads a user with missing contact data to ImproveDataActivity, then goes away. */
@RunWith(RobolectricTestRunner.class)
public class ImproveDataActivityTest {

    /**
     * The stub server for the running test, set in setUp; loginNewUser needs it to register the
     * phone.
     */
    private StubServer server;

    /**
     * The server is started before the app is initialised, and both are redone before every test.
     */
    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void homePromptLeadsToImproveDataAndGoesAway() {
        // verified with name and ID only, as the server allows
        loginNewUser(server, "13900000013");
        // The patient is added through the API rather than the UI; blockingFirst waits for the
        // server's reply, so the record exists before MainActivity asks about missing data.
        api().addPatient(body("oneself", true, "realName", "赵四", "idNo", "320106200003150042", "idType", "01")).blockingFirst();
        // Sets the local auth flag that a password login would otherwise store, so the home screen
        // treats this user as authenticated.
        Hawk.put(ConstData.AUTH, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt appears only after the home screen hears back from the server, so it is
        // polled for instead of read at once.
        AppServer.waitUntil(() -> prompt() != null);
        Dialog prompt = prompt();
        View button = withText(prompt.getWindow().getDecorView(), "去完善");
        // A positive width and isShown prove the button is laid out and visible, not merely
        // present in the view tree.
        assertTrue(button.getWidth() > 0 && button.isShown());
        click(button);

        // The same intent both builds ImproveDataActivity, so it gets the extras the home screen
        // sent, and is later handed back with the result.
        Intent asked = shadowOf(main).getNextStartedActivity();
        ImproveDataActivity improve = Robolectric.buildActivity(ImproveDataActivity.class, asked).setup().get();
        choose(improve, R.id.tv_marital_status, "未婚");
        setText(improve, R.id.et_contact_number, "13900000013");
        pickRegion(improve, R.id.tv_choose_address, "江苏省", "无锡市", "滨湖区");
        setText(improve, R.id.et_address, "太湖大道 9 号");
        choose(improve, R.id.tv_job, "学生");
        click(improve.findViewById(R.id.btn_ensure));
        // The screen finishes only after the server accepts the submitted form.
        AppServer.waitUntil(improve::isFinishing);
        // Robolectric does not pass results between activities by itself; this hands the improve
        // screen's result code to the main screen so it can react and close the prompt.
        shadowOf(main).receiveResult(asked, shadowOf(improve).getResultCode(), null);

        // Three effects of one submission: the prompt is gone, the local flag is set and the
        // server no longer reports missing data.
        assertFalse(prompt.isShowing());
        assertTrue(Hawk.get("is_improved_data", false));
        assertFalse(api().isNeedImproveData().blockingFirst().getData());
    }

    @Test
    public void submitNamesTheFirstMissingFieldInFormOrder() {
        loginNewUser(server, "13900000014");
        // Built without an intent, as a screen opened on its own.
        ImproveDataActivity improve = Robolectric.buildActivity(ImproveDataActivity.class).setup().get();
        View ensure = improve.findViewById(R.id.btn_ensure);
        // Each tap leaves exactly one more field filled, so every toast names the first field
        // still blank: marital status, phone, region, address, then job.
        click(ensure);
        assertEquals("请选择婚姻状况", ShadowToast.getTextOfLatestToast());
        choose(improve, R.id.tv_marital_status, "已婚");
        click(ensure);
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        setText(improve, R.id.et_contact_number, "13900000014");
        click(ensure);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickRegion(improve, R.id.tv_choose_address, "江苏省", "南京市", "玄武区");
        click(ensure);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        setText(improve, R.id.et_address, "长江路 1 号");
        click(ensure);
        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each call builds a new HttpApi on the app's shared Http instance; blockingFirst on its
     * results makes the queries synchronous.
     */
    private static HttpApi api() {
        return Http.http.createApi(HttpApi.class);
    }

    /**
     * Dialogs shown earlier stay in getShownDialogs after they close, hence the isShowing check;
     * null until the prompt is up, which the polling in the test relies on.
     */
    private static Dialog prompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof QMUIDialog && d.isShowing()) return d;
        return null;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string; contentEquals compares the characters of any CharSequence, styled text included.
     * Returns null when nothing matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
