/*
 * Opens a year-month-day picker in several ways. The chosen date comes back as yyyy-MM-dd text,
 * either written into a TextView or passed to a callback. toCalendar turns existing text back into
 * a preset date, so the picker opens on the date chosen before.
 */
package com.evlanex.njhealthy.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.xw.util.DateUtil;

import java.util.Calendar;

/**
 * 日期选择（年月日），选中的日期格式为 yyyy-MM-dd
 */
public class ChooseDateUtil {

    public interface ChooseDateCallback {
        void getDate(String date);
    }

    /**
     * 选择日期并写入 textView，从 textView 中已有的日期开始
     */
    public static void chooseDate(Context context, TextView textView) {
        // The text view is passed to show, and the chosen date overwrites its text.
        new TimePickerBuilder(context, (date, v) -> textView.setText(format(date.getTime())))
                .setDate(toCalendar(textView.getText().toString()))
                .build().show(textView);
    }

    public static void chooseDate(Context context, OnTimeSelectListener listener) {
        // No preset date; the listener receives the raw Date.
        new TimePickerBuilder(context, listener).build().show();
    }

    public static void chooseDate(Context context, ChooseDateCallback callback) {
        // With start and end both null, toCalendar returns null, so the picker opens with no
        // preset date.
        chooseDate(context, callback, null, null);
    }

    /**
     * 选开始日期时 endDate 为 null，从 startDate 开始选；
     * 选结束日期时从 endDate 开始选，且不能早于 startDate
     */
    public static void chooseDate(Context context, ChooseDateCallback callback, String startDate, String endDate) {
        TimePickerBuilder builder = new TimePickerBuilder(context, (date, v) -> callback.getDate(format(date.getTime())));
        if (endDate == null) {
            builder.setDate(toCalendar(startDate));
        } else {
            // startDate becomes the lower bound; null is passed as the upper bound.
            builder.setDate(toCalendar(endDate)).setRangDate(toCalendar(startDate), null);
        }
        builder.build().show();
    }

    private static String format(long time) {
        return DateUtil.convertLongToString(time, DateUtil.FORMAT_YMD);
    }

    /**
     * 把 yyyy-MM-dd 文字转为日期，不是日期的文字（如“请选择”）返回 null
     */
    private static Calendar toCalendar(String date) {
        // Null or empty text skips parsing, and a parsed time of 0 is also treated as no date.
        long time = TextUtils.isEmpty(date) ? 0 : DateUtil.str2Long(date, DateUtil.FORMAT_YMD);
        if (time == 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar;
    }
}
