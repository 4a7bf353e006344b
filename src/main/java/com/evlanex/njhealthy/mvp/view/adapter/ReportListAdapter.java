/*
 * Binds each report to a row of its name and its time, both shown exactly as the bean gives them.
 * No child views are registered for clicks.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ReportBean;

import java.util.List;

/**
 * Reports: name and time.
 */
public class ReportListAdapter extends BaseQuickAdapter<ReportBean, BaseViewHolder> {

    public ReportListAdapter(@Nullable List<ReportBean> data) {
        super(R.layout.item_report, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportBean item) {
        helper.setText(R.id.tv_name, item.getReportName());
        helper.setText(R.id.tv_time, item.getReportTime());
    }
}
