package com.evlanex.njhealthy.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evlanex.njhealthy.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Steps of J32..J37: a user's tap, and the web page screens and the calls their pages make. */
final class ContentSteps {

    static final String PAGE = "http://www.health-portal.example/page/news/1.html";

    private ContentSteps() {
    }

    /** A later tap: ButterKnife and SingleClick let it through again (their reset runs on the main looper). */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        JobSteps.allowClick();
        view.performClick();
    }

    static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps the view that opens a picker screen for a result and opens that screen. */
    static Activity openPicker(Activity screen, int id) {
        tap(screen, id);
        return JobSteps.open(shadowOf(screen).getNextStartedActivityForResult().intent);
    }

    static WebViewActivity openWeb(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /** The Android web view inside the X5 stand-in. */
    static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(R.id.web_view)).getChildAt(0));
    }

    /** What the page's script reaches as window.AndroidJs. */
    static WebViewActivity.AndroidJs js(Activity activity) {
        return (WebViewActivity.AndroidJs) web(activity).getJavascriptInterface("AndroidJs");
    }
}
