/*
 * Follows an outpatient bill from the bill list through card payment into the outpatient orders,
 * and from there to a refund. The static helpers at the end are shared with other tests: they open
 * chooser pages and feed a bean back, pick dates in a DatePickerDialog, wait for rows or started
 * screens, bind a card through the HTTP API and pay at the checkout with the SMS code read from
 * the stub server. The other tests check that bills need a hospital, that the end date cuts
 * results, and that a destroyed bill screen can still receive a pay-result event.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.OutpatientPaymentAdapter;
import com.evlanex.njhealthy.server.StubServer;
import com.google.gson.Gson;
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

/** J21: the past visit's bill at H001 is paid by card, shows in the outpatient orders and is refunded. */
@RunWith(RobolectricTestRunner.class)
public class OutpatientPaymentActivityTest {

    /**
     * Written in the single-quoted form that Gson's lenient parsing in bean accepts; the key names
     * must match SimpleHospitalBean's fields.
     */
    static final String H001 = "{hospitalCode:'H001',hospitalName:'市第一人民医院'}";
    /**
     * Kept so payByCard can read the SMS code sent to the demo phone.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
    }

    @Test
    public void paysVisitBillByCardThenRefundsFromOrders() {
        // The card is bound before the checkout opens, which lets payByCard wait for that card's
        // bank name.
        addCard("6222020000001234");
        OutpatientPaymentActivity list = Robolectric.buildActivity(OutpatientPaymentActivity.class).setup().get();
        AppServer.waitUntil(() -> "张明".equals(text(list, R.id.tv_patient)));
        pickDate(list, R.id.ll_start_date, 2024, 5, 1);
        choose(list, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        // The outer list groups bills by day; each day row holds its own inner list of bills, read
        // next.
        View day = firstRow(list.findViewById(R.id.rv), R.id.tv_date);
        assertEquals("2024-05-10", text(day, R.id.tv_date));
        // Tapping the bill starts OutpatientDetailActivity, which is then built from that started
        // intent.
        firstRow(day.findViewById(R.id.rv), R.id.tv_state).performClick();

        OutpatientDetailActivity detail = Robolectric.buildActivity(OutpatientDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("支付", text(detail, R.id.btn));
        click(detail, R.id.btn);
        // next waits for the checkout intent that the pay button starts.
        Intent pay = next(detail);
        // The amount goes to the checkout as the "payMoney" string extra, formatted with two
        // decimals.
        assertEquals("96.00", pay.getStringExtra("payMoney"));
        assertEquals("支付成功", payByCard(server, pay).getStringExtra("payTag"));

        OutOrderListActivity orders = Robolectric.buildActivity(OutOrderListActivity.class).setup().get();
        // This list's id comes from the com.xw library's R class, not from the app's own R.
        RecyclerView rows = orders.findViewById(com.xw.R.id.recyclerView);
        // Setting the start date is what triggers the orders query.
        pickDate(orders, R.id.ll_start_date, 2024, 5, 1);
        View order = firstRow(rows, R.id.tv_state);
        assertEquals("已支付", text(order, R.id.tv_state));
        assertEquals("¥96.00", text(order, R.id.tv_price));

        order.performClick();
        // The intent is kept because receiveResult later needs the same intent to route the
        // detail's result back.
        Intent toPaid = shadowOf(orders).getNextStartedActivity();
        OutpatientDetailActivity paid = Robolectric.buildActivity(OutpatientDetailActivity.class, toPaid).setup().get();
        assertEquals("退费", text(paid, R.id.btn));
        click(paid, R.id.btn);
        // The refund goes through a confirm dialog; its yes button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        AppServer.waitUntil(paid::isFinishing);
        // Forwards the closed detail's result code to the orders screen, the way a real return
        // would, so the list reloads and shows the refunded state.
        shadowOf(orders).receiveResult(toPaid, shadowOf(paid).getResultCode(), null);
        AppServer.waitUntil(() -> "已退费".equals(text(rows.getChildAt(0), R.id.tv_state)));
        // The only bill belongs to H001, so switching the filter to H002 must empty the list.
        choose(orders, R.id.tv_hospital_name, "SimpleHospitalBean", bean(SimpleHospitalBean.class, "{hospitalCode:'H002'}"));
        AppServer.waitUntil(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
    }

    @Test
    public void billsNeedHospitalAndKeepToDates() {
        OutpatientPaymentActivity list = Robolectric.buildActivity(OutpatientPaymentActivity.class).setup().get();
        AppServer.waitUntil(() -> "张明".equals(text(list, R.id.tv_patient)));
        pickDate(list, R.id.ll_start_date, 2024, 5, 1);
        // With a date set but no hospital, the query is refused with a toast.
        assertEquals("请选择医院", ShadowToast.getTextOfLatestToast());

        choose(list, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        OutpatientPaymentAdapter bills = (OutpatientPaymentAdapter) ((RecyclerView) list.findViewById(R.id.rv)).getAdapter();
        AppServer.waitUntil(() -> bills.getData().size() == 1);
        // An end date of 9 May excludes the bill dated 10 May, so the list empties.
        pickDate(list, R.id.ll_end_date, 2024, 5, 9);
        AppServer.waitUntil(() -> bills.getData().isEmpty());
    }

    @Test
    public void closedBillScreenIgnoresLaterPayResults() {
        ActivityController<OutpatientPaymentActivity> screen = Robolectric.buildActivity(OutpatientPaymentActivity.class).setup();
        AppServer.waitUntil(() -> "张明".equals(text(screen.get(), R.id.tv_patient)));
        pickDate(screen.get(), R.id.ll_start_date, 2024, 5, 1);
        choose(screen.get(), R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        OutpatientPaymentAdapter bills = (OutpatientPaymentAdapter) ((RecyclerView) screen.get().findViewById(R.id.rv)).getAdapter();
        AppServer.waitUntil(() -> bills.getData().size() == 1);
        // The screen goes through pause, stop and destroy before the event arrives.
        screen.pause().stop().destroy();
        // Sends the event that a finished payment would post under the "outPatient" tag, to a
        // screen that no longer exists.
        RxBus.getDefault().send(1, "outPatient");
        // No assertion follows: the test waits a fixed second so any handler still subscribed gets
        // time to run against the destroyed screen, and passes if nothing throws.
        long answered = System.currentTimeMillis() + 1000;
        AppServer.waitUntil(() -> System.currentTimeMillis() > answered);
    }

    //------------- 各测试共用 -------------

    static <T> T bean(Class<T> type, String json) {
        // Gson.fromJson(String, Class) reads leniently, which is why the single-quoted JSON in
        // H001 parses.
        return new Gson().fromJson(json, type);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        // Every tap made by these helpers goes through here, so allowClicks always runs just
        // before the click.
        AppServer.allowClicks();
        a.findViewById(id).performClick();
    }

    /** 点开选择页，选择页把 bean 以 key 回传 */
    static void choose(Activity a, int id, String key, Parcelable bean) {
        click(a, id);
        // getNextStartedActivity takes the chooser's intent off the queue; receiveResult matches
        // the result to that same intent.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra(key, bean));
    }

