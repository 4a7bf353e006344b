/*
 * Robolectric tests of intelligent guidance driven through the AppointUi helpers. The first test
 * goes from the body screen through the symptom list and the robot chat to the doctor list of the
 * department the chat suggests. The second opens the chat directly with patient, body part and
 * symptom extras. It checks that an answer which fails to send is withdrawn and the answer buttons
 * come back, and that the final reply hides those buttons.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DoctorBean;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J20: intelligent guidance from body part and symptom through the robot's questions to doctors. */
@RunWith(RobolectricTestRunner.class)
public class ChooseBodyActivityTest {

    @Before
    public void setUp() {
        // true is passed here, while DoctorDetailActivityTest passes false when it needs the
        // follow button to ask for a login.
        AppointUi.start(true);
    }

    @Test
    public void chestPainAnsweredYesLeadsToCardiologyDoctors() {
        ChooseBodyActivity body = AppointUi.open(ChooseBodyActivity.class, new Intent());
        // The title bar's right text fills in once the patient has loaded, so the body tap waits
        // for it.
        AppServer.waitUntil(() -> "张明".contentEquals(body.getTitleBar().getRightView().getText()));
        AppointUi.tap(body.findViewById(R.id.iv_m_xiongbu));
        ChooseSymptomActivity symptoms = AppointUi.follow(body, ChooseSymptomActivity.class);
        RecyclerView rv = symptoms.findViewById(R.id.recyclerView);
        // rows waits until the list holds the given count and returns the adapter's items, which
        // here are the symptom names.
        assertEquals(Arrays.asList("胸痛", "咳嗽", "心慌"), AppointUi.rows(rv, 3));
        AppointUi.tapRow(rv, 0);

        RobotConsultationActivity robot = AppointUi.follow(symptoms, RobotConsultationActivity.class);
        RecyclerView chat = robot.findViewById(R.id.rv);
        // This call only waits for the robot's first question; its returned items are not used.
        AppointUi.rows(chat, 1);
        assertEquals("症状是否在活动后加重？", AppointUi.text(AppointUi.row(chat, 0), R.id.tv_content));
        AppointUi.tap(robot.findViewById(R.id.btn_yes));
        // A yes answer grows the chat to three entries, and the third holds the suggested
        // department buttons.
        AppointUi.rows(chat, 3);
        ViewGroup departments = AppointUi.row(chat, 2).findViewById(R.id.ll_department);
        AppointUi.tap(departments.getChildAt(0)); // 心血管内科

        DoctorListNoHeadActivity doctors = AppointUi.follow(robot, DoctorListNoHeadActivity.class);
        assertEquals("心血管内科", doctors.getIntent().getStringExtra("departmentName"));
        DoctorBean doctor = (DoctorBean) AppointUi.rows(doctors.findViewById(R.id.recyclerView), 2).get(0);
        assertEquals("王建国", doctor.getDoctorName());
    }

    @Test
    public void noAnswerTakesTheOtherBranchAndTheEndHidesTheButtons() {
        Intent intent = new Intent().putExtra("patientId", "11").putExtra("patientPart", "头部").putExtra("patientSymptom", "发热");
        RobotConsultationActivity robot = AppointUi.open(RobotConsultationActivity.class, intent);
        RecyclerView chat = robot.findViewById(R.id.rv);
        AppointUi.rows(chat, 1);
        assertEquals(View.VISIBLE, robot.findViewById(R.id.ll_bottom).getVisibility());
        // 网络断了，回答没送到：回答撤回、按钮重新出现，联网后再答
        AppServer.start().stop();
        AppointUi.tap(robot.findViewById(R.id.btn_no));
        // After the failure the chat goes back to the single question and the bottom buttons show
        // again.
        AppServer.waitUntil(() -> AppointUi.adapter(chat).getData().size() == 1
                && robot.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        AppointUi.start(true);
        AppointUi.tap(robot.findViewById(R.id.btn_no));
        AppointUi.rows(chat, 3);
        View end = AppointUi.row(chat, 2);
        assertEquals("可能为上呼吸道感染，建议就诊呼吸内科。", AppointUi.text(end, R.id.tv_content));
        assertEquals("呼吸内科", AppointUi.text(((ViewGroup) end.findViewById(R.id.ll_department)).getChildAt(0), R.id.tv_text));
        // The final reply names the department, and the answer buttons are hidden because nothing
        // is left to ask.
        assertEquals(View.GONE, robot.findViewById(R.id.ll_bottom).getVisibility());
    }
}
