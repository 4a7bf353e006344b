/*
 * Checks the physical examination query for the default patient and the route from the home menu
 * to the health record. Screens are opened and driven through the JobSteps helpers; a query runs
 * when a date and a hospital are picked. The exam detail loads organs and departments separately,
 * so the test waits for both lists. The second test moves the start date past the only exam, then
 * turns off real-name status to get the verification prompt.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;
import com.evlanex.njhealthy.utils.MenuUtil;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J27: the patient's physical examination reports at a hospital, and the health record from the health_record menu. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalExaminationQueryActivityTest {

    /**
     * The menu item needs only its action to be routed by MenuUtil; all other fields stay unset.
     */
    private static final MenuBean HEALTH_RECORD = new Gson().fromJson("{action: 'health_record'}", MenuBean.class);

    @Before
    public void setUp() {
        JobSteps.start();
    }

    private static PhysicalExaminationQueryActivity open() {
        // Each test starts from this screen with the default patient loaded.
        PhysicalExaminationQueryActivity query = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), PhysicalExaminationQueryActivity.class));
        AppServer.waitUntil(() -> "张明".equals(text(query, R.id.tv_patient)));
        return query;
    }

    @Test
    public void listsExamReportsAndOpensHealthRecord() {
        PhysicalExaminationQueryActivity query = open();
        // From 1 January 2024, which includes the exam dated 1 March 2024.
        JobSteps.pickDate(query, R.id.ll_start_date, 2024, 1, 1);
        // Picks the first hospital offered; the pick is what runs the query.
        JobSteps.pick(query, R.id.rl_choose_hospital, 0);
        AppServer.waitUntil(() -> adapter(query).getData().size() == 1);
        PhysicalExaminationBean exam = (PhysicalExaminationBean) adapter(query).getData().get(0);
        assertEquals("年度健康体检 2024-03-01", exam.getExamName() + " " + exam.getExamDate());
        JobSteps.tapRow(query, 0);
        // Tapping the row opens the detail screen, which next returns already built.
        PhysicalExaminationDetailActivity detail = JobSteps.next(query);
        // organs and departments come in two requests
        AppServer.waitUntil(() -> adapter(detail, R.id.rv_organ).getData().size() == 3
                && adapter(detail, R.id.rv_department).getData().size() > 1);
        // Index 1 is a department entry that joins department, doctor and finding, with the
        // finding after a line break.
        assertEquals("超声科  李芳\n轻度脂肪肝", adapter(detail, R.id.rv_department).getData().get(1));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuUtil.onMenuClick(home, HEALTH_RECORD);
        // MainActivity's location-permission request is a started intent without a component
        AppServer.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null
                && shadowOf(home).peekNextStartedActivity().getComponent() != null);
        // next returns the health record screen the menu started.
        HealthRecordListActivity record = JobSteps.next(home);
        assertEquals("档案编号：EHC0101123400011", text(record, R.id.tv_record_code));
    }

    /** Exams outside the dates are left out on the next query; the health record needs real-name verification. */
    @Test
    public void examOutsideDatesIsLeftOutAndRecordNeedsRealName() {
        PhysicalExaminationQueryActivity query = open();
        JobSteps.pickDate(query, R.id.ll_start_date, 2024, 1, 1);
        JobSteps.pick(query, R.id.rl_choose_hospital, 0);
        AppServer.waitUntil(() -> adapter(query).getData().size() == 1);
        // A start date of 2 March is one day after the exam; the hospital is picked again so that
        // the query runs with the new date.
        JobSteps.pickDate(query, R.id.ll_start_date, 2024, 3, 2);
        JobSteps.pick(query, R.id.rl_choose_hospital, 0);
        AppServer.waitUntil(() -> adapter(query).getData().isEmpty());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Real-name status is stored in Hawk under ConstData.AUTH; setting it false makes the same
        // menu ask for verification instead of opening the record.
        Hawk.put(ConstData.AUTH, false);
        MenuUtil.onMenuClick(home, HEALTH_RECORD);
        // inDialog returns non-null only if a dialog with this text is found.
        assertNotNull(JobSteps.inDialog("您还没有进行实名认证，是否立即认证？"));
    }
}
