/*
 * Drives the patient screens of the demo user: the list, the add page, the detail page with its
 * edit and delete actions, and the chooser that asks for missing data to be completed. Form
 * filling uses the helpers imported from CertificationActivityTest. Each change is confirmed
 * twice: in the list, after the child screen's result is passed back by hand, and on the server
 * through the patients helper. addPatient puts a patient in place over HTTP before a test starts,
 * with or without contact data.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.body;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.choose;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.fillPerson;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.photo;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.pickDate;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.pickRegion;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.row;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.setText;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J12: the patient list; add a patient, open, edit and delete it. */
@RunWith(RobolectricTestRunner.class)
public class PatientListActivityTest {

    @Before
    public void setUp() {
        AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
    }

    @Test
    public void addOpenEditAndDeleteAPatient() {
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The demo user starts with exactly one patient; the list field is read directly instead
        // of counting rows.
        AppServer.waitUntil(() -> list.patientBeanList.size() == 1);
        // The list shows the ID number masked, not in full.
        assertEquals("320102********1234", text(row(rows, 0), R.id.tv_number));

        // The title bar's right view opens the add page; the started intent is kept as asked so
        // the result can be routed back to the list.
        click(list.getTitleBar().getRightView());
        Intent asked = shadowOf(list).getNextStartedActivity();
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class, asked).setup().get();
        // The default card type label appearing means the add page has finished loading.
        AppServer.waitUntil(() -> "居民身份证".equals(text(add.getWindow().getDecorView(), R.id.tv_cardType)));
        photo(add, R.id.iv_idCard_front);
        photo(add, R.id.iv_idCard_back);
        fillPerson(add, "张小明", "320106200003150042");
        choose(add, R.id.tv_choose_nation, "汉族");
        choose(add, R.id.tv_relation, "子女");
        click(add.findViewById(R.id.btn_confirm));
        AppServer.waitUntil(add::isFinishing);
        // Handing the add page's result code to the list makes it reload, which gives the second
        // row.
        shadowOf(list).receiveResult(asked, shadowOf(add).getResultCode(), null);
        AppServer.waitUntil(() -> list.patientBeanList.size() == 2);
        assertEquals("子女", text(row(rows, 1), R.id.tv_relation));

        click(row(rows, 1));
        asked = shadowOf(list).getNextStartedActivity();
        PatientDetailActivity detail = Robolectric.buildActivity(PatientDetailActivity.class, asked).setup().get();
        View page = detail.getWindow().getDecorView();
        assertEquals("张小明", text(page, R.id.et_real_name));
        assertEquals("女", text(page, R.id.tv_choose_sex));
        // The first tap on the right view turns on editing; the second, below, saves, after which
        // the label goes back to "编辑".
        click(detail.getTitleBar().getRightView());
        setText(detail, R.id.et_contact_number, "13900000022");
        click(detail.findViewById(R.id.tv_choose_sex));
        JobSteps.tapInDialog("男");
        pickDate(detail, R.id.tv_choose_birth, 2000, 3, 16);
        click(detail.getTitleBar().getRightView());
        AppServer.waitUntil(() -> "编辑".equals(detail.getTitleBar().getRightView().getText().toString()));
        // Read from the server, not the screen, so these check what was actually saved; index 1 is
        // the patient added above.
        assertEquals("13900000022", patients().get(1).getContactPhone());
        assertEquals("男", patients().get(1).getSex());
        assertEquals("2000-03-16", patients().get(1).getBirthDay());

