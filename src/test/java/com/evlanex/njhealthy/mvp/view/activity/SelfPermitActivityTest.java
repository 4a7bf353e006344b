/*
 * Covers self-service ordering against the server from JobSteps.start. setUp binds a bank card for
 * the demo user through the API before every test, so the cashier has a card to offer. order opens
 * the project list, picks the first hospital and a project row, and presses the order button, then
 * returns the branch screen whose started activity is still unread. askCode confirms payment on
 * the cashier and returns the code box from the dialog tagged Pay. Typing the server's SMS code
 * into that box is the step that pays, and the order then shows in the list and its detail. The
 * other tests cover a free project, a wrong code, and a user with no patient.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.server.StubServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J29: a self-service order for a project at a hospital, paid by bank card, then in the order list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class SelfPermitActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The returned server handle is kept so tests can read the SMS code sent to the demo
        // phone.
        server = JobSteps.start();
        Map<String, Object> card = new HashMap<>();
        card.put("mobile", AppServer.DEMO_PHONE);
        card.put("bankCardNum", "6222020200112233445");
        card.put("bankCode", "ICBC");
        // blockingFirst makes the card binding finish before any screen opens.
        Http.http.createApi(HttpApi.class).addBankCardFirst(RequestBodyUtil.creatJsonRequestBody(card)).blockingFirst();
    }

    /** Picks 市第一人民医院 and the project in the row, and orders it; the screen then started is returned by its caller. */
    private static ProjectBranchActivity order(int row) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelfPermitActivity.class).putExtra("title", "自助开单须知");
        SelfPermitActivity projects = JobSteps.open(start);
        AppServer.waitUntil(() -> "张明".equals(text(projects, R.id.tv_patient)));
        JobSteps.pick(projects, R.id.rl_choose_hospital, 0);
        JobSteps.tapRow(projects, row);
        ProjectBranchActivity branch = JobSteps.next(projects);
        JobSteps.allowClick();
        branch.findViewById(R.id.btn).performClick();
        // Waits with peek rather than get because get would consume the started intent that the
        // caller reads with JobSteps.next.
        AppServer.waitUntil(() -> shadowOf(branch).peekNextStartedActivity() != null);
        return branch;
    }

    /** Asks for the SMS code on the cashier; returns the box the code is typed in. */
    private static EditText askCode(PayActivity pay) {
        AppServer.waitUntil(() -> "中国工商银行".equals(text(pay, R.id.tv_bank_name)));
        JobSteps.allowClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        // Confirming shows the code dialog as a fragment tagged Pay, and the code box lives in its
        // dialog's view.
        AppServer.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("Pay");
        return dialog.getDialog().findViewById(R.id.pay_pwd_view);
    }

    /**
     * Waits until exactly one order is listed and returns it.
     */
    private SelfPermitOrderBean onlyOrder(SelfPermitOrderActivity orders) {
        AppServer.waitUntil(() -> adapter(orders).getData().size() == 1);
        return (SelfPermitOrderBean) adapter(orders).getData().get(0);
    }

    @Test
    public void ordersProjectPaysByCardAndListsOrder() {
        // The first project is priced at 25.00 on the cashier.
        PayActivity pay = JobSteps.next(order(0));
        assertEquals("25.00", text(pay, R.id.tv_price));
        // Setting the code the demo phone received is enough to submit, because no button is
        // pressed after it and the result screen follows.
        askCode(pay).setText(server.smsCode(AppServer.DEMO_PHONE));
        AppServer.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayForResultActivity result = JobSteps.next(pay);
        JobSteps.allowClick();
        result.findViewById(R.id.btn_completed).performClick();

        SelfPermitOrderActivity orders = JobSteps.next(result);
        SelfPermitOrderBean order = onlyOrder(orders);
        // The paid order is listed with state 3, the chosen hospital and the demo patient.
        assertEquals("3 市第一人民医院 张明", order.getState() + " " + order.getHospitalName() + " " + order.getPatientName());
        JobSteps.tapRow(orders, 0);
        SelfPermitOrderDetailActivity detail = JobSteps.next(orders);
        AppServer.waitUntil(() -> "审核通过".equals(text(detail, R.id.tv_state)));
        assertEquals("25.00 玄武区长江路 68 号", text(detail, R.id.tv_total_money) + " " + text(detail, R.id.tv_hospital_address));
    }

    @Test
    public void pullWithoutPatientAsksForOneAndEndsTheRefresh() {
        // A freshly registered user has no patient, so there is nobody to load projects for.
        AccountSteps.loginNewUser(server, "13900000029");
        SelfPermitActivity projects = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), SelfPermitActivity.class).putExtra("title", "自助开单须知"));
        // Waits for the dialog shown on opening to close before choosing the hospital.
        AppServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        OutpatientPaymentActivityTest.choose(projects, R.id.rl_choose_hospital, "SimpleHospitalBean",
                OutpatientPaymentActivityTest.bean(SimpleHospitalBean.class, OutpatientPaymentActivityTest.H001));
        SmartRefreshLayout pull = projects.findViewById(R.id.refreshLayout);
        // autoRefresh returns true only when a refresh can start, so the second true shows that
        // the first refresh was ended after the toast.
        assertTrue(pull.autoRefresh());
        assertEquals("请选择就诊人", JobSteps.toast());
        assertTrue(pull.autoRefresh());
    }

    /** A free project needs no payment; a wrong SMS code is refused with the server's message and the order stays unpaid. */
    @Test
    public void freeProjectSkipsPaymentAndWrongCodeIsRefused() {
        // Row 2 is a free project: ordering it toasts and closes the branch screen without opening
        // the cashier.
        ProjectBranchActivity free = order(2);
        assertEquals("开单成功", JobSteps.toast());
        assertTrue(free.isFinishing());
        // The free order is listed with the same state 3 as a paid one.
        assertEquals("3", onlyOrder(JobSteps.next(free)).getState());

        PayActivity pay = JobSteps.next(order(0));
        EditText box = askCode(pay);
        String code = server.smsCode(AppServer.DEMO_PHONE);
        // Changes only the first digit, so the code keeps its length but is certainly wrong:
        // 123456 becomes 223456, and 523456 becomes 123456.
        box.setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        AppServer.waitUntil(() -> "验证码错误".equals(JobSteps.toast()));
        HttpApi api = Http.http.createApi(HttpApi.class);
        // Reads the orders straight from the API, and after the refused code the first entry must
        // have state 5.
        assertEquals("5", api.getSelfPermitOrdeList(new HashMap<>()).blockingFirst().getData().getContent().get(0).getState());
    }
}
