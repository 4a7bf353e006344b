/*
 * Checks the report list against the server that JobSteps.start brings up. The first test waits
 * for the default patient, sets a start date and the first hospital, and then reads two reports.
 * It taps each report and checks that the image report decodes into a bitmap and that the PDF
 * report is saved to the cache. The second test passes a hospital in the intent, which locks the
 * picker and lists a recent report at once. It then shows that on a screen with no hospital,
 * changing the date only toasts. Every wait polls screen or adapter state because each load is
 * asynchronous.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;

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

    /**
     * Opens the screen with no extras, so no hospital is preset.
     */
    private static ReportListActivity open() {
        return JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class));
    }

    @Test
    public void listsTheVisitsReportsAndOpensThem() throws Exception {
        ReportListActivity list = open();
        // Waits until the default patient is shown before any filter is changed.
        AppServer.waitUntil(() -> "张明".equals(text(list, R.id.tv_patient)));
        JobSteps.pickDate(list, R.id.ll_start_date, 2024, 5, 1);
        JobSteps.pick(list, R.id.rl_choose_hospital, 0);
        assertEquals("市第一人民医院", text(list, R.id.tv_hospital_name));
        // For this hospital, patient and date range two rows are expected: the first is shown as
        // an image and the second is in PDF format.
        AppServer.waitUntil(() -> adapter(list).getData().size() == 2);
        ReportBean image = (ReportBean) adapter(list).getData().get(0);
        ReportBean pdf = (ReportBean) adapter(list).getData().get(1);
        assertEquals("血常规+生化全套 2024-05-10 08:00:00", image.getReportName() + " " + image.getReportTime());
        assertEquals("心电图报告 PDF", pdf.getReportName() + " " + pdf.getReportFormat());

        JobSteps.tapRow(list, 0);
        ReportDetailActivity detail = JobSteps.next(list);
        ImageView picture = detail.findViewById(R.id.iv_report);
        AppServer.waitUntil(() -> picture.getDrawable() != null);
        // The decoded bitmap must be 48 pixels wide, which ties the drawable to the image served
        // for this report.
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

        // The list screen is still open after the first tap, so the second row is tapped on it
        // directly.
        JobSteps.tapRow(list, 1);
        LookOverReportActivity viewer = JobSteps.next(list);
        // The PDF panel turns visible once the file is ready, while the picture view stays hidden
        // for this format.
        AppServer.waitUntil(() -> viewer.findViewById(R.id.totalPdf).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, viewer.findViewById(R.id.reportPic).getVisibility());
        // The viewer writes the file into its cache directory under the report id plus .pdf, and
        // its first four bytes must read %PDF. ISO-8859-1 maps each byte to exactly one char.
        byte[] file = Files.readAllBytes(new File(viewer.getCacheDir(), pdf.getReportId() + ".pdf").toPath());
        assertEquals("%PDF", new String(file, 0, 4, "ISO-8859-1"));
    }

    /** From a hospital's page the hospital is fixed and its recent reports load at once; a date change without a hospital is refused. */
    @Test
    public void hospitalPassedInLoadsAtOnceAndNoHospitalIsRefused() {
        // Creates today's visit so that the hospital passed in has one recent report to list.
        WaitTreatmentActivityTest.bookEmergencyToday();
        Intent fromHospital = new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class)
                .putExtra("hospitalBean", new Gson().fromJson("{hospitalCode: 'H002', hospitalName: '江北中心医院'}", HospitalBean.class));
        ReportListActivity list = JobSteps.open(fromHospital);
        AppServer.waitUntil(() -> adapter(list).getData().size() == 1);
        assertEquals("检验报告", ((ReportBean) adapter(list).getData().get(0)).getReportName());
        // A hospital passed in disables the hospital picker.
        assertFalse(list.findViewById(R.id.rl_choose_hospital).isEnabled());

        ReportListActivity none = open();
        AppServer.waitUntil(() -> "张明".equals(text(none, R.id.tv_patient)));
        // Changing the date with no hospital chosen only toasts, and the list stays empty.
        JobSteps.pickDate(none, R.id.ll_start_date, 2024, 5, 1);
        assertEquals("请选择医院", JobSteps.toast());
        assertEquals(0, adapter(none).getData().size());
    }
}
