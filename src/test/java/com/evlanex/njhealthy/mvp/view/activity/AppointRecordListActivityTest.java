/*
 * Tests appointment records across the record list, order detail, record detail and comment
 * screens. Bookings are made directly at the server with AppointUi.book and read back through
 * records(patientId). Each screen is then opened with an intent built in this file.
 * HOSCODE_PID_DATE packs the hospital code, the patient id and a date separated by commas, and
 * recordList always uses patient 11. Server answers arrive asynchronously, so checks wait with
 * AppServer.waitUntil or AppointUi.rows.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.server.StubServer;

import com.xw.util.DateUtil;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: appointment records, their filters, order and record detail, cancel, rating the doctor. */
@RunWith(RobolectricTestRunner.class)
public class AppointRecordListActivityTest {

    @Before
    public void setUp() {
        // A fresh server with the demo user logged in, so each test starts from the server's
        // seeded records.
        AppointUi.start(true);
    }

    @Test
    public void paidRecordCancelledFromItsOrderDetailIsRefundedAndFreesTheSlot() {
        String slot = AppointUi.slot("DR2002").getScheduleId(); // 挂号费 0 即已支付，每时段 3 个号
        // Booking the demo user and two new children fills the slot, so the doctor's first open
        // slot must move to a different one.
        AppointUi.book(slot, "11");
        AppointUi.book(slot, AppointUi.addChild("320102201501011230"));
        AppointUi.book(slot, AppointUi.addChild("320102201801011238"));
        assertNotEquals(slot, AppointUi.slot("DR2002").getScheduleId());

        // Filters on hospital H002 and the date of patient 11's new booking.
        AppointRecordListActivity list = recordList("H002", records("11").get(0).getAppointDate());
        RecyclerView rv = list.findViewById(R.id.rv);
        // Waits until the list holds exactly the one paid record.
        AppointUi.rows(rv, 1);
        assertEquals("已支付", AppointUi.text(AppointUi.row(rv, 0), R.id.tv_state));
        // The cancel in the order detail goes through a confirm dialog, and the detail screen
        // finishes once the server has answered.
        AppointUi.tapRow(rv, 0);
        OrderDetailActivity detail = AppointUi.follow(list, OrderDetailActivity.class);
        AppointUi.tap(detail.findViewById(R.id.btn_gray));
        AppointUi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppServer.waitUntil(detail::isFinishing);
        // Forwards the detail screen's result code so the list reloads.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);

        // The test waits on the data rather than the view; status 3 is the one shown as refunded.
        AppServer.waitUntil(() -> ((AppointRecordBean) AppointUi.adapter(rv).getData().get(0)).getOrderStatus() == 3);
        assertEquals("已退款", AppointUi.text(AppointUi.row(rv, 0), R.id.tv_state));
        // The refund frees a place, so the first open slot is again the one that was booked.
        assertEquals(slot, AppointUi.slot("DR2002").getScheduleId());
    }

    @Test
    public void recordsAreFilteredByHospitalAndPatient() {
        // Patient 11 books with DR1005 at H001, and the child books with DR2002.
        String child = AppointUi.addChild("320102201501011230");
        AppointUi.book(AppointUi.slot("DR1005").getScheduleId(), "11");
        AppointUi.book(AppointUi.slot("DR2002").getScheduleId(), child);
        String mine = records("11").get(0).getAppointDate();
        String childs = records(child).get(0).getAppointDate();
        // Both dates are strings in one format, so compareTo picks the later date of the two
        // bookings.
        AppointRecordListActivity list = recordList("H001", mine.compareTo(childs) > 0 ? mine : childs);
        RecyclerView rv = list.findViewById(R.id.rv);
        // With H001 and patient 11, only the DR1005 booking is listed.
        assertEquals("周涛", ((AppointRecordBean) AppointUi.rows(rv, 1).get(0)).getDoctorName());

        AppointUi.tap(list.findViewById(R.id.rl_choose_hospital));
        // The intent from the for-result start is needed so the chosen hospital's result can be
        // matched back to it.
        Intent ask = shadowOf(list).getNextStartedActivityForResult().intent;
        ChooseHospitalActivity chooser = AppointUi.open(ChooseHospitalActivity.class, ask);
        RecyclerView hospitals = chooser.findViewById(R.id.recyclerView);
        AppointUi.rows(hospitals, 3);
        AppointUi.tapRow(hospitals, 1); // 江北中心医院
        // Forwards both the chooser's result code and its result intent, which carries the
        // hospital that was picked.
        shadowOf(list).receiveResult(ask, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Patient 11 has no booking at the chosen hospital, so the list becomes empty.
        AppointUi.rows(rv, 0);

        AppointUi.tap(list.findViewById(R.id.rl_choose_patient));
        // Index 1 is the child, added after the demo user's own patient entry; choosing the child
        // lists the DR2002 booking.
        List<PatientBean> patients = AppointUi.api().getPatientList().blockingFirst().getData();
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("PatientBean", patients.get(1)));
        assertEquals("郑伟", ((AppointRecordBean) AppointUi.rows(rv, 1).get(0)).getDoctorName());
    }

