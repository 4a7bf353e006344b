package com.evlanex.njhealthy.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.aspect.SingleClickAspect;
import com.evlanex.njhealthy.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Small shared steps for the hospital and appointment job tests (J16..J20). */
final class AppointUi {

    private AppointUi() {
    }

    /** Fresh server; the app as after the agreement (MyApplication.init). */
    static void start(boolean loggedIn) {
        AppServer.start();
        MyApplication.getInstance().init();
        if (loggedIn) {
            AppServer.loginDemoUser();
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started last, with the intent it was given. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " but got " + next);
        }
        return open(screen, next);
    }

    static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    /** Lays the list out and returns the row at the data position. */
    static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position + adapter(rv).getHeaderLayoutCount()).itemView;
    }

    /** Taps a row like a user; resets the SingleClick guard first. */
    static void tapRow(RecyclerView rv, int position) {
        clickable();
        row(rv, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View view) {
        clickable();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickable() {
        SingleClickAspect.ajc$inlineAccessFieldSet$com_evlanex_njhealthy_aspect_SingleClickAspect$com_evlanex_njhealthy_aspect_SingleClickAspect$lastClickTime(0);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add((V) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
