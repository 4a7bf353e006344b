/*
 * Fills each item_examine_project row with one examination item's name and its description text,
 * in list order. No child views are registered for clicks, so the row shows nothing beyond these
 * two fields.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamineProjectBean;

import java.util.List;

/**
 * Examination items that can be booked: name and description.
 */
public class ExamineAppointListAdapter extends BaseQuickAdapter<ExamineProjectBean, BaseViewHolder> {

    public ExamineAppointListAdapter(@Nullable List<ExamineProjectBean> data) {
        super(R.layout.item_examine_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamineProjectBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_des, item.getDes());
    }
}
