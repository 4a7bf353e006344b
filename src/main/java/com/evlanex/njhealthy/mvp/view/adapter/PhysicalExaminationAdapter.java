/*
 * Binds each physical examination report to a row of its name, its number after a "体检号：" label,
 * and its date.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;

import java.util.List;

/**
 * Physical examination reports: name, number and date.
 */
public class PhysicalExaminationAdapter extends BaseQuickAdapter<PhysicalExaminationBean, BaseViewHolder> {

    public PhysicalExaminationAdapter(@Nullable List<PhysicalExaminationBean> data) {
        super(R.layout.item_physical_examination, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhysicalExaminationBean item) {
        helper.setText(R.id.tv_name, item.getExamName());
        // The label is prepended here, so the layout holds only a bare text view; a null number
        // prints as "null".
        helper.setText(R.id.tv_number, "体检号：" + item.getExamNo());
        helper.setText(R.id.tv_time, item.getExamDate());
    }
}
