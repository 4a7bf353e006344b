package com.evlanex.njhealthy.mvp.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClickAspect;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps a user takes on the screens of J25..J31: open, tap rows, pick in a picker screen, pick a date. */
final class JobSteps {

    private JobSteps() {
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

    static BaseQuickAdapter<?, ?> adapter(Activity screen) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
    }

    /** Waits for the list on the screen to hold the row, then taps it. */
    static void tapRow(Activity screen, int row) {
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        AppServer.waitUntil(() -> adapter.getData().size() > row);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        allowClick();
        rv.findViewHolderForAdapterPosition(adapter.getHeaderLayoutCount() + row).itemView.performClick();
    }

    /** Taps the view that opens a picker screen, taps the picker's row and hands its answer back. */
    static void pick(Activity screen, int viewId, int row) {
        allowClick();
        screen.findViewById(viewId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = open(started.intent);
        tapRow(picker, row);
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the view that opens the date picker and picks the day (month 1..12). */
    static void pickDate(Activity screen, int viewId, int year, int month, int day) {
        allowClick();
        screen.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** SingleClick drops a second click within a second; a user's next tap comes later. */
    static void allowClick() {
        SingleClickAspect.ajc$inlineAccessFieldSet$com_evlanex_njhealthy_aspect_SingleClickAspect$com_evlanex_njhealthy_aspect_SingleClickAspect$lastClickTime(0);
    }
}
