/*
 * Exercises the satisfaction survey entry screen for the logged-in demo user on a 1600dp-tall
 * screen. A questionnaire opens only once a hospital is known. The hospital comes either from the
 * chooser screen or from a hospitalBean extra, and the extra disables the chooser. The submit test
 * answers three questions and waits for the form to close. It then reopens the same questionnaire
 * to show that the server refuses a second answer for that hospital.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J34: choose the hospital, answer the outpatient questionnaire and submit it; the server takes it once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SatisfySurveyActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
        AppServer.loginDemoUser();
        MyApplication.getInstance().init();
    }

    @Test
    public void chooseHospitalAnswerAndSubmit() {
        SatisfySurveyActivity survey = Robolectric.buildActivity(SatisfySurveyActivity.class).setup().get();
        // The chooser is launched from the hospital row, its first row is tapped, and answer hands
        // its result back to the survey screen.
        ChooseHospitalActivity chooser = (ChooseHospitalActivity) ContentSteps.openPicker(survey, R.id.rl_choose_hospital);
        JobSteps.tapRow(chooser, 0);
        JobSteps.answer(survey, chooser);
        assertEquals("市第一人民医院", JobSteps.text(survey, R.id.tv_hospital_name));

        ContentSteps.tap(survey, R.id.rl_outpatient);
        // The outpatient row opens the questionnaire form titled for outpatients.
        QuestionnaireDetailActivity form = JobSteps.next(survey);
        assertEquals("门诊患者问卷调查", form.getTitleBar().getTitleView().getText().toString());
        QuestionnaireDetailActivityTest.choose(form, 0, 1);
        QuestionnaireDetailActivityTest.choose(form, 1, 0);
        QuestionnaireDetailActivityTest.write(form, 2, "候诊区座位少");
        ContentSteps.tap(form, R.id.btn_submit);
        // Submission goes to the server, and the form closes only once it is accepted.
        AppServer.waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // 再次打开：服务端已记下这份问卷，页面提示后关闭
        ContentSteps.tap(survey, R.id.rl_outpatient);
        // The server already holds this answer, so the reopened form toasts and closes itself
        // without any input.
        QuestionnaireDetailActivity again = JobSteps.next(survey);
        AppServer.waitUntil(again::isFinishing);
        assertEquals("您已评价过该医院", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void surveyNeedsAHospital() {
        SatisfySurveyActivity survey = Robolectric.buildActivity(SatisfySurveyActivity.class).setup().get();
        // Without a hospital, tapping the in-hospital row only toasts and starts nothing.
        ContentSteps.tap(survey, R.id.rl_in_hospital);
        assertEquals("请选择就诊医院", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(survey).getNextStartedActivity());

        // 从医院页进入：医院已定，不能再选
        HospitalBean hospital = new Gson().fromJson("{\"hospitalCode\":\"H002\",\"hospitalName\":\"江北中心医院\"}", HospitalBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SatisfySurveyActivity.class).putExtra("hospitalBean", hospital);
        SatisfySurveyActivity fixed = Robolectric.buildActivity(SatisfySurveyActivity.class, intent).setup().get();
        assertFalse(fixed.findViewById(R.id.rl_choose_hospital).isEnabled());
        ContentSteps.tap(fixed, R.id.rl_in_hospital);
        // The in-hospital form receives type 住院 and the locked hospital's code as extras.
        Intent form = shadowOf(fixed).getNextStartedActivity();
        assertEquals("住院", form.getStringExtra("type"));
        assertEquals("H002", form.getStringExtra("hospitalCode"));
    }
}
