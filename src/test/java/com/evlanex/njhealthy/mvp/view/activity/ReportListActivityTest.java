package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ReportBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: reports of a hospital, patient and date range, opened as an image or as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
        AppServer.loginDemoUser();
    }

    @Test
    public void listsTheVisitsReportsAndOpensThem() {
        ReportListActivity list = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class));
        AppServer.waitUntil(() -> "张明".equals(text(list, R.id.tv_patient)));
        JobSteps.pick(list, R.id.rl_choose_hospital, 0);
        System.out.println("HOSP " + text(list, R.id.tv_hospital_name));
        JobSteps.pickDate(list, R.id.ll_start_date, 2024, 5, 1);
        AppServer.waitUntil(() -> adapter(list).getData().size() > 0);
        for (Object o : adapter(list).getData()) {
            ReportBean r = (ReportBean) o;
            System.out.println("REP " + r.getReportName() + " " + r.getReportFormat() + " " + r.getReportTime());
        }
        JobSteps.tapRow(list, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        System.out.println("NEXT " + next.getComponent().getClassName());
    }
}
