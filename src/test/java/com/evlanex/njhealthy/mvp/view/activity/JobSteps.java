package com.evlanex.njhealthy.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.server.StubServer;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps a user takes on the screens of J25..J31: open, tap rows, pick in a picker screen, pick a date. */
final class JobSteps {

    private JobSteps() {
    }

    /** A fresh server and the app as a later launch left it (initialised, the demo user logged in). */
    static StubServer start() {
        StubServer server = AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
        return server;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the screen started last. */
    static <T extends Activity> T next(Activity screen) {
        return open(shadowOf(screen).getNextStartedActivity());
    }

    static BaseQuickAdapter<?, ?> adapter(Activity screen, int listId) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(listId)).getAdapter();
    }

    static BaseQuickAdapter<?, ?> adapter(Activity screen) {
        return adapter(screen, R.id.recyclerView);
    }

    /** Waits for the list to hold the row and returns the row's view. */
    static View row(Activity screen, int listId, int row) {
        RecyclerView rv = screen.findViewById(listId);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        AppServer.waitUntil(() -> adapter.getData().size() > row);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        allowClick();
        return rv.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + row).itemView;
    }

    static void tapRow(Activity screen, int listId, int row) {
        row(screen, listId, row).performClick();
    }

    static void tapRow(Activity screen, int row) {
        tapRow(screen, R.id.recyclerView, row);
    }

    /** The view showing the text in the dialog shown last, or null. */
    static View inDialog(String text) {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the view showing the text in the dialog shown last (a sheet of choices). */
    static void tapInDialog(String text) {
        allowClick();
        inDialog(text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view that opens a picker screen for a result and opens that screen. */
    static Activity openPicker(Activity screen, int viewId) {
        allowClick();
        screen.findViewById(viewId).performClick();
        shadowOf(screen).getNextStartedActivity();
        return open(shadowOf(screen).getNextStartedActivityForResult().intent);
    }

    /** Hands what the picker set as its result back to the screen. */
    static void answer(Activity screen, Activity picker) {
        shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks the row of the list on the picker screen the view opens. */
    static void pick(Activity screen, int viewId, int row) {
        Activity picker = openPicker(screen, viewId);
        tapRow(picker, row);
        answer(screen, picker);
    }

    /** Taps the view that opens the date picker and picks the day (month 1..12). */
    static void pickDate(Activity screen, int viewId, int year, int month, int day) {
        allowClick();
        screen.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A user's next tap comes later: the looper has run ButterKnife's re-enabling of clicks (lost when a
     * test ends right after a click), and SingleClick's second is over.
     */
    static void allowClick() {
        AppServer.allowClicks();
    }
}
