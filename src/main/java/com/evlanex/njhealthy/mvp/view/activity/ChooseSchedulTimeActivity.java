/*
 * Lists the see-times of one half-day of a doctor's schedule, taken from the "schedulBean" and
 * "isMorning" extras. Tapping a slot forwards its scheduleId, together with the caller's
 * hospitalCode, orderNo, patientId and patientName extras, to MakeAppointActivity through
 * checkToStartActivity. Nothing is fetched: initData is empty and all data comes from the Intent.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SchedulItem;
import com.evlanex.njhealthy.mvp.view.adapter.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择就诊时段：医生某天上午或下午有多个号源时，选一个去预约
 */
public class ChooseSchedulTimeActivity extends MyActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<SchedulItem> scheduleItemList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // A missing schedulBean extra makes the following lines throw NullPointerException.
        SchedulBean schedulBean = getIntent().getParcelableExtra("schedulBean");
        // If the isMorning extra is absent, the morning list and the " 上午" title suffix are used.
        boolean isMorning = getIntent().getBooleanExtra("isMorning", true);
        scheduleItemList = isMorning ? schedulBean.getMorningScheduleList() : schedulBean.getAfternoonScheduleList();
        setTitle(schedulBean.getScheduleDate() + (isMorning ? " 上午" : " 下午"));

        // times is built in the same order as scheduleItemList, so a tapped position maps back to
        // the matching SchedulItem.
        List<String> times = new ArrayList<>();
        for (SchedulItem item : scheduleItemList) {
            times.add(item.getSeeTime());
        }
        TextListAdapter adapter = new TextListAdapter(times);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            // 与医生详情页只有一个号源时相同：先登录、实名，再填写预约
            Bundle bundle = new Bundle();
            // These extras are read when a row is tapped, not when the screen opens, and any that
            // are missing are put as null.
            bundle.putString("hospitalCode", getIntent().getStringExtra("hospitalCode"));
            bundle.putString("scheduleId", scheduleItemList.get(position).getScheduleId());
            bundle.putString("orderNo", getIntent().getStringExtra("orderNo"));
            bundle.putString("patientId", getIntent().getStringExtra("patientId"));
            bundle.putString("patientName", getIntent().getStringExtra("patientName"));
            checkToStartActivity(MakeAppointActivity.class, bundle);
        });
    }

    @Override
    protected void initData() {

    }
}