    static void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog dialog = null;
        // Keeps the last DatePickerDialog among all dialogs shown; if none is shown, dialog stays
        // null and the next line throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DatePickerDialog) dialog = (DatePickerDialog) d;
        // DatePicker months are 0-based, so month 5 becomes 4, which is May.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the date listener posted to the main looper, so the query starts before the
        // helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等列表的第一行（有 id 这个控件的行，不是空视图）显示出来 */
    static View firstRow(RecyclerView rv, int id) {
        AppServer.waitUntil(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(id) != null);
        return rv.getChildAt(0);
    }

    /** 等下一个被打开的页面（取走最后打开的那个，所以之前打开的都要先取走） */
    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        // A one-element array holds the intent because the lambda cannot assign a local variable;
        // each poll takes, and so removes, the next started intent.
        AppServer.waitUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** 用演示用户的手机号绑一张工商银行卡 */
    static void addCard(String cardNo) {
        Map<String, Object> body = new HashMap<>();
        body.put("mobile", AppServer.DEMO_PHONE);
        body.put("bankCardNum", cardNo);
        body.put("bankCode", "ICBC");
        // blockingFirst waits for the server's answer, so the card exists before the caller goes
        // on.
        Http.http.createApi(HttpApi.class).addBankCardFirst(RequestBodyUtil.creatJsonRequestBody(body)).blockingFirst();
    }

    /** 收银台用第一张卡付款：发验证码，在支付框输入短信里的验证码；返回结果页的 Intent */
    static Intent payByCard(StubServer server, Intent pay) {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        // The bank name appearing means the bound card list has loaded.
        AppServer.waitUntil(() -> "中国工商银行".equals(text(activity, R.id.tv_bank_name)));
        click(activity, R.id.btn_confirm);
        // The pay dialog is a DialogFragment added under the tag "Pay"; its dialog exists only
        // once it has been shown.
        AppServer.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Pay");
        ((TextView) dialog.getDialog().findViewById(R.id.pay_pwd_view)).setText(server.smsCode(AppServer.DEMO_PHONE));
        // Entering the code finishes payment and starts the result page, whose intent next waits
        // for.
        return next(activity);
    }
}
