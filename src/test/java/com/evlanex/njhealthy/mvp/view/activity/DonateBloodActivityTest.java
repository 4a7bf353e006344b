package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.utils.MenuUtil;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J31: a blood donation appointment, listed for its patient and cancelled; the blood_site menu opens the blood centre page. */
@RunWith(RobolectricTestRunner.class)
public class DonateBloodActivityTest {

    @Before
    public void setUp() {
        JobSteps.start();
    }

    @Test
    public void appointsListsAndCancelsDonation() {
        DonateBloodActivity donate = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), DonateBloodActivity.class));
        JobSteps.allowClick();
        donate.findViewById(R.id.tv_appoint).performClick();
        WebViewBtnActivity tips = JobSteps.next(donate);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Activity appoint = JobSteps.openPicker(tips, R.id.btn);
        JobSteps.pick(appoint, R.id.tv_choose_person, 0);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        JobSteps.pickDate(appoint, R.id.tv_choose_date, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        JobSteps.allowClick();
        appoint.findViewById(R.id.tv_choose_type).performClick();
        JobSteps.tapInDialog("全血");
        JobSteps.pick(appoint, R.id.tv_choose_address, 0);
        System.out.println("FORM " + text(appoint, R.id.tv_choose_person) + text(appoint, R.id.tv_choose_date) + text(appoint, R.id.tv_choose_type) + text(appoint, R.id.tv_choose_address));
        JobSteps.allowClick();
        appoint.findViewById(R.id.btn_submit).performClick();
        AppServer.waitUntil(appoint::isFinishing);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        JobSteps.answer(tips, appoint);
        assertTrue(tips.isFinishing());

        DonateBloodAppointRecordActivity records = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), DonateBloodAppointRecordActivity.class));
        AppServer.waitUntil(() -> adapter(records).getData().size() == 1);
        DonateBloodAppointRecordBean record = (DonateBloodAppointRecordBean) adapter(records).getData().get(0);
        System.out.println("REC " + record.getPlaceName() + " " + record.getAppDate() + " " + record.getBloodType() + " " + record.getStatusId());
        JobSteps.row(records, R.id.recyclerView, 0).findViewById(R.id.btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        AppServer.waitUntil(() -> "7".equals(((DonateBloodAppointRecordBean) adapter(records).getData().get(0)).getStatusId()));

        MenuUtil.onMenuClick(donate, new Gson().fromJson("{action: 'blood_site'}", MenuBean.class));
        AppServer.waitUntil(() -> shadowOf(donate).peekNextStartedActivity() != null);
        Intent page = shadowOf(donate).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        System.out.println("PAGE " + page.getStringExtra("url") + " " + page.getStringExtra("title"));
    }
}
