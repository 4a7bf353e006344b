package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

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
        JobSteps.start();
    }

    @Test
    public void listsTheVisitsReportsAndOpensThem() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        ReportListActivity list = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class));
        AppServer.waitUntil(() -> "张明".equals(text(list, R.id.tv_patient)));
        JobSteps.pick(list, R.id.rl_choose_hospital, 0);
        assertEquals("市第一人民医院", text(list, R.id.tv_hospital_name));
        JobSteps.pickDate(list, R.id.ll_start_date, 2024, 5, 1);
        AppServer.waitUntil(() -> adapter(list).getData().size() == 2);
        ReportBean image = (ReportBean) adapter(list).getData().get(0);
        assertEquals("血常规+生化全套 2024-05-10 08:00:00", image.getReportName() + " " + image.getReportTime());

        JobSteps.tapRow(list, 0);
        ReportDetailActivity detail = JobSteps.next(list);
        ImageView picture = detail.findViewById(R.id.iv_report);
        AppServer.waitUntil(() -> picture.getDrawable() != null);
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        JobSteps.tapRow(list, 1);
        LookOverReportActivity pdf = JobSteps.next(list);
        AppServer.waitUntil(() -> pdf.findViewById(R.id.totalPdf).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pdf.findViewById(R.id.reportPic).getVisibility());
        System.out.println("PAGES " + text(pdf, R.id.pageTv) + text(pdf, R.id.pageTv1));
    }
}
