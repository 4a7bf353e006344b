package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.server.StubServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: a self-service order for a project at a hospital, paid by bank card, then in the order list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class SelfPermitActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = JobSteps.start();
        Map<String, Object> card = new HashMap<>();
        card.put("mobile", AppServer.DEMO_PHONE);
        card.put("bankCardNum", "6222020200112233445");
        card.put("bankCode", "ICBC");
        Http.http.createApi(HttpApi.class).addBankCardFirst(RequestBodyUtil.creatJsonRequestBody(card)).blockingFirst();
    }

    @Test
    public void ordersProjectPaysByCardAndListsOrder() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SelfPermitActivity.class).putExtra("title", "自助开单须知");
        SelfPermitActivity projects = JobSteps.open(start);
        AppServer.waitUntil(() -> "张明".equals(text(projects, R.id.tv_patient)));
        JobSteps.pick(projects, R.id.rl_choose_hospital, 0);
        JobSteps.tapRow(projects, 0);
        ProjectBranchActivity branch = JobSteps.next(projects);
        JobSteps.allowClick();
        branch.findViewById(R.id.btn).performClick();
        AppServer.waitUntil(() -> shadowOf(branch).peekNextStartedActivity() != null);

        PayActivity pay = JobSteps.next(branch);
        AppServer.waitUntil(() -> "中国工商银行".equals(text(pay, R.id.tv_bank_name)));
        JobSteps.allowClick();
        pay.findViewById(R.id.btn_confirm).performClick();
        AppServer.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        DialogFragment dialog = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) dialog.getDialog().findViewById(R.id.pay_pwd_view)).setText(server.smsCode(AppServer.DEMO_PHONE));
        AppServer.waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        PayForResultActivity result = JobSteps.next(pay);
        JobSteps.allowClick();
        result.findViewById(R.id.btn_completed).performClick();

        SelfPermitOrderActivity orders = JobSteps.next(result);
        AppServer.waitUntil(() -> adapter(orders).getData().size() == 1);
        SelfPermitOrderBean order = (SelfPermitOrderBean) adapter(orders).getData().get(0);
        System.out.println("ORDER " + order.getState() + " " + order.getHospitalName() + " " + order.getPatientName());
        JobSteps.tapRow(orders, 0);
        SelfPermitOrderDetailActivity detail = JobSteps.next(orders);
        AppServer.waitUntil(() -> !text(detail, R.id.tv_state).isEmpty());
        System.out.println("DETAIL " + text(detail, R.id.tv_state) + " " + text(detail, R.id.tv_total_money) + " " + text(detail, R.id.tv_hospital_address));
    }
}
