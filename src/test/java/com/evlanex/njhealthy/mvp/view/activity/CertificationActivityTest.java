/*
 * Robolectric tests of real-name certification against the stub server, plus static helpers that
 * the patient and address tests reuse. Each test starts the server, initialises the app and logs
 * in either a fresh phone or the demo user. It then fills the form through helpers that open the
 * chooser, camera, region and date screens and hand their results back by hand. The helpers click
 * and row deal with click guards and with views the test would otherwise never lay out. find walks
 * the view tree depth first, and fillPerson fills the fields the real-name and add-patient forms
 * share, in form order.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.baidu.ocr.ui.camera.CameraActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.widget.DataFileUtil;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J11: a new user certifies the real name and then sees the verified identity; the form's rules and
 * RealNameFirstActivity. Also the steps the J12-J15 tests share.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationActivityTest {

    /**
     * The form accepts this number; the same digits ending in 1, entered in
     * submitStopsAtTheFirstMissingOrWrongField, fail the format check.
     */
    static final String ID_NO = "11010519491231002X";

    /**
     * The stub server is kept so that loginNewUser can read the SMS code it sent to a phone.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @Test
    public void newUserCertifiesAndSeesIdentity() {
        // This phone is not the demo user's, so the account starts uncertified; the demo user is
        // refused in verifiedUserIsRefusedWithTheServersMessage.
        loginNewUser(server, "13900000011");
        CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        // The card types load asynchronously, and the form shows the first type only once they
        // have arrived.
        AppServer.waitUntil(() -> "居民身份证".equals(text(a.getWindow().getDecorView(), R.id.tv_cardType)));
        choose(a, R.id.tv_cardType, "居民身份证");
        photo(a, R.id.iv_idCard_front);
        photo(a, R.id.iv_idCard_back);
        fillPerson(a, "李华", ID_NO);
        choose(a, R.id.tv_choose_nation, "回族");
        click(a.findViewById(R.id.btn_ensure));
        // A successful submit finishes the screen; only after that are the stored AUTH flag and
        // the next screen checked.
        AppServer.waitUntil(() -> a.isFinishing());

        assertTrue(Hawk.get(ConstData.AUTH, false));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HaveRealNameActivity.class.getName(), next.getComponent().getClassName());
        HaveRealNameActivity shown = Robolectric.buildActivity(HaveRealNameActivity.class, next).setup().get();
        TextView name = shown.findViewById(R.id.tv_name);
        // The verified screen fetches the identity itself, so the name appears only after a wait.
        AppServer.waitUntil(() -> "李华".equals(name.getText().toString()));
        assertEquals(ID_NO, ((TextView) shown.findViewById(R.id.tv_id_no)).getText().toString());
    }

    @Test
    public void submitStopsAtTheFirstMissingOrWrongField() {
        loginNewUser(server, "13900000012");
        CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        AppServer.waitUntil(() -> "居民身份证".equals(text(a.getWindow().getDecorView(), R.id.tv_cardType)));
        View ensure = a.findViewById(R.id.btn_ensure);
        // Each submit stops at the first failing check: name, then number present, then number
        // format, then front photo, then back photo.
        click(ensure);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.et_real_name, "李华");
        click(ensure);
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.et_idCard_number, "110105194912310021");
        click(ensure);
        assertEquals("证件号码格式不正确", ShadowToast.getTextOfLatestToast());
        setText(a, R.id.et_idCard_number, ID_NO);
        click(ensure);
        assertEquals("请上传身份证人像面", ShadowToast.getTextOfLatestToast());
        // The upload fills the name and number from the picture, and here they come back empty, so
        // both are entered again.
        photo(a, R.id.iv_idCard_front);
        // the upload fills the form from the picture (empty here, the server has no OCR)
        setText(a, R.id.et_real_name, "李华");
        setText(a, R.id.et_idCard_number, ID_NO);
        click(ensure);
        assertEquals("请上传身份证国徽面", ShadowToast.getTextOfLatestToast());
        // a passport number needs no ID-number check, one photo, and the type change drops the old one
        choose(a, R.id.tv_cardType, "护照");
        setText(a, R.id.et_idCard_number, "E12345678");
        click(ensure);
        assertEquals("请上传证件照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verifiedUserIsRefusedWithTheServersMessage() {
        // The demo user is already verified, so the server rejects the submit; its message is
        // shown as a toast and the screen stays open.
        AppServer.loginDemoUser();
        CertificationActivity a = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        AppServer.waitUntil(() -> "居民身份证".equals(text(a.getWindow().getDecorView(), R.id.tv_cardType)));
        photo(a, R.id.iv_idCard_front);
        photo(a, R.id.iv_idCard_back);
        fillPerson(a, "李华", ID_NO);
        choose(a, R.id.tv_choose_nation, "汉族");
        click(a.findViewById(R.id.btn_ensure));
        AppServer.waitUntil(() -> "您已完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void realNameFirstGoesOnOnlyWithTypeNameAndNumber() {
        RealNameFirstActivity a = Robolectric.buildActivity(RealNameFirstActivity.class).setup().get();
        View page = a.getWindow().getDecorView();
        AppServer.waitUntil(() -> "居民身份证".equals(text(page, R.id.tv_card_type)));
        choose(a, R.id.tv_card_type, "护照");
        assertEquals("护照", text(page, R.id.tv_card_type));
        View next = a.findViewById(R.id.btn_next);
        setText(a, R.id.et_real_name, "李华");
        // Next stays disabled until both the name and the number are filled in, and a name of only
        // a space counts as empty.
        assertFalse(next.isEnabled());
        setText(a, R.id.et_idcard_number, "E12345678");
        assertTrue(next.isEnabled());
        setText(a, R.id.et_real_name, " ");
        assertFalse(next.isEnabled());
    }

    // ---- shared helpers for the real-name, patient and address tests ----

    /** Logs a new phone in by the SMS code the server sent, storing what LoginPresenter stores. */
    static void loginNewUser(StubServer server, String phone) {
        HttpApi api = Http.http.createApi(HttpApi.class);
        // A code is requested first so the server has one for this phone, which smsCode then
        // returns for the login.
        api.getCode(body("mobile", phone)).blockingFirst();
        LoginBean login = api.toLogin(body("mobile", phone, "smsCode", server.smsCode(phone))).blockingFirst().getData();
        Hawk.put(ConstData.TOKEN, login.getToken());
        Hawk.put(ConstData.PHONE, phone);
        // The token, phone and auth flag stored here are what the screens read for the logged-in
        // user.
        Hawk.put(ConstData.AUTH, login.getAuth());
    }

    /**
     * kv holds key, value, key, value in turn; an odd count fails on kv[i + 1], a non-String key
     * fails the cast, and for a repeated key the last value wins.
     */
    static okhttp3.RequestBody body(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return RequestBodyUtil.creatJsonRequestBody(map);
    }

    /** A click that ButterKnife's debounce (re-armed by a message a test's end may drop) and SingleClick let through. */
    static void click(View view) {
        // The click guards are re-armed first; assertTrue then fails when the view has no click
        // listener, because performClick returns false in that case.
        AppServer.allowClicks();
        assertTrue(view.performClick());
    }

    static View row(RecyclerView list, int position) {
        // The list is measured and laid out at a fixed 1080 by 4000 so that view holders exist; a
        // position beyond what fits gives a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a field that opens ChooseTypeActivity, taps the entry named so and hands the result back. */
    static void choose(Activity a, int viewId, String name) {
        click(a.findViewById(viewId));
        Intent asked = shadowOf(a).getNextStartedActivity();
        ChooseTypeActivity chooser = Robolectric.buildActivity(ChooseTypeActivity.class, asked).setup().get();
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The entries load asynchronously, so the test waits for adapter data before searching by
        // name.
        AppServer.waitUntil(() -> !adapter.getData().isEmpty());
        int position = 0;
        while (!name.equals(chooser.typeBeans.get(position).getName())) position++;
        click(row(list, position));
        shadowOf(a).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Takes a photo with the OCR camera stand-in and waits until the screen has uploaded it. */
    static void photo(Activity a, int viewId) {
        // The storage and camera permissions are granted so that tapping the photo view opens the
        // camera instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        click(a.findViewById(viewId));
        Intent asked = shadowOf(a).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked).setup().get();
        shadowOf(a).receiveResult(asked, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The screen deletes its saved photo file once it has uploaded the photo, so the file's
        // absence is what the test waits for.
        AppServer.waitUntil(() -> !DataFileUtil.getSaveFile(a).exists());
    }

    /** Picks province, city and district in the region picker that the view opens. */
    static void pickRegion(Activity a, int viewId, String... names) {
        click(a.findViewById(viewId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : names) {
            // Each pick replaces the list's entries with the next level, so the ListView is looked
            // up again for every name.
            ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
            int position = 0;
            while (!name.equals(list.getAdapter().getItem(position).toString())) position++;
            // The item click is sent with a null view, so the picker's listener must work from the
            // position alone.
            list.performItemClick(null, position, position);
        }
    }

    static void pickDate(Activity a, int viewId, int year, int month, int day) {
        click(a.findViewById(viewId));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is 1-based here and 0-based in DatePickerDialog, so 12 becomes 11 for December.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        // The search is pre-order, so the first match in tree order is returned; null means there
        // is no view of that type.
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(View root, int viewId) {
        // A missing id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException.
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    static void setText(Activity a, int viewId, String text) {
        ((EditText) a.findViewById(viewId)).setText(text);
    }

    /** The fields the real-name and add-patient forms share (the same ids), filled in form order. */
    static void fillPerson(Activity a, String name, String idNo) {
        setText(a, R.id.et_real_name, name);
        setText(a, R.id.et_idCard_number, idNo);
        // The birth date, contact number, region and address are fixed values; only the name and
        // ID number vary between callers.
        pickDate(a, R.id.tv_choose_birth, 1949, 12, 31);
        choose(a, R.id.tv_marital_status, "已婚");
        setText(a, R.id.et_contact_number, "13900000011");
        pickRegion(a, R.id.tv_choose_address, "江苏省", "南京市", "鼓楼区");
        setText(a, R.id.et_address, "北京西路 2 号");
        choose(a, R.id.tv_job, "职员");
    }
}
