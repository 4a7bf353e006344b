package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.H001;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.addCard;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.bean;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.choose;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.next;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.payByCard;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J22: the demo user's stay at H001: prepay by card, the orders and the bill. */
@RunWith(RobolectricTestRunner.class)
public class HospitalPrepayActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        AppServer.loginDemoUser();
    }

    @Test
    public void prepaysByCardThenListsOrder() {
        addCard("6222020000001234");
        HospitalPrepayActivity prepay = Robolectric.buildActivity(HospitalPrepayActivity.class).setup().get();
        AppServer.waitUntil(() -> "张明".equals(text(prepay, R.id.tv_patient)));
        choose(prepay, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        AppServer.waitUntil(() -> "ZY20240601".equals(text(prepay, R.id.tv_hosno)));
        assertEquals("¥2000.00", text(prepay, R.id.tv_price1));
        assertEquals("¥1335.00", text(prepay, R.id.tv_price2));
        click(prepay, R.id.btn);

        HospitalPrepayDetailActivity detail = Robolectric.buildActivity(HospitalPrepayDetailActivity.class, next(prepay)).setup().get();
        ((EditText) detail.findViewById(R.id.et_amount)).setText("500");
        click(detail, R.id.btn);
        assertEquals("支付成功", payByCard(server, next(detail)).getStringExtra("payTag"));

        HospitalizationOrderListActivity orders = Robolectric.buildActivity(HospitalizationOrderListActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(com.xw.R.id.recyclerView);
        AppServer.waitUntil(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        assertEquals("已支付", text(rows.getChildAt(0), R.id.tv_state));
        assertEquals("¥500.00", text(rows.getChildAt(0), R.id.tv_price));
        assertEquals("ZY20240601", text(rows.getChildAt(0), R.id.tv_hosno));
    }

    @Test
    public void billListsTheStayItemsByDate() {
        HospitalBillActivity bill = Robolectric.buildActivity(HospitalBillActivity.class).setup().get();
        AppServer.waitUntil(() -> "张明".equals(text(bill, R.id.tv_patient)));
        choose(bill, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        RecyclerView rows = bill.findViewById(R.id.rv);
        AppServer.waitUntil(() -> rows.getChildCount() == 4);
        assertEquals("12 病区 23 床", text(bill, R.id.tv_bed_no));
        assertEquals("2024-06-02", text(rows.getChildAt(2), R.id.tv_date));
        assertEquals("冠脉 CT 造影", text(rows.getChildAt(2), R.id.tv_name));
        assertEquals("¥980.00", text(rows.getChildAt(2), R.id.tv_sum));
    }
}
