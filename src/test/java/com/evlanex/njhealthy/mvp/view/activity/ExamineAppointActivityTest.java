/*
 * Tests the examination appointment and exam package booking screens under Robolectric against the
 * app's test server. One test books an examination project through the confirm screen, then books
 * an exam package on a chosen date and checks through the HTTP API that a place was taken.
 * examForm() walks from the package list through the detail page to the booking form, and submit()
 * presses its pay button. The other tests cover the form's checks, the server's refusal of a
 * repeat booking, a detail page opened with no package, and a refresh of the project list for a
 * hospital passed in.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: examination appointment (projects, then confirm) and an exam package booked on a chosen date. */
@RunWith(RobolectricTestRunner.class)
public class ExamineAppointActivityTest {

    @Before
    public void setUp() {
        // Prepares the shared server and state before each test; screens are opened inside the
        // tests.
        JobSteps.start();
    }

    /** The first exam package's form, as its detail page opens it. */
    private static InputExamInfoActivity examForm() {
        // Index 0 in tapRow below opens the first package, whose detail page shows ¥199.00.
        ActivityExaminationActivity packages = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ActivityExaminationActivity.class));
        JobSteps.tapRow(packages, 0);
        ActivityExamDetailActivity exam = JobSteps.next(packages);
        assertEquals("¥199.00", text(exam, R.id.tv_price));
        JobSteps.allowClick();
        // rl_bottom starts the booking form, which is started asynchronously, so the test polls
        // before taking it.
        exam.findViewById(R.id.rl_bottom).performClick();
        AppServer.waitUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);
        return JobSteps.next(exam);
    }

    private static void submit(InputExamInfoActivity form) {
        // Runs before each press of btn_to_pay, as the test's other clicks here do.
        JobSteps.allowClick();
        form.findViewById(R.id.btn_to_pay).performClick();
    }

    private static int placesLeft(int day) {
        // Reads the server directly and synchronously with blockingFirst: info list entry at index
        // day of exam "61", its remaining places, so a test can check what a booking did to that
        // day.
        return Http.http.createApi(HttpApi.class).getExamInfo("61").blockingFirst().getData().getInfoList().get(day).getRemainNum();
    }

    @Test
    public void appointsExaminationAndBooksExamPackage() {
        ExamineAppointActivity appoint = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ExamineAppointActivity.class));
        // The patient arrives from the server; the hospital is only picked after it shows.
        AppServer.waitUntil(() -> "张明".equals(text(appoint, R.id.tv_patient)));
        JobSteps.pick(appoint, R.id.rl_choose_hospital, 0);
        // Row 1 opens the confirm screen for project name1 at the chosen hospital.
        JobSteps.tapRow(appoint, 1);
        ConfirmAppointExamineActivity confirm = JobSteps.next(appoint);
        assertEquals("name1 张明 市第一人民医院", text(confirm, R.id.tv_project_name) + " " + text(confirm, R.id.tv_name) + " " + text(confirm, R.id.tv_hospital));
        JobSteps.allowClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The confirm screen finishes after a delay, so three seconds of main looper time are run
        // before checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(confirm.isFinishing());

        InputExamInfoActivity form = examForm();
        assertEquals("体检人：张明 体检套餐：入职体检套餐", text(form, R.id.tv_person_name) + " " + text(form, R.id.tv_set_meal));
        // Row 1 of the date list is the day placesLeft(1) reads below.
        JobSteps.tapRow(form, R.id.rv, 1);
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        // The consent box was ticked first, so this submit goes to the server.
        submit(form);
        AppServer.waitUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals("预约成功", JobSteps.toast());
        // After success the form starts the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The booked day shows 19 places left.
        assertEquals(19, placesLeft(1));
    }

    /** The form wants a date, then the consent; the server refuses a second booking of the same package. */
    @Test
    public void formNeedsDateAndConsentAndPackageIsBookedOnce() {
        InputExamInfoActivity form = examForm();
        // Nothing chosen: the date prompt comes first.
        submit(form);
        assertEquals("请选择预约日期", JobSteps.toast());
        JobSteps.tapRow(form, R.id.rv, 0);
        // With a date but no consent, the consent prompt follows.
        submit(form);
        assertEquals("请勾选用户健康检查知情同意书", JobSteps.toast());
        ((CheckBox) form.findViewById(R.id.checkbox)).setChecked(true);
        submit(form);
        // getNextStartedActivity consumes the intent, so the form has moved on once it returns
        // non-null.
        AppServer.waitUntil(() -> shadowOf(form).getNextStartedActivity() != null);

        // A second pass over the same package, on another day.
        InputExamInfoActivity again = examForm();
        JobSteps.tapRow(again, R.id.rv, 2);
        ((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
        submit(again);
        // The server refuses the repeat booking with this toast.
        AppServer.waitUntil(() -> "您已预约该活动".equals(JobSteps.toast()));
        // The refused booking leaves day 2 at 20 places.
        assertEquals(20, placesLeft(2));
        JobSteps.allowClick();
        // Back closes the form.
        again.findViewById(R.id.iv_back).performClick();
        assertTrue(again.isFinishing());

        // A detail page opened with no extras has no package.
        ActivityExamDetailActivity bare = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ActivityExamDetailActivity.class));
        JobSteps.allowClick();
        bare.findViewById(R.id.rl_bottom).performClick();
        // Its bottom button then starts nothing.
        assertNull(shadowOf(bare).getNextStartedActivity());
    }

    /** A hospital passed in lists the projects; each pull-to-refresh shows them once, under one header, and ends. */
    @Test
    public void hospitalPassedInListsProjectsOnceOnEveryRefresh() {
        // Gson's lenient parsing takes these unquoted keys and values.
        HospitalBean hospital = new Gson().fromJson("{hospitalCode:H001,hospitalName:市第一人民医院}", HospitalBean.class);
        ExamineAppointActivity appoint = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ExamineAppointActivity.class).putExtra("hospitalBean", hospital));
        AppServer.waitUntil(() -> "张明".equals(text(appoint, R.id.tv_patient)));
        SmartRefreshLayout pull = appoint.findViewById(R.id.refreshLayout);
        // autoRefresh returns true each time it starts a refresh, so two calls run two refreshes
        // in a row.
        assertTrue(pull.autoRefresh());
        assertTrue(pull.autoRefresh());
        // After two refreshes the list still holds 3 projects and 1 header, so reloads replace
        // rather than append.
        assertEquals(3, JobSteps.adapter(appoint).getData().size());
        assertEquals(1, JobSteps.adapter(appoint).getHeaderLayoutCount());
    }
}
