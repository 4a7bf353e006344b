/*
 * Robolectric tests of the doctor detail screen through the AppointUi helpers. The logged-in test
 * goes from a hospital's departments to the doctor queue and the detail screen. It waits for the
 * schedule and comments, follows the doctor, and checks that my-doctors lists the doctor. The
 * logged-out test sees the follow tap open the login screen. It then logs in, follows through the
 * API, unfollows from the detail screen and checks that my-doctors reloads empty. followed reads
 * the server's list so that follow state is checked at its source.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DoctorBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: departments, a doctor's schedule and comments, follow, my doctors. */
@RunWith(RobolectricTestRunner.class)
public class DoctorDetailActivityTest {

    @Test
    public void doctorFromDepartmentShowsScheduleAndCommentsAndFollowedOneIsInMyDoctors() {
        AppointUi.start(true);
        // The hospital code given to the department list is expected unchanged on the queue screen
        // it opens.
        Intent intent = new Intent().putExtra("hospitalCodeAndHospitalBranchCode", "H001").putExtra("hospitalName", "市第一人民医院");
        DepartmentListActivity departments = AppointUi.open(DepartmentListActivity.class, intent);
        RecyclerView rv = departments.findViewById(R.id.rv_right);
        // The right list shows the two departments of the first group, and the first of them is
        // tapped.
        AppointUi.rows(rv, 2); // 内科: 心血管内科, 消化内科
        AppointUi.tapRow(rv, 0);
        QueueListActivity doctors = AppointUi.follow(departments, QueueListActivity.class);
        assertEquals("H001", doctors.getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode"));
        rv = doctors.findViewById(R.id.recyclerView);
        AppointUi.rows(rv, 2);
        AppointUi.tapRow(rv, 0);

        DoctorDetailActivity screen = AppointUi.follow(doctors, DoctorDetailActivity.class);
        assertEquals("王建国", AppointUi.text(screen.getWindow().getDecorView(), R.id.tv_name));
        // The schedule list loads after the header, so it is waited for before the comments are
        // read.
        AppServer.waitUntil(() -> AppointUi.adapter(screen.findViewById(R.id.rv)).getData().size() > 0);
        RecyclerView comments = screen.findViewById(R.id.rv_comment);
        AppointUi.rows(comments, 2);
        assertEquals("王主任非常耐心，讲解很清楚。", AppointUi.text(AppointUi.row(comments, 0), R.id.tv_content));

        AppointUi.tap(screen.getTitleBar().getRightView());
        // Following is confirmed by polling the server until it lists exactly one followed doctor.
        AppServer.waitUntil(() -> followed().size() == 1);
        MyDoctorActivity mine = AppointUi.open(MyDoctorActivity.class, new Intent());
        assertEquals("王建国", ((DoctorBean) AppointUi.rows(mine.findViewById(R.id.recyclerView), 1).get(0)).getDoctorName());
    }

    @Test
    public void followAsksForLoginFirstAndSecondTapUnfollows() {
        AppointUi.start(false);
        // The doctor comes straight from the API, so the detail screen opens without going through
        // the lists.
        DoctorBean doctor = AppointUi.api().getDoctorList(Collections.singletonMap("hospitalCode", "H003")).blockingFirst().getData().get(0);
        DoctorDetailActivity screen = AppointUi.open(DoctorDetailActivity.class, new Intent().putExtra("doctorBean", doctor));
        AppointUi.tap(screen.getTitleBar().getRightView());
        // Logged out, the follow tap starts the login screen.
        assertEquals(LoginActivity.class.getName(), AppointUi.started(screen).getComponent().getClassName());

        AppServer.loginDemoUser();
        // Here the follow is done through the API, so only the unfollow goes through the screen.
        AppointUi.api().followDoctor(AppointUi.body("doctorId", doctor.getDoctorId(), "hospitalCode", "H003")).blockingFirst();
        MyDoctorActivity mine = AppointUi.open(MyDoctorActivity.class, new Intent());
        RecyclerView rv = mine.findViewById(R.id.recyclerView);
        AppointUi.rows(rv, 1);
        AppointUi.tapRow(rv, 0);
        screen = AppointUi.follow(mine, DoctorDetailActivity.class);
        AppointUi.tap(screen.getTitleBar().getRightView());
        AppServer.waitUntil(() -> followed().isEmpty());
        // The detail screen's return is handed back with code 0, and my-doctors must then reach
        // zero rows.
        shadowOf(mine).receiveResult(new Intent(mine, DoctorDetailActivity.class), 0, null);
        AppointUi.rows(rv, 0);
    }

    /**
     * The blocking API read returns the content of the current user's followed-doctor page.
     */
    private static List<DoctorBean> followed() {
        return AppointUi.api().getMyDoctorList(new HashMap<>()).blockingFirst().getData().getContent();
    }
}