    @Test
    public void unpaidOrderCountsDownToPaymentAndPastVisitHasInvoiceButCannotBeCancelled() {
        AppointUi.book(AppointUi.slot("DR1005").getScheduleId(), "11");
        List<AppointRecordBean> records = records("11"); // the new booking, then the seeded 2024 visit
        OrderDetailActivity unpaid = orderDetail(records.get(0));
        // An unpaid order shows its status followed by a countdown in brackets.
        AppServer.waitUntil(() -> AppointUi.text(unpaid.getWindow().getDecorView(), R.id.tv_status).startsWith("待支付("));
        AppointUi.tap(unpaid.findViewById(R.id.btn_blue));
        Intent pay = AppointUi.started(unpaid);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The pay button opens the cashier for this order's own pay number.
        assertEquals(records.get(0).getPayNo(), pay.getStringExtra("payNo"));

        OrderDetailActivity visited = orderDetail(records.get(1));
        AppointUi.tap(visited.getTitleBar().getRightView()); // 查看发票
        // The invoice link carries the settle number of the seeded visit.
        assertTrue(AppointUi.started(visited).getStringExtra("url").endsWith("invoice.html?settleNo=S20240509093500031"));
        AppointUi.tap(visited.findViewById(R.id.btn_gray));
        AppointUi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        // The server refuses to cancel a visit whose date has passed, and the screen stays open.
        AppServer.waitUntil(() -> "已过就诊时间，不能退号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(visited.isFinishing());
    }

    @Test
    public void recordDetailCancelsByPatientHospitalAndDate() {
        AppointUi.book(AppointUi.slot("DR2002").getScheduleId(), "11");
        AppointRecordDetailActivity screen = AppointUi.open(AppointRecordDetailActivity.class,
                new Intent().putExtra("AppointRecordBean", records("11").get(0)));
        assertEquals("已挂号", AppointUi.text(screen.getWindow().getDecorView(), R.id.tv_state));
        AppointUi.tap(screen.findViewById(R.id.btn_cancel_appoint));
        AppointUi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppServer.waitUntil(screen::isFinishing);
        // The record detail finishes with RESULT_OK after the cancel, and the server then holds
        // status 3 for the booking.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(3, records("11").get(0).getOrderStatus());
    }

    @Test
    public void ratingNeedsWordsAndIsAddedToTheDoctorsComments() {
        AppointRecordBean visit = records("11").get(0); // the seeded, paid visit to 王建国
        // The order number passed to the screen is the record's pay number.
        CommentActivity screen = AppointUi.open(CommentActivity.class, new Intent().putExtra("orderNo", visit.getPayNo())
                .putExtra("hospitalCode", "H001").putExtra("HOSCODE_PID_DATE", "H001,11," + visit.getAppointDate()));
        AppServer.waitUntil(() -> "王建国".equals(AppointUi.text(screen.getWindow().getDecorView(), R.id.tv_doctor_name)));
        // An empty rating is refused before any request is sent.
        AppointUi.tap(screen.findViewById(R.id.btn_submit));
        assertEquals("请写下您对医生的评价", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_content)).setText("讲解清楚");
        AppointUi.tap(screen.findViewById(R.id.btn_submit));
        // A successful submit leads on to the record list.
        AppointUi.follow(screen, AppointRecordListActivity.class);
        List<CommentBean> comments = AppointUi.api().getDoctorCommentList(Collections.singletonMap("doctorId", "DR1001"))
                .blockingFirst().getData().getContent();
        // The new comment is last in the doctor's comment list.
        assertEquals("讲解清楚", comments.get(comments.size() - 1).getContent());
        // The visit's evaluate status becomes 1 once it has been rated.
        assertEquals(1, records("11").get(0).getEvaluateStatus());
    }

