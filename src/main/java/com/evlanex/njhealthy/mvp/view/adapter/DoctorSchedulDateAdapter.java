/*
 * Turns each schedule day into a column: the date string is parsed into a Calendar to pick the
 * weekday label, and each half-day list becomes "有号" or "无号". Taps on either half-day cell go to
 * the screen's child-click listener.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SchedulItem;

import java.util.Calendar;
import java.util.List;

/**
 * One column per schedule day: date, weekday and a morning and an afternoon cell. A cell reads
 * "无号" when that half-day has no slots, which DoctorDetailActivity checks on tap.
 */
public class DoctorSchedulDateAdapter extends BaseQuickAdapter<SchedulBean, BaseViewHolder> {

    /**
     * Ordered Sunday first to match Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public DoctorSchedulDateAdapter(Context context, @Nullable List<SchedulBean> data) {
        super(R.layout.item_doctor_schedul_date, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchedulBean item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(DateUtil.str2Long(item.getScheduleDate(), DateUtil.FORMAT_YMD));
        helper.setText(R.id.tv_date, item.getScheduleDate());
        // Subtracting 1 maps the 1-based weekday onto the array: a Monday gives 2 and so WEEK[1],
        // "周一".
        helper.setText(R.id.tv_week, WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        helper.setText(R.id.tv_morning_price, slotText(item.getMorningScheduleList()));
        helper.setText(R.id.tv_afternoon_price, slotText(item.getAfternoonScheduleList()));
        helper.addOnClickListener(R.id.tv_morning_price, R.id.tv_afternoon_price);
    }

    /**
     * A null list and an empty list both read "无号"; a list with any entry reads "有号".
     */
    private String slotText(List<SchedulItem> list) {
        return list == null || list.isEmpty() ? "无号" : "有号";
    }
}
