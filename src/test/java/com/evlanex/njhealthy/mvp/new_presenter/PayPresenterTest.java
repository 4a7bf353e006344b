/*
 * Exercises PayActivity, the cashier, on one unpaid appointment that setUp books at the server for
 * the logged-in demo user. Taps go through AppointUi.tap, and asynchronous answers are awaited
 * with AppServer.waitUntil as toasts or text on screen. Answers from other screens and from WeChat
 * are injected with Robolectric shadows, receiveResult and WXPayEntryActivity.onResp, instead of
 * running those apps. cashier(flag) builds the intent that every test except the last one opens.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.mvp.view.activity.AddBankCardActivity;
import com.evlanex.njhealthy.mvp.view.activity.AppointUi;
import com.evlanex.njhealthy.mvp.view.activity.PayActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayForResultActivity;
import com.evlanex.njhealthy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The cashier's branches: pay types from the server, wallets that answer unpaid, WeChat's paid answer, failed card payments. */
@RunWith(RobolectricTestRunner.class)
public class PayPresenterTest {

    /**
     * The pay number of the order booked in setUp; tests open the cashier for it and query its
     * payment state at the server.
     */
    private String payNo;

    @Before
    public void setUp() {
        // Logs in the demo user and books DR1005's first open slot for patient 11.
        AppointUi.start(true);
        payNo = AppointUi.book(AppointUi.slot("DR1005").getScheduleId(), "11");
    }

    @Test
    public void serverPayTypesAreShownAndWalletsLeaveTheOrderUnpaid() {
        PayActivity screen = cashier("makeAppoint");
        // Pay types and the bound card arrive asynchronously; with no card bound, the bank row
        // shows the bind prompt.
        AppServer.waitUntil(() -> "去绑定银行卡".equals(AppointUi.text(screen.getWindow().getDecorView(), R.id.tv_bank_name)));
        // Confirming with the card row chosen but no card bound is refused with a toast.
        AppointUi.tap(screen.findViewById(R.id.btn_confirm));
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());
        for (int row : new int[]{R.id.ll_db, R.id.rl_wx_pay, R.id.rl_ali_pay}) {
            assertEquals(View.VISIBLE, screen.findViewById(row).getVisibility());
        }
        // Under Robolectric there is no WeChat client, so choosing WeChat ends in the
        // not-installed error.
        AppointUi.tap(screen.findViewById(R.id.rl_wx_pay));
        AppointUi.tap(screen.findViewById(R.id.btn_confirm));
        AppServer.waitUntil(() -> "支付失败,原因:您还未安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay answers as cancelled.
        AppointUi.tap(screen.findViewById(R.id.rl_ali_pay));
        AppointUi.tap(screen.findViewById(R.id.btn_confirm));
        AppServer.waitUntil(() -> "已取消支付".equals(ShadowToast.getTextOfLatestToast()));

        // After both wallet attempts, the order must still not be paid, so the pay-result query
        // must not return 200.
        assertNotEquals(200, AppointUi.api().goToBankQueryPayResult(payNo).blockingFirst().getCode());
        // With no card bound, the card row opens AddBankCardActivity for a result.
        AppointUi.tap(screen.findViewById(R.id.rl_choose_bank));
        assertEquals(AddBankCardActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void weChatsPaidAnswerEndsOnTheSuccessPage() {
        PayActivity screen = cashier("makeAppoint");
        PayResp paid = new PayResp();
        // errCode 0 is WeChat's success code; the answer is handed to the app's WXPayEntryActivity
        // the way WeChat would deliver it.
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        // follow waits until the cashier has started the result page and then opens that page with
        // the intent it was given.
        PayForResultActivity result = AppointUi.follow(screen, PayForResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_success).getVisibility());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheThirdFailureEndsOnTheFailurePage() {
        // Binds an ICBC card first, so the cashier can show it in the bank row.
        AppointUi.addCard();
        PayActivity screen = cashier("record");
        AppServer.waitUntil(() -> "中国工商银行".equals(AppointUi.text(screen.getWindow().getDecorView(), R.id.tv_bank_name)));
        AppointUi.tap(screen.findViewById(R.id.btn_confirm));
        // The SMS code dialog is a DialogFragment tagged "Pay" that appears only after the confirm
        // request has been answered.
        AppServer.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        TextView code = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Pay")).getDialog().findViewById(R.id.pay_pwd_view);
        // The first two wrong codes each clear the field and show a toast while the dialog stays
        // open.
        for (int i = 0; i < 2; i++) {
            code.setText("000000");
            AppServer.waitUntil(() -> code.length() == 0 && "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The third wrong code ends on the failure page, with the server's reason shown.
        code.setText("000000");
        PayForResultActivity result = AppointUi.follow(screen, PayForResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_failed).getVisibility());
        assertEquals("验证码错误", AppointUi.text(result.getWindow().getDecorView(), R.id.tv_reason));
    }

    @Test
    public void cardChosenFromTheListStaysChosenWhenTheCashierResumes() {
        AppointUi.addCard();
        // Binds a CCB card after the ICBC card, so the list holds two cards and the cashier shows
        // ICBC.
        AppointUi.api().addBankCardFirst(AppointUi.body("mobile", AppServer.DEMO_PHONE, "bankCardNum", "6217000000000000456", "bankCode", "CCB")).blockingFirst();
        // The controller is kept so that the cashier can later be paused and resumed.
        ActivityController<PayActivity> cashier = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("payNo", payNo)
                .putExtra("flag", "record").putExtra("payMoney", "15.00")).setup();
        TextView bank = cashier.get().findViewById(R.id.tv_bank_name);
        AppServer.waitUntil(() -> "中国工商银行".equals(bank.getText().toString()));
        AppointUi.tap(cashier.get().findViewById(R.id.rl_choose_bank));
        // Index 1 takes the second card in the server's list order, the CCB card bound second.
        BankCardBean ccb = AppointUi.api().getMyBankCardList().blockingFirst().getData().get(1);
        shadowOf(cashier.get()).receiveResult(shadowOf(cashier.get()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("BankCardBean", ccb));
        // Resuming may reload the card shown; the chosen card must survive that reload.
        cashier.pause().resume();
        // No event marks the end of a reload, so the test waits one second of wall time for any
        // such answer to arrive before checking.
        long answered = System.currentTimeMillis() + 1000;
        AppServer.waitUntil(() -> System.currentTimeMillis() > answered);
        assertEquals("中国建设银行", bank.getText().toString());
    }

    /**
     * hosIdAndPatientId packs the hospital code, the patient id and the date, separated by commas.
     */
    private PayActivity cashier(String flag) {
        return AppointUi.open(PayActivity.class, new Intent().putExtra("payNo", payNo).putExtra("flag", flag)
                .putExtra("payMoney", "15.00").putExtra("hosIdAndPatientId", "H001,11,2030-01-01"));
    }
}