        // Delete asks for confirmation; the yes button sends it and closes the detail page.
        click(detail.findViewById(R.id.btn_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppServer.waitUntil(detail::isFinishing);
        shadowOf(list).receiveResult(asked, shadowOf(detail).getResultCode(), null);
        AppServer.waitUntil(() -> list.patientBeanList.size() == 1);
        assertEquals(1, patients().size());
    }

    @Test
    public void choosingAPatientWithMissingDataAsksToCompleteItFirst() {
        // Adds a second patient with only name, ID and relation, so the server marks it as needing
        // more data.
        addPatient(false, "王芳", "01", "320102198506064415");
        // The realName extra names the patient to show as checked, so row 0 is checked and row 1
        // is not.
        ChoosePatientActivity choose = Robolectric.buildActivity(ChoosePatientActivity.class,
                new Intent().putExtra("realName", "张明")).setup().get();
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        AppServer.waitUntil(() -> choose.patientBeanList.size() == 2);
        assertTrue(((CheckBox) row(rows, 0).findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) row(rows, 1).findViewById(R.id.cb)).isChecked());

        // Tapping the incomplete patient shows a dialog; its yes button opens the detail page to
        // complete the data.
        click(row(rows, 1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Intent asked = shadowOf(choose).getNextStartedActivity();
        PatientDetailActivity detail = Robolectric.buildActivity(PatientDetailActivity.class, asked).setup().get();
        setText(detail, R.id.et_contact_number, "13900000033");
        pickRegion(detail, R.id.tv_choose_address, "江苏省", "南京市", "秦淮区");
        setText(detail, R.id.et_address, "中华路 1 号");
        choose(detail, R.id.tv_job, "农民");
        choose(detail, R.id.tv_marital_status, "未婚");
        click(detail.getTitleBar().getRightView());
        AppServer.waitUntil(detail::isFinishing);
        shadowOf(choose).receiveResult(asked, shadowOf(detail).getResultCode(), null);
        // A needAdd of 0 shows the server now treats the patient as complete.
        AppServer.waitUntil(() -> choose.patientBeanList.get(1).getNeedAdd() == 0);

        // The same tap now picks the patient: the chooser sets RESULT_OK and returns the bean
        // under "PatientBean".
        click(row(rows, 1));
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        PatientBean chosen = shadowOf(choose).getResultIntent().getParcelableExtra("PatientBean");
        assertEquals("王芳", chosen.getRealName());
        assertEquals("秦淮区", chosen.getArea());
    }

    @Test
    public void addingThePersonTwiceIsRefusedWithTheServersMessage() {
        // The person is stored complete at the server first, so adding it again from the page must
        // clash.
        addPatient(true, "王芳", "01", "320102198506064415");
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        AppServer.waitUntil(() -> "居民身份证".equals(text(add.getWindow().getDecorView(), R.id.tv_cardType)));
        photo(add, R.id.iv_idCard_front);
        photo(add, R.id.iv_idCard_back);
        fillPerson(add, "王芳", "320102198506064415");
        choose(add, R.id.tv_choose_nation, "汉族");
        click(add.findViewById(R.id.btn_confirm));
        // Confirming without a relation is stopped on the page with a toast, before any request is
        // sent.
        assertEquals("请选择与本人关系", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.tv_relation, "父母");
        click(add.findViewById(R.id.btn_confirm));
        // The server's refusal text is shown as a toast; the page stays open and the server still
        // holds only the two patients.
        AppServer.waitUntil(() -> "该就诊人已添加".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals(2, patients().size());
    }

    /** Adds a patient of the demo user at the server: with or without the contact data. */
    static void addPatient(boolean complete, String name, String idType, String idNo) {
        // body takes keys and values in turns; the complete branch adds sex, phone, address,
        // profession and marital status to the four fields both branches share.
        Http.http.createApi(HttpApi.class).addPatient(complete
                ? body("realName", name, "idNo", idNo, "idType", idType, "relation", "04", "sex", "2", "contactPhone", "13900000044",
                "province", "江苏省", "city", "南京市", "area", "玄武区", "contactAddress", "珠江路 5 号", "profession", "21", "maritalStatus", "20")
                : body("realName", name, "idNo", idNo, "idType", idType, "relation", "04")).blockingFirst();
    }

    static List<PatientBean> patients() {
        // Reads the list straight from the server, blocking until it answers.
        return Http.http.createApi(HttpApi.class).getPatientList().blockingFirst().getData();
    }
}
