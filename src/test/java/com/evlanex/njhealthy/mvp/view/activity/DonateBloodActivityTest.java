/*
 * Drives the blood donation flow end to end against the app's test server under Robolectric. setUp
 * starts the job helpers and opens the donation home screen before each test, and both tests reach
 * the appointment form the same way: through the notice page that notice() opens and waits out.
 * fill() then sets the form's fields in the order the form demands. The first test books, reads
 * the booking back from the record list, cancels it and follows a menu action to a web page. The
 * second test checks the prompts for missing fields and that the server refuses a second pending
 * booking.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.adapter;
import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.utils.MenuUtil;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J31: a blood donation appointment, listed for its patient and cancelled; the blood_site menu opens the blood centre page. */
@RunWith(RobolectricTestRunner.class)
public class DonateBloodActivityTest {

    /**
     * Home screen shared by the helpers and both tests; each test gets a fresh one from setUp, and
     * the record list and menu action are started from it.
     */
    private DonateBloodActivity donate;

    @Before
    public void setUp() {
        // Runs before the screen opens so the screen starts with the helpers' prepared state.
        JobSteps.start();
        donate = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), DonateBloodActivity.class));
    }

    /** The notice page the appoint entry opens, read for its ten seconds. */
    private WebViewBtnActivity notice() {
        JobSteps.allowClick();
        // tv_appoint is the entry that starts the notice page, which JobSteps.next then returns as
        // the next started activity.
        donate.findViewById(R.id.tv_appoint).performClick();
        WebViewBtnActivity tips = JobSteps.next(donate);
        // Advances the main looper's clock by 11 seconds, one past the ten-second reading time, so
        // tasks due at that mark have run before the page's button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        return tips;
    }

    /** Fills the form: patient, the day in some days, blood type and the first open place. */
    private static void fill(Activity appoint, int inDays, String type) {
        // Index 0 takes the first patient in the picker; the first test expects that to be 张明.
        JobSteps.pick(appoint, R.id.tv_choose_person, 0);
        Calendar day = Calendar.getInstance();
        // Calendar rolls over month and year, so 30 December plus 3 days gives 2 January of the
        // next year.
        day.add(Calendar.DAY_OF_MONTH, inDays);
        // Calendar.MONTH is zero-based, so January reads 0 and is passed as 1.
        JobSteps.pickDate(appoint, R.id.tv_choose_date, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // The type dialog only opens after a date is chosen; the second test shows that asking for
        // the place before date and type gets a prompt instead.
        click(appoint, R.id.tv_choose_type);
        JobSteps.tapInDialog(type);
        // Place is picked last because the form refuses it until date and type are set.
        JobSteps.pick(appoint, R.id.tv_choose_address, 0);
    }

    /**
     * Clicks a view on any screen, running allowClick first as the other clicks in this file do.
     */
    private static void click(Activity screen, int id) {
        JobSteps.allowClick();
        screen.findViewById(id).performClick();
    }

    @Test
    public void appointsListsAndCancelsDonation() {
        WebViewBtnActivity tips = notice();
        Activity appoint = JobSteps.openPicker(tips, R.id.btn);
        // Books three days ahead for whole blood.
        fill(appoint, 3, "全血");
        // Joining the three labels with spaces lets one assertion check patient, type and place
        // together.
        assertEquals("张明 全血 市血液中心献血屋", text(appoint, R.id.tv_choose_person) + " " + text(appoint, R.id.tv_choose_type) + " " + text(appoint, R.id.tv_choose_address));
        click(appoint, R.id.btn_submit);
        // Submission answers asynchronously, so the test polls until the form closes itself on
        // success.
        AppServer.waitUntil(appoint::isFinishing);
        assertEquals("预约成功,可在预约记录里面查看", JobSteps.toast());
        // The form's result is handed back to the notice page, which is then expected to finish
        // too.
        JobSteps.answer(tips, appoint);
        assertTrue(tips.isFinishing());

        click(donate, R.id.tv_record);
        DonateBloodAppointRecordActivity records = JobSteps.next(donate);
        // The record list fills from the server, so the test waits for exactly the one booking
        // just made.
        AppServer.waitUntil(() -> adapter(records).getData().size() == 1);
        DonateBloodAppointRecordBean record = (DonateBloodAppointRecordBean) adapter(records).getData().get(0);
        // The stored date must equal the text the form showed, and a fresh booking carries status
        // id 5.
        assertEquals("市血液中心献血屋 " + text(appoint, R.id.tv_choose_date) + " 全血 5",
                record.getPlaceName() + " " + record.getAppDate() + " " + record.getBloodType() + " " + record.getStatusId());
        JobSteps.row(records, R.id.recyclerView, 0).findViewById(R.id.btn_cancel).performClick();
        // The cancel button asks for confirmation; yes on the newest dialog sends the
        // cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The list refreshes with the cancelled status 7; "7".equals keeps a null status from
        // throwing while polling.
        AppServer.waitUntil(() -> "7".equals(((DonateBloodAppointRecordBean) adapter(records).getData().get(0)).getStatusId()));

        // Gson reads this single-quoted, unquoted-key JSON because its fromJson parses leniently.
        MenuUtil.onMenuClick(donate, new Gson().fromJson("{action: 'blood_site'}", MenuBean.class));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        AppServer.waitUntil(() -> shadowOf(donate).peekNextStartedActivity() != null);
        Intent page = shadowOf(donate).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("血液中心 http://www.health-portal.example/page/blood/site.html", page.getStringExtra("title") + " " + page.getStringExtra("url"));
    }

    /** The form asks for each field in turn and for date and type before the place; the server takes one pending appointment. */
    @Test
    public void formAsksInTurnAndOnlyOnePendingAppointment() {
        Activity appoint = JobSteps.openPicker(notice(), R.id.btn);
        // An empty submit stops at the first missing field, the patient.
        click(appoint, R.id.btn_submit);
        assertEquals("请选择服务对象", JobSteps.toast());
        JobSteps.pick(appoint, R.id.tv_choose_person, 0);
        click(appoint, R.id.btn_submit);
        assertEquals("请选择预约日期", JobSteps.toast());
        // Tapping the place field before date and type gives the combined prompt and no picker.
        click(appoint, R.id.tv_choose_address);
        assertEquals("请选择预约日期和献血类型", JobSteps.toast());
        // Two days ahead for component blood; this booking stays pending.
        fill(appoint, 2, "成分血");
        click(appoint, R.id.btn_submit);
        AppServer.waitUntil(appoint::isFinishing);

        Activity second = JobSteps.openPicker(notice(), R.id.btn);
        fill(second, 5, "全血");
        click(second, R.id.btn_submit);
        // The refusal arrives as a toast from the server's answer, so the test polls for it.
        AppServer.waitUntil(() -> "已有待献血的预约，请先取消".equals(JobSteps.toast()));
        // A refused booking leaves the form open.
        assertFalse(second.isFinishing());
    }
}
