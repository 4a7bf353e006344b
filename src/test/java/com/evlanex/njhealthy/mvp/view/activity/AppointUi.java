package com.evlanex.njhealthy.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SchedulItem;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.server.StubServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.robolectric.Robolectric;

/** Shared steps of the hospital and appointment job tests (J16..J20). */
public final class AppointUi {

    private AppointUi() {
    }

    /** Fresh server; the app as after the agreement (MyApplication.init). */
    public static StubServer start(boolean loggedIn) {
        StubServer server = AppServer.start();
        MyApplication.getInstance().init();
        if (loggedIn) {
            AppServer.loginDemoUser();
        }
        return server;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the activity to start the screen and opens it with the intent it was given. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = started(from);
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but got " + next);
        }
        return open(screen, next);
    }

    /** Waits until the activity has started another one and returns its intent. */
    public static Intent started(Activity from) {
        AppServer.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /** Waits until the list holds n rows and returns them. */
    public static List<?> rows(RecyclerView rv, int n) {
        AppServer.waitUntil(() -> adapter(rv).getData().size() == n);
        return adapter(rv).getData();
    }

    /** Lays the list out and returns the row at the data position. */
    public static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position + adapter(rv).getHeaderLayoutCount()).itemView;
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps like a user; resets the SingleClick guard first. */
    public static void tap(View view) {
        AppServer.allowClicks();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapRow(RecyclerView rv, int position) {
        tap(row(rv, position));
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add((V) root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    public static HttpApi api() {
        return Http.http.createApi(HttpApi.class);
    }

    /** JSON body of key, value, key, value... */
    public static RequestBody body(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return RequestBodyUtil.creatJsonRequestBody(map);
    }

    /** The doctor's first open slot in the server's schedule, or null. */
    public static SchedulItem slot(String doctorId) {
        Map<String, String> query = new HashMap<>();
        query.put("doctorId", doctorId);
        for (SchedulBean day : api().getDoctorSchedulList(query).blockingFirst().getData()) {
            List<SchedulItem> open = new ArrayList<>(day.getMorningScheduleList());
            open.addAll(day.getAfternoonScheduleList());
            if (!open.isEmpty()) {
                return open.get(0);
            }
        }
        return null;
    }

    /** Books the slot for the patient at the server; returns the pay number. */
    public static String book(String scheduleId, String patientId) {
        return api().makeAppoint(body("sid", scheduleId, "patientId", patientId)).blockingFirst().getData();
    }

    /** Adds a child of the demo user as a patient; returns its id. */
    public static String addChild(String idNo) {
        api().addPatient(body("realName", "张小" + idNo.charAt(17), "idNo", idNo, "idType", "01", "relation", "03")).blockingFirst();
        List<PatientBean> all = api().getPatientList().blockingFirst().getData();
        return all.get(all.size() - 1).getId() + "";
    }

    /** Binds a bank card with the demo user's phone. */
    public static void addCard() {
        api().addBankCardFirst(body("mobile", AppServer.DEMO_PHONE, "bankCardNum", "6222020000000000123", "bankCode", "ICBC")).blockingFirst();
    }
}
