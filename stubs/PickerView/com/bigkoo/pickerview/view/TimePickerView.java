// Stand-in for Android-PickerView: a date dialog (followed by a time dialog when hours or minutes
// are picked) that reports the chosen moment to OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private final String title;
    private DatePickerDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate, String title) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
        this.title = title;
    }

    public void show() {
        show(null);
    }

    /** v is handed back to onTimeSelect with the picked date. */
    public void show(final View v) {
        final Calendar picked = date != null ? (Calendar) date.clone() : Calendar.getInstance();
        dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            picked.set(year, month, day);
            // Only the hours and minutes flags decide whether a time dialog follows. The year,
            // month and day flags are ignored, so a full date is always picked, and seconds always
            // end up 0. Android-PickerView instead shows just the flagged columns, seconds
            // included.
            boolean pickTime = type.length > 4 && (type[3] || type[4]);
            if (!pickTime) {
                picked.set(Calendar.HOUR_OF_DAY, 0);
                picked.set(Calendar.MINUTE, 0);
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                listener.onTimeSelect(picked.getTime(), v);
                return;
            }
            new TimePickerDialog(context, (timeView, hour, minute) -> {
                picked.set(Calendar.HOUR_OF_DAY, hour);
                picked.set(Calendar.MINUTE, minute);
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                listener.onTimeSelect(picked.getTime(), v);
            }, picked.get(Calendar.HOUR_OF_DAY), picked.get(Calendar.MINUTE), true).show();
        }, picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) {
            dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        }
        if (endDate != null) {
            dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        }
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