    @Test
    public void afterALoadMoreAPickedPatientStartsAtPageOneAFailedOneKeepsTheRecordsAndNoPatientIsAsked() {
        // Restarts the server so that this test holds a handle to it and can stop it later.
        StubServer server = AppointUi.start(true);
        String child = AppointUi.addChild("320102201501011230");
        // Builds the schedule id from the doctor, today's date and an index of 0, so that both
        // patients book the same slot today.
        String today = "DR2003-" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-0";
        AppointUi.book(today, "11");
        AppointUi.book(today, child);
        // No extras are passed, so no hospital or patient is given; one row is listed although two
        // orders exist.
        AppointRecordListActivity list = AppointUi.open(AppointRecordListActivity.class, new Intent());
        RecyclerView rv = list.findViewById(R.id.rv);
        AppointUi.rows(rv, 1);
        int[] answers = {0};
        // Counts adapter change notifications, so the test can wait for the load-more answer.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                answers[0]++;
            }
        });
        // Page 2 adds nothing, but it still moves the list's paging forward.
        list.onLoadMore(list.findViewById(R.id.refreshLayout)); // page 2: nothing more
        AppServer.waitUntil(() -> answers[0] == 1);
        AppointUi.tap(list.findViewById(R.id.rl_choose_patient));
        PatientBean patient = AppointUi.api().getPatientList().blockingFirst().getData().get(1);
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("PatientBean", patient));
        // After a patient is picked, the list must hold only the child's record, loaded from page
        // 1 rather than appended to the old rows.
        AppServer.waitUntil(() -> child.equals(((AppointRecordBean) AppointUi.adapter(rv).getData().get(0)).getPatientId()));
        assertEquals(1, AppointUi.adapter(rv).getData().size());

        // With the server stopped, load more fails with the network toast, and the rows and page 1
        // are kept.
        server.stop();
        list.onLoadMore(list.findViewById(R.id.refreshLayout));
        AppServer.waitUntil(() -> "当前网络不可用，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, AppointUi.adapter(rv).getData().size());
        assertEquals(1, list.page);

        // A new user on a new server has no patient, so opening the list must ask for one.
        AccountSteps.loginNewUser(AppointUi.start(false), "13900000123");
        AppointUi.open(AppointRecordListActivity.class, new Intent());
        AppServer.waitUntil(() -> "请选择就诊人".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A scroll hands the row of the order due first to a later unpaid order: the first order's timer no longer hides it. */
    @Test
    public void recycledRowCountsDownOnlyItsNewOrder() throws InterruptedException {
        AppointUi.book(AppointUi.slot("DR1005").getScheduleId(), "11");
        Thread.sleep(3000); // the second order is due at least two seconds later
        AppointUi.book(AppointUi.slot("DR1002").getScheduleId(), "11");
        List<AppointRecordBean> records = records("11");
        String a = records.get(0).getAppointDate(), b = records.get(1).getAppointDate();
        RecyclerView rv = recordList("H001", a.compareTo(b) > 0 ? a : b).findViewById(R.id.rv);
        List<?> rows = AppointUi.rows(rv, 2);
        // The index of the row whose order is due first.
        int first = deadline(rows.get(0)) < deadline(rows.get(1)) ? 0 : 1;
        View row = AppointUi.row(rv, first);
        ((BaseQuickAdapter) AppointUi.adapter(rv)).bindViewHolder(rv.getChildViewHolder(row), 1 - first);
        // Advances the main looper past the first order's deadline plus one second; a timer left
        // over from the first order would hide the countdown by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(deadline(rows.get(first)) - System.currentTimeMillis() + 1000));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_countdown).getVisibility());
    }

    /**
     * Parses the record's deadline string with FORMAT_YMDHMS into epoch milliseconds.
     */
    private static long deadline(Object record) {
        return DateUtil.str2Long(((AppointRecordBean) record).getDeadLineAt(), DateUtil.FORMAT_YMDHMS);
    }

    private static AppointRecordListActivity recordList(String hospitalCode, String date) {
        return AppointUi.open(AppointRecordListActivity.class, new Intent().putExtra("HOSCODE_PID_DATE", hospitalCode + ",11," + date));
    }

    private static OrderDetailActivity orderDetail(AppointRecordBean record) {
        return AppointUi.open(OrderDetailActivity.class, new Intent().putExtra("AppointRecordBean", record));
    }

    private static List<AppointRecordBean> records(String patientId) {
        // Returns the content of the first page of the patient's records as the server sends it.
        return AppointUi.api().getAppointRecordList(Collections.singletonMap("patientId", patientId)).blockingFirst().getData().getContent();
    }
}
