/*
 * Follows the privacy link in the welcome screen's agreement dialog through to the policy page.
 * The test finds the clickable span over the link text and clicks it. It then builds
 * WebViewNativeActivity from the intent the welcome screen started and checks the url that screen
 * loads.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J33: the privacy policy link of the agreement dialog opens the policy page in the system web view. */
@RunWith(RobolectricTestRunner.class)
public class WebViewNativeActivityTest {

    @Test
    public void agreementLinkOpensPolicyPage() {
        AppServer.start();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 2800 ms of looper time lets the splash's delayed step run, so the agreement dialog is
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf("《隐私政策》");
        // The span over the first character of the link title is the one clicked; its onClick
        // starts an activity, which welcome's shadow records.
        spanned.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(text);

        // Robolectric only records started intents, so the policy screen is built here from the
        // recorded one.
        WebViewNativeActivity page = Robolectric.buildActivity(WebViewNativeActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();
        // On this screen R.id.web_view is the WebView itself, so shadowOf gives its ShadowWebView
        // directly.
        android.webkit.WebView web = page.findViewById(R.id.web_view);
        assertEquals(Hawk.get("root_url") + "/static/agreement/privacy/privacyPolicy.html", shadowOf(web).getLastLoadedUrl());
    }
}
