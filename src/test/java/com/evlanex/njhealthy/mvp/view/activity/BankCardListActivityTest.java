package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.next;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J24: a card of a chosen bank is bound from the card list and shows there. */
@RunWith(RobolectricTestRunner.class)
public class BankCardListActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
        AppServer.loginDemoUser();
    }

    @Test
    public void addsCardOfChosenBankFromList() {
        BankCardListActivity list = Robolectric.buildActivity(BankCardListActivity.class).setup().get();
        list.getTitleBar().getRightView().performClick();
        Intent toAdd = shadowOf(list).getNextStartedActivity();
        AddBankCardActivity add = Robolectric.buildActivity(AddBankCardActivity.class, toAdd).setup().get();
        AppServer.waitUntil(() -> "中国工商银行".equals(text(add, R.id.tv_bank)));

        click(add, R.id.rl_choose_bank);
        Intent toBanks = shadowOf(add).getNextStartedActivity();
        ChooseBankActivityNew banks = Robolectric.buildActivity(ChooseBankActivityNew.class, toBanks).setup().get();
        RecyclerView bankRows = banks.findViewById(R.id.rv);
        AppServer.waitUntil(() -> bankRows.getChildCount() == 4);
        bankRows.getChildAt(3).performClick();
        shadowOf(add).receiveResult(toBanks, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("中国建设银行", text(add, R.id.tv_bank));

        ((EditText) add.findViewById(R.id.et_phone)).setText(AppServer.DEMO_PHONE);
        ((EditText) add.findViewById(R.id.et_bank_card_number)).setText("6217000010001234");
        click(add, R.id.btn_add);
        Intent page = next(add);
        assertTrue(page.getStringExtra("url").contains("中国建设银行 尾号 1234"));
        shadowOf(add).receiveResult(page, Activity.RESULT_OK, null); // 页面里的 bindBankCardBack
        assertTrue(Hawk.get("is_bind_card", false));

        shadowOf(list).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        RecyclerView rows = list.findViewById(com.xw.R.id.recyclerView);
        AppServer.waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("中国建设银行", text(rows.getChildAt(0), R.id.tv_bank_name));
        assertEquals("************1234", text(rows.getChildAt(0), R.id.tv_card_num));
    }
}
