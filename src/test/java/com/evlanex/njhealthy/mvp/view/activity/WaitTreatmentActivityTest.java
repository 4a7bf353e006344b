/*
 * Checks that a visit booked today shows in the waiting list and in the department queue.
 * bookEmergencyToday books it through the API with a schedule id built from the current date.
 * Other test classes reuse that helper to get a same-day visit. Both screens need a hospital
 * first, and the queue also needs a department from a two-list picker. The visit is at the
 * hospital with index 1, so index 0 lists nothing.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.QueueUpBean;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J26: today's booked visit in the waiting list of its hospital and patient, and in the queue of its department. */
@RunWith(RobolectricTestRunner.class)
public class WaitTreatmentActivityTest {

    @Before
    public void setUp() {
        JobSteps.start();
    }

    /** Books the demo patient into today's all-day emergency clinic of 江北中心医院 (no fee, so paid at once). */
    static void bookEmergencyToday() {
        Map<String, Object> body = new HashMap<>();
        // The schedule id is DR2003, then today's date as yyyyMMdd from the device clock, then
        // slot 0, so the booking always targets the day the test runs.
        body.put("sid", "DR2003-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-0");
        body.put("patientId", 11);
        // blockingFirst waits for the booking before any screen opens.
        Http.http.createApi(HttpApi.class).makeAppoint(RequestBodyUtil.creatJsonRequestBody(body)).blockingFirst();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void showsTodaysVisitInWaitingListAndQueue() {
        bookEmergencyToday();
        WaitTreatmentActivity wait = open(WaitTreatmentActivity.class);
        AppServer.waitUntil(() -> "张明".equals(text(wait, R.id.tv_patient)));
        // Index 1 is the hospital where the visit was booked.
        JobSteps.pick(wait, R.id.rl_choose_hospital, 1);
        AppServer.waitUntil(() -> adapter(wait).getData().size() == 1);
        WaitTreatmentBean visit = (WaitTreatmentBean) adapter(wait).getData().get(0);
        assertEquals("急诊科 何军 001", visit.getDepartmentName() + " " + visit.getDoctorName() + " " + visit.getSourceNumber());

        QueueUpQueryActivity queue = open(QueueUpQueryActivity.class);
        JobSteps.pick(queue, R.id.rl_choose_hospital, 1);
        Activity departments = JobSteps.openPicker(queue, R.id.rl_choose_dep);
        // The department picker has two lists: the third entry on the left, then the first on the
        // right, gives 急诊科/急诊科.
        JobSteps.tapRow(departments, R.id.rv_left, 2);
        JobSteps.tapRow(departments, R.id.rv_right, 0);
        // Hands the picker's result back to the queue screen.
        JobSteps.answer(queue, departments);
        assertEquals("急诊科/急诊科", text(queue, R.id.tv_dep));
        AppServer.waitUntil(() -> adapter(queue).getData().size() == 1);
        QueueUpBean line = (QueueUpBean) adapter(queue).getData().get(0);
        assertEquals("何军 诊室 急诊楼 1 楼 001", line.getItemName() + " " + line.getAddress() + " " + line.getQueueNumber());
    }

    /** The queue needs a hospital before a department; the waiting list of a hospital without today's visit is empty. */
    @Test
    public void queueAsksForHospitalFirstAndOtherHospitalHasNoWait() {
        bookEmergencyToday();
        QueueUpQueryActivity queue = open(QueueUpQueryActivity.class);
        JobSteps.allowClick();
        // With no hospital chosen, the department row only toasts and opens nothing.
        queue.findViewById(R.id.rl_choose_dep).performClick();
        assertEquals("请先选择就诊医院", JobSteps.toast());
        assertNull(shadowOf(queue).getNextStartedActivity());

        WaitTreatmentActivity wait = open(WaitTreatmentActivity.class);
        AppServer.waitUntil(() -> "张明".equals(text(wait, R.id.tv_patient)));
        JobSteps.pick(wait, R.id.rl_choose_hospital, 1);
        AppServer.waitUntil(() -> adapter(wait).getData().size() == 1);
        // Switching to index 0 (市第一人民医院) reloads the list, which empties because the visit is at
        // the other hospital.
        JobSteps.pick(wait, R.id.rl_choose_hospital, 0);
        AppServer.waitUntil(() -> adapter(wait).getData().isEmpty());
        assertEquals("市第一人民医院", text(wait, R.id.tv_hospital_name));
    }
}
