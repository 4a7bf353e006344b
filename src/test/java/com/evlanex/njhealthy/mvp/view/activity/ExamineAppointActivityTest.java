package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.ExamOrderBean;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J28: examination appointment (projects, then confirm) and an exam package booked on a chosen date. */
@RunWith(RobolectricTestRunner.class)
public class ExamineAppointActivityTest {

    @Before
    public void setUp() {
        JobSteps.start();
    }

    @Test
    public void appointsExaminationAndBooksExamPackage() {
        ExamineAppointActivity appoint = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ExamineAppointActivity.class));
        AppServer.waitUntil(() -> "张明".equals(text(appoint, R.id.tv_patient)));
        JobSteps.pick(appoint, R.id.rl_choose_hospital, 0);
        JobSteps.tapRow(appoint, 1);
        ConfirmAppointExamineActivity confirm = JobSteps.next(appoint);
        System.out.println("CONFIRM " + text(confirm, R.id.tv_project_name) + text(confirm, R.id.tv_name) + text(confirm, R.id.tv_hospital));
        JobSteps.allowClick();
        confirm.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(confirm.isFinishing());

        ActivityExaminationActivity packages = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), ActivityExaminationActivity.class));
        JobSteps.tapRow(packages, 0);
        ActivityExamDetailActivity exam = JobSteps.next(packages);
        System.out.println("PRICE " + text(exam, R.id.tv_price));
        JobSteps.allowClick();
        exam.findViewById(R.id.rl_bottom).performClick();
        AppServer.waitUntil(() -> shadowOf(exam).peekNextStartedActivity() != null);
        InputExamInfoActivity input = JobSteps.next(exam);
        System.out.println("INPUT " + text(input, R.id.tv_person_name) + text(input, R.id.tv_set_meal) + text(input, R.id.tv_price));
        JobSteps.tapRow(input, R.id.rv, 1);
        ((CheckBox) input.findViewById(R.id.checkbox)).setChecked(true);
        JobSteps.allowClick();
        input.findViewById(R.id.btn_to_pay).performClick();
        AppServer.waitUntil(() -> "预约成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(MainActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        List<ExamOrderBean> orders = Http.http.createApi(HttpApi.class).getExamOrderList(new HashMap<>()).blockingFirst().getData().getContent();
        System.out.println("ORDERS " + orders.size());
    }
}
