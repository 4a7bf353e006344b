/*
 * Tests MakeAppointActivity against a stub server that AppointUi.start sets up anew in each test.
 * A paid slot goes through PayActivity, an SMS-code dialog and PayForResultActivity, and ends paid
 * on the server. A second booking of the same doctor by the same patient on the same day is
 * refused without leaving the screen, and a free slot confirms straight to the result screen.
 * booking() opens the screen the way the schedule does, and records() reads patient 11's bookings
 * from the server.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.server.StubServer;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: book a slot for the chosen patient, pay by bank card, see the result. */
@RunWith(RobolectricTestRunner.class)
public class MakeAppointActivityTest {

    @Test
    public void bookedSlotPaidByCardWithSmsCodeEndsPaid() {
        StubServer server = AppointUi.start(true);
        // The card is added before PayActivity opens, so that screen has a bank to show.
        AppointUi.addCard();
        MakeAppointActivity screen = booking("DR1005", "H001");
        assertEquals("15.00", AppointUi.text(screen.getWindow().getDecorView(), R.id.tv_price));
        AppointUi.tap(screen.findViewById(R.id.btn_go));

        // follow opens the screen the booking screen started, as the given activity class.
        PayActivity pay = AppointUi.follow(screen, PayActivity.class);
        TextView bank = pay.findViewById(R.id.tv_bank_name);
        // The card details load from the server after the screen opens.
        AppServer.waitUntil(() -> "中国工商银行".equals(bank.getText().toString()));
        AppointUi.tap(pay.findViewById(R.id.btn_confirm));
        // The code dialog is a DialogFragment tagged "Pay" and appears only after the confirm
        // request, hence the wait.
        AppServer.waitUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("Pay") != null);
        DialogFragment code = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("Pay");
        ((TextView) code.getDialog().findViewById(R.id.pay_pwd_view)).setText(server.smsCode(AppServer.DEMO_PHONE));

        PayForResultActivity result = AppointUi.follow(pay, PayForResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.ll_success).getVisibility());
        assertEquals(2, records().get(0).getOrderStatus()); // 已支付
    }

    @Test
    public void samePatientSameDoctorSameDayIsRefusedAndFreeSlotNeedsNoPayment() {
        AppointUi.start(true);
        // Books patient 11 into DR1005's first slot through the API, so the UI attempt below hits
        // the same patient, doctor and day.
        AppointUi.book(AppointUi.slot("DR1005").getScheduleId(), "11");
        MakeAppointActivity screen = booking("DR1005", "H001");
        AppointUi.tap(screen.findViewById(R.id.btn_go));
        AppServer.waitUntil(() -> "该就诊人当天已预约该医生".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal no payment screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(2, records().size()); // the seeded visit and the first booking

        // A different doctor and hospital, so the same-day rule does not apply.
        screen = booking("DR2002", "H002"); // 挂号费 0，到院缴费
        AppointUi.tap(screen.findViewById(R.id.btn_go));
        // For a free slot the go button brings up a confirm dialog, and its yes button leads
        // straight to the result screen with no payment step.
        AppointUi.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        PayForResultActivity result = AppointUi.follow(screen, PayForResultActivity.class);
        assertEquals("挂号成功", result.getIntent().getStringExtra("payTag"));
        assertEquals(2, records().get(0).getOrderStatus());
    }

    /** The booking screen for the doctor's first open slot, as the schedule opens it. */
    private static MakeAppointActivity booking(String doctorId, String hospitalCode) {
        // The intent carries only the hospital code and the schedule id of the doctor's first open
        // slot.
        Intent intent = new Intent().putExtra("hospitalCode", hospitalCode).putExtra("scheduleId", AppointUi.slot(doctorId).getScheduleId());
        MakeAppointActivity screen = AppointUi.open(MakeAppointActivity.class, intent);
        TextView price = screen.findViewById(R.id.tv_price);
        TextView patient = screen.findViewById(R.id.tv_patient_name);
        // Price and patient both load from the server; the wait also pins the default patient to
        // 张明 before any tap.
        AppServer.waitUntil(() -> price.length() > 0 && "张明".equals(patient.getText().toString()));
        return screen;
    }

    private static List<AppointRecordBean> records() {
        // Uses the same patient id 11 that the direct booking used; blockingFirst makes the query
        // synchronous and the page's content is returned.
        return AppointUi.api().getAppointRecordList(Collections.singletonMap("patientId", "11")).blockingFirst().getData().getContent();
    }
}
