/*
 * Tests the inpatient screens against the test server for the demo user's stay at H001, with card
 * and picking helpers shared from OutpatientPaymentActivityTest. One test prepays by card and
 * finds the order in the order list, with date and hospital filters. Others cover the prepay
 * screen's checks, paging the order list by dragging up, an account with no patients, a destroyed
 * screen receiving a late bus event, and the bill's dated items. setUp keeps the server so
 * payByCard and loginNewUser can use it.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.H001;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.addCard;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.bean;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.choose;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.firstRow;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.next;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.payByCard;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.pickDate;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.server.StubServer;
import com.xw.rxbus.RxBus;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J22: the demo user's stay at H001: prepay by card, the orders and the bill. */
@RunWith(RobolectricTestRunner.class)
public class HospitalPrepayActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // Server, app init, then the demo login, in that order.
        server = AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
    }

    @Test
    public void prepaysByCardThenListsOrder() {
        // A bank card is added before the prepay screen opens.
        addCard("6222020000001234");
        HospitalPrepayActivity prepay = Robolectric.buildActivity(HospitalPrepayActivity.class).setup().get();
        AppServer.waitUntil(() -> "张明".equals(text(prepay, R.id.tv_patient)));
        // The hospital is passed back under the SimpleHospitalBean key, as the hospital chooser
        // would.
        choose(prepay, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        // The stay number loads after the hospital is chosen.
        AppServer.waitUntil(() -> "ZY20240601".equals(text(prepay, R.id.tv_hosno)));
        // Two amounts of the stay, shown with ¥ and two decimals.
        assertEquals("¥2000.00", text(prepay, R.id.tv_price1));
        assertEquals("¥1335.00", text(prepay, R.id.tv_price2));
        // The first order row was paid at the window.
        assertEquals("窗口已付", text(firstRow(prepay.findViewById(R.id.rv), R.id.orderStatus), R.id.orderStatus));
        click(prepay, R.id.btn);

        // Built from the intent the prepay button started.
        HospitalPrepayDetailActivity detail = Robolectric.buildActivity(HospitalPrepayDetailActivity.class, next(prepay)).setup().get();
        ((EditText) detail.findViewById(R.id.et_amount)).setText("500");
        click(detail, R.id.btn);
        // Paying by card ends on a result page whose payTag reports success.
        assertEquals("支付成功", payByCard(server, next(detail)).getStringExtra("payTag"));

        HospitalizationOrderListActivity orders = Robolectric.buildActivity(HospitalizationOrderListActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(com.xw.R.id.recyclerView);
        BaseQuickAdapter<?, ?> shown = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        AppServer.waitUntil(() -> shown.getData().size() == 1); // the seeded 2024 order is outside the default dates
        // Moving the start date back to 1 June 2024 brings in the seeded order as well, giving 2
        // rows.
        pickDate(orders, R.id.ll_start_date, 2024, 6, 1);
        AppServer.waitUntil(() -> shown.getData().size() == 2);
        View order = firstRow(rows, R.id.tv_hosno);
        // The first row shown is the new 500 prepay, paid, for stay ZY20240601.
        assertEquals("已支付", text(order, R.id.tv_state));
        assertEquals("¥500.00", text(order, R.id.tv_price));
        assertEquals("ZY20240601", text(order, R.id.tv_hosno));
        choose(orders, R.id.tv_hospital_name, "SimpleHospitalBean", bean(SimpleHospitalBean.class, "{hospitalCode:'H002'}"));
        // H002 has no orders, so switching hospital empties the list.
        AppServer.waitUntil(() -> shown.getData().isEmpty());
    }

    @Test
    public void prepayNeedsStayAndPositiveAmount() {
        HospitalPrepayActivity prepay = Robolectric.buildActivity(HospitalPrepayActivity.class).setup().get();
        AppServer.waitUntil(() -> "张明".equals(text(prepay, R.id.tv_patient)));
        choose(prepay, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, "{hospitalCode:'H002'}"));
        // A hospital without a stay for the patient gives this toast.
        AppServer.waitUntil(() -> "未查询到该就诊人的住院信息".equals(ShadowToast.getTextOfLatestToast()));
        // And the prepay button stays hidden.
        assertEquals(View.GONE, prepay.findViewById(R.id.btn).getVisibility());

        choose(prepay, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        // At H001 the stay loads and the button shows.
        AppServer.waitUntil(() -> prepay.findViewById(R.id.btn).getVisibility() == View.VISIBLE);
        click(prepay, R.id.btn);
        HospitalPrepayDetailActivity detail = Robolectric.buildActivity(HospitalPrepayDetailActivity.class, next(prepay)).setup().get();
        // The pay button is disabled until an amount is typed.
        assertFalse(detail.findViewById(R.id.btn).isEnabled());
        ((EditText) detail.findViewById(R.id.et_amount)).setText("0");
        click(detail, R.id.btn);
        // An amount of 0 is refused with this toast.
        AppServer.waitUntil(() -> "预交金额需大于 0".equals(ShadowToast.getTextOfLatestToast()));
        // And no payment screen starts.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void ordersLoadTheNextPageOnPullUp() {
        Map<String, Object> body = new HashMap<>();
        body.put("patientId", "11");
        body.put("hospitalCode", "H001");
        body.put("amount", "1");
        // Posts 21 one-unit prepays for patient 11 at H001 straight through the API, one more than
        // the 20 of the first page.
        for (int i = 0; i < 21; i++) {
            Http.http.createApi(HttpApi.class).prepayCharge(RequestBodyUtil.creatJsonRequestBody(body)).blockingFirst();
        }
        HospitalizationOrderListActivity orders = Robolectric.buildActivity(HospitalizationOrderListActivity.class).setup().get();
        RecyclerView rows = orders.findViewById(com.xw.R.id.recyclerView);
        // The first page shows 20 orders.
        AppServer.waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        rows.scrollToPosition(19);
        // Idling lets the scroll settle before touches are sent.
        shadowOf(Looper.getMainLooper()).idle();
        View layout = orders.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A down at y 260, a move to 160 and an up at 20, all at x 100, drag the list up by 240
        // pixels to trigger load more.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 260}, {MotionEvent.ACTION_MOVE, 160}, {MotionEvent.ACTION_UP, 20}}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The second page adds the 21st order.
        AppServer.waitUntil(() -> rows.getAdapter().getItemCount() == 21);
    }

    @Test
    public void accountWithoutPatientsIsAskedToChooseOne() {
        // A new account with no patients.
        AccountSteps.loginNewUser(server, "13900000024");
        HospitalPrepayActivity prepay = Robolectric.buildActivity(HospitalPrepayActivity.class).setup().get();
        // Waits for the loading dialog to close; no toast should follow on opening.
        AppServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        choose(prepay, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        // Choosing a hospital without a patient asks for one.
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());

        // Clears the toasts so the null check below sees only the bill screen's toasts.
        ShadowToast.reset();
        HospitalBillActivity bill = Robolectric.buildActivity(HospitalBillActivity.class).setup().get();
        AppServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        choose(bill, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedPrepayScreenIgnoresLaterPayResults() {
        ActivityController<HospitalPrepayActivity> screen = Robolectric.buildActivity(HospitalPrepayActivity.class).setup();
        AppServer.waitUntil(() -> "张明".equals(text(screen.get(), R.id.tv_patient)));
        // A hospital list that arrived after the choice would send a second prepay request.
        AppServer.waitUntil(() -> ReflectionHelpers.getField(screen.get(), "hospitalsArrayList") != null);
        choose(screen.get(), R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        AppServer.waitUntil(() -> "ZY20240601".equals(text(screen.get(), R.id.tv_hosno)));
        // Destroys the screen before the bus event is sent.
        screen.pause().stop().destroy();
        // Sends code 1 under the hospital tag to the destroyed screen.
        RxBus.getDefault().send(1, "hospital");
        long answered = System.currentTimeMillis() + 1000;
        // No assertion follows; the one-second wait gives any late handling time to run while the
        // test is still live.
        AppServer.waitUntil(() -> System.currentTimeMillis() > answered);
    }

    @Test
    public void billListsTheStayItemsByDate() {
        HospitalBillActivity bill = Robolectric.buildActivity(HospitalBillActivity.class).setup().get();
        AppServer.waitUntil(() -> "张明".equals(text(bill, R.id.tv_patient)));
        choose(bill, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        RecyclerView rows = bill.findViewById(R.id.rv);
        // The bill rows load after the hospital is chosen; four are expected.
        AppServer.waitUntil(() -> rows.getChildCount() == 4);
        assertEquals("12 病区 23 床", text(bill, R.id.tv_bed_no));
        // Row index 2 is the CT item of 2 June 2024 at ¥980.00.
        assertEquals("2024-06-02", text(rows.getChildAt(2), R.id.tv_date));
        assertEquals("冠脉 CT 造影", text(rows.getChildAt(2), R.id.tv_name));
        assertEquals("¥980.00", text(rows.getChildAt(2), R.id.tv_sum));
    }
}
