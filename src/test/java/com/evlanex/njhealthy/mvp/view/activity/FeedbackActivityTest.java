/*
 * Tests the feedback screen with its server: a hospital is chosen in the feedback object picker,
 * text and a picture are added and sent, then the server's feedback list is read back over HTTP to
 * check what it kept. Robolectric's native graphics are used so the bitmap written and compressed
 * here holds real pixels. lastFeedback() and getBytes() fetch that list and the uploaded picture
 * with the logged-in user's token. A second test checks the order of the form's prompts and
 * feedback aimed at the app itself.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.adapter.UploadImageAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J35: choose a hospital to give feedback on, write it, add a picture and send it; the server keeps it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        // Server first, then the demo login and app init; getBytes later reads the login token
        // from Hawk.
        AppServer.start();
        AppServer.loginDemoUser();
        MyApplication.getInstance().init();
    }

    @Test
    public void chooseHospitalWriteAddPictureAndSend() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The chooser is started by tapping tv_choose and cast to its screen class.
        ChooseFeedbackObjectActivity chooser = (ChooseFeedbackObjectActivity) ContentSteps.openPicker(feedback, R.id.tv_choose);
        TabLayout tabs = chooser.findViewById(R.id.tabLayout);
        // Tabs arrive from the server; the test waits for all three before selecting the third.
        AppServer.waitUntil(() -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        // The third tab's hospital list loads asynchronously; it should hold two rows.
        AppServer.waitUntil(() -> JobSteps.adapter(chooser, R.id.rv).getData().size() == 2);
        JobSteps.tapRow(chooser, R.id.rv, 1);
        // Hands the chooser's result back to the feedback screen, which then shows the hospital
        // picked.
        JobSteps.answer(feedback, chooser);
        assertEquals("城南妇幼保健院", JobSteps.text(feedback, R.id.tv_choose));

        ((EditText) feedback.findViewById(R.id.et_content)).setText("妇科候诊时间太长");
        // The image list's first child is the tap target that asks for a picture.
        ContentSteps.tap(((RecyclerView) feedback.findViewById(R.id.rv)).getChildAt(0));
        // The picture request is started for a result; its intent is kept so a result can be
        // delivered to it.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 ARGB bitmap written as PNG gives a real image file to return.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file as the picked content, as a gallery would.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        UploadImageAdapter images = (UploadImageAdapter) JobSteps.adapter(feedback, R.id.rv);
        assertEquals(1, images.getData().size());
        // The adapter keeps a compressed copy whose path ends in _c.jpg.
        assertTrue(images.getData().get(0).getCompressPath().endsWith("_c.jpg"));
        // The compressed bytes are what the upload should carry, so they are kept for the final
        // comparison.
        byte[] sent = Files.readAllBytes(new File(images.getData().get(0).getCompressPath()).toPath());

        ContentSteps.tap(feedback, R.id.btn_submit);
        // Sending answers asynchronously; the screen closes on success.
        AppServer.waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject kept = lastFeedback();
        assertEquals("妇科候诊时间太长", kept.get("question").getAsString());
        // H003 is the code of the hospital chosen in the third tab.
        assertEquals("H003", kept.get("targetOrgCode").getAsString());
        // The picture URL the server kept must serve exactly the compressed bytes.
        assertArrayEquals(sent, getBytes(kept.get("questionPic").getAsString()));
    }

    @Test
    public void feedbackNeedsTextAndObject() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With nothing filled in, the content prompt comes first.
        ContentSteps.tap(feedback, R.id.btn_submit);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加夜间门诊");
        ContentSteps.tap(feedback, R.id.btn_submit);
        // With text but no object, the object prompt follows and the screen stays open.
        assertEquals("请选择反馈对象", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // 反馈给平台本身：对象编码为 APP
        ChooseFeedbackObjectActivity chooser = (ChooseFeedbackObjectActivity) ContentSteps.openPicker(feedback, R.id.tv_choose);
        // rl_app picks the platform itself as the object.
        ContentSteps.tap(chooser, R.id.rl_app);
        JobSteps.answer(feedback, chooser);
        ContentSteps.tap(feedback, R.id.btn_submit);
        AppServer.waitUntil(feedback::isFinishing);
        // The server records that choice under the code APP.
        assertEquals("APP", lastFeedback().get("targetOrgCode").getAsString());
    }

    /** What the server keeps, as its feedback list answers. */
    private static JsonObject lastFeedback() {
        // Entry 0 of the server's data array is read as the feedback just sent.
        String list = new String(getBytes("http://www.health-portal.example/app/opinion/find_feedback"));
        return JsonParser.parseString(list).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static byte[] getBytes(String url) {
        try {
            // Each request carries the token stored by the demo login.
            return new OkHttpClient().newCall(new Request.Builder().url(url).header("token", Hawk.get("token")).build())
                    .execute().body().bytes();
        } catch (java.io.IOException e) {
            // IOException becomes an AssertionError so callers need not declare it and a failed
            // fetch fails the test.
            throw new AssertionError(e);
        }
    }
}
