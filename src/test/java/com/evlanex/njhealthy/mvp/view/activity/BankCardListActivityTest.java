/*
 * Robolectric tests that drive the bank card screens against the local AppServer with the demo
 * user logged in. They cover binding a card of a chosen bank from the card list, the add form's
 * supported-bank dialog and input checks, and unbinding a card by long press. Robolectric does not
 * navigate between screens, so each test takes the intent one screen started from its shadow and
 * builds the next screen from it. Results travel back to the caller through receiveResult. The
 * helpers text, click, next and addCard are shared with OutpatientPaymentActivityTest.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.addCard;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.next;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J24: a card of a chosen bank is bound from the card list and shows there. */
@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    @Before
    public void setUp() {
        // The server starts before the application is initialised and before the demo login,
        // because the login is a call to that server.
        AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
    }

    @Test
    public void addsCardOfChosenBankFromList() {
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        // The title bar's right view is the list screen's entry to the add form; tapping it starts
        // AddBankCardActivity, whose intent is kept so its result can be handed back at the end.
        assertEquals("添加", list.getTitleBar().getRightView().getText().toString());
        list.getTitleBar().getRightView().performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, toAdd).setup().get();
        // The add form loads its banks asynchronously and shows the first one as the default, so
        // the test waits for that before choosing another.
        AppServer.waitUntil(() -> "中国工商银行".equals(text(add, R.id.tv_bank)));

        click(add, R.id.rl_choose_bank);
        Intent toBanks = shadowOf(add).getNextStartedActivity();
        ChooseBankActivityNew banks = Robolectric.buildActivity(ChooseBankActivityNew.class, toBanks).setup().get();
        RecyclerView bankRows = banks.findViewById(R.id.rv);
        // The chooser lists four banks; the test waits for all four rows and taps the last one.
        AppServer.waitUntil(() -> bankRows.getChildCount() == 4);
        bankRows.getChildAt(3).performClick();
        // The chooser's result code and intent are handed back by hand, and the form must then
        // show the bank picked at index 3.
        shadowOf(add).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(add, R.id.tv_bank));

        ((EditText) add.findViewById(R.id.et_phone)).setText(AppServer.DEMO_PHONE);
        ((EditText) add.findViewById(R.id.et_bank_card_number)).setText("6217000010001234");
        click(add, R.id.btn_add);
        // next returns the intent the add button started; its url extra carries the bank name and
        // the last four digits of the number, here 1234 from 6217000010001234.
        Intent page = next(add);
        assertTrue(page.getStringExtra("url").contains("中国建设银行 尾号 1234"));
        // Returning RESULT_OK with no data stands for the page's bind callback, and the form then
        // stores is_bind_card as true.
        shadowOf(add).receiveResult(page, Activity.RESULT_OK, null); // 页面里的 bindBankCardBack
        assertTrue(Hawk.get("is_bind_card", false));

        // The list gets the add screen's result code, and the test then waits for the reloaded
        // rows.
        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        RecyclerView rows = list.findViewById(com.xw.R.id.recyclerView);
        // Two children are one card row plus a row without a bank name, which is the one row left
        // after an unbind in longPressUnbindsAfterConfirm.
        AppServer.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("中国建设银行", text(rows.getChildAt(0), R.id.tv_bank_name));
        // Twelve asterisks hide the first twelve of the sixteen digits, and the last four are
        // shown.
        assertEquals("************1234", text(rows.getChildAt(0), R.id.tv_card_num));
    }

    @Test
    public void addFormShowsBanksAndCatchesItsErrors() {
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class).setup().get();
        AppServer.waitUntil(() -> "中国工商银行".equals(text(add, R.id.tv_bank)));
        click(add, R.id.tv_bank_hint);
        // The tap posts its dialog on the main looper, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("目前平台支持以下银行：中国工商银行、中国农业银行、中国银行、中国建设银行",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        // The checks run in order: an empty phone first, then an empty card number, then the
        // number's format.
        click(add, R.id.btn_add);
        assertEquals(add.getString(R.string.phone_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_phone)).setText(AppServer.DEMO_PHONE);
        click(add, R.id.btn_add);
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_bank_card_number)).setText("62170000");
        click(add, R.id.btn_add);
        // The format message comes after a wait, unlike the two toasts before it, and no page is
        // started afterwards.
        AppServer.waitUntil(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void longPressUnbindsAfterConfirm() {
        // addCard binds the card through the API before the list opens, so the list shows it on
        // first load.
        addCard("6222020000001234");
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(com.xw.R.id.recyclerView);
        AppServer.waitUntil(() -> rows.getChildCount() == 2);
        // A long press on the card row asks for confirmation and names the card by its last four
        // digits.
        rows.getChildAt(0).performLongClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您是否确定解绑尾号为1234的银行卡？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.yes).performClick();
        AppServer.waitUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's own card list is read to confirm the unbind happened there and not only on
        // screen.
        assertTrue(Http.http.createApi(HttpApi.class).getMyBankCardList().blockingFirst().getData().isEmpty());
        // The adapter keeps one row after the unbind, and that row has no bank name view.
        AppServer.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && rows.getChildAt(0).findViewById(R.id.tv_bank_name) == null);
    }
}
