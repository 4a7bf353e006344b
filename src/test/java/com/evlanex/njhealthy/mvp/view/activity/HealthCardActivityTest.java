/*
 * Tests the health card screen against the app's test server. The card first shows the default
 * patient with a masked ID card number and a QR code, which qr() reads back from the image view
 * with ZXing. Choosing another patient goes through the patient chooser, whose result is delivered
 * back to the card screen. The card must then show that patient's relation, unmasked
 * passport-style number and the e-health card id the server reports.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.row;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J14: the health card shows the chosen patient's name, ID number and card QR code. */
@RunWith(RobolectricTestRunner.class)
public class HealthCardActivityTest {

    @Before
    public void setUp() {
        // Server, then app init, then the demo login, in that order.
        AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
    }

    @Test
    public void showsTheChosenPatientsCardWithItsQrCode() throws Exception {
        // Adds a second patient, 王芳, with document type 03 and number E12345678, so the chooser
        // has two rows.
        PatientListActivityTest.addPatient(true, "王芳", "03", "E12345678");
        HealthCardActivity card = Robolectric.buildActivity(HealthCardActivity.class).setup().get();
        // The decor view lets the text helper search the whole window.
        View page = card.getWindow().getDecorView();
        AppServer.waitUntil(() -> "张明".equals(text(page, R.id.tv_name)));
        assertEquals("证件号：320102********1234", text(page, R.id.tv_idcard_num));
        // The QR code carries the default patient's e-health card id.
        assertEquals("EHC0101123400011", qr(card));

        click(card.findViewById(R.id.rl_choose_patient));
        // The chooser intent is kept so its result can be delivered back below.
        Intent asked = shadowOf(card).getNextStartedActivity();
        ChoosePatientActivity choose = Robolectric.buildActivity(ChoosePatientActivity.class, asked).setup().get();
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        // The chooser's patient list loads asynchronously; both patients must be in before row 1
        // is tapped.
        AppServer.waitUntil(() -> choose.patientBeanList.size() == 2);
        click(row(rows, 1));
        // Feeds the chooser's result code and intent to the card screen as its activity result.
        shadowOf(card).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        AppServer.waitUntil(() -> "王芳".equals(text(page, R.id.tv_name)));

        assertEquals("父母", text(page, R.id.btn_relation));
        // only the ID card number (types 01, 02) is masked
        assertEquals("证件号：E12345678", text(page, R.id.tv_idcard_num));
        // The expected QR text is the card id the server returns for the second patient's id.
        String cardId = Http.http.createApi(HttpApi.class).getPatientInfo(choose.patientBeanList.get(1).getId() + "")
                .blockingFirst().getData().getEhealthCardId();
        assertEquals(cardId, qr(card));
    }

    private static String qr(HealthCardActivity card) throws Exception {
        // The card screen shows the code as a BitmapDrawable.
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Copies every pixel as ARGB ints, row by row; a 300 by 300 code gives 90000 values.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels);
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes; a code
        // that cannot be read throws, failing the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
