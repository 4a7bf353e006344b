/*
 * Checks the prescription list for the demo user's past visit to H001, using the hospital, date
 * and row helpers from OutpatientPaymentActivityTest. The first test loads the default patient,
 * sets a start date and a hospital, and reads the single prescription row. The second test logs in
 * an account that has no patients and checks that choosing a hospital asks for a patient first.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.H001;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.bean;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.choose;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.firstRow;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.pickDate;
import static com.evlanex.njhealthy.mvp.view.activity.OutpatientPaymentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J23: the prescription written at the demo user's past visit to H001. */
@RunWith(RobolectricTestRunner.class)
public class MyPrescriptionActivityTest {

    private StubServer server;

    @Before
    public void setUp() {
        // The returned stub is kept because the second test hands it to AccountSteps.loginNewUser.
        server = AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
    }

    @Test
    public void listsVisitPrescriptionForHospitalAndDates() {
        MyPrescriptionActivity activity = Robolectric.buildActivity(MyPrescriptionActivity.class).setup().get();
        // Waiting for the patient name shows the default patient has loaded before any query field
        // is set.
        AppServer.waitUntil(() -> "张明".equals(text(activity, R.id.tv_patient)));
        // Months are 1-based here: pickDate turns 5 into the DatePicker's 4, so the start date is
        // 1 May 2024.
        pickDate(activity, R.id.ll_start_date, 2024, 5, 1);
        // Plays the chooser page's part: H001 is parsed into a SimpleHospitalBean and returned
        // under the key "SimpleHospitalBean".
        choose(activity, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        RecyclerView rows = activity.findViewById(R.id.rv);
        // firstRow waits for a row that holds tv_diagnosis, so an empty-list view is not taken for
        // a result.
        View row = firstRow(rows, R.id.tv_diagnosis);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("诊断：原发性高血压", text(row, R.id.tv_diagnosis));
        assertEquals("心血管内科  王建国", text(row, R.id.tv_department));
        assertEquals("2024-05-10 08:00:00", text(row, R.id.tv_time));
    }

    @Test
    public void accountWithoutPatientsIsAskedToChooseOne() {
        // A fresh phone number gives an account with no patients, unlike the demo user in setUp.
        AccountSteps.loginNewUser(server, "13900000017");
        MyPrescriptionActivity activity = Robolectric.buildActivity(MyPrescriptionActivity.class).setup().get();
        // getLatestDialog must already return a dialog here, or this wait fails with a null
        // pointer.
        AppServer.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // No toast while loading, so the later prompt can only come from choosing the hospital.
        assertNull(ShadowToast.getTextOfLatestToast());
        choose(activity, R.id.rl_choose_hospital, "SimpleHospitalBean", bean(SimpleHospitalBean.class, H001));
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());
    }
}
