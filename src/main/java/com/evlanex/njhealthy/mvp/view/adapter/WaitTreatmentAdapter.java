/*
 * Binds each waiting-consultation record to one row of item_wait_treatment. BaseQuickAdapter calls
 * convert once for each row it shows, passing that row's bean.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;

import java.util.List;

/**
 * Consultations waited for: department and doctor, own number, number being called, people ahead.
 */
public class WaitTreatmentAdapter extends BaseQuickAdapter<WaitTreatmentBean, BaseViewHolder> {

    /**
     * The list may be null. It is handed to BaseQuickAdapter together with the row layout.
     */
    public WaitTreatmentAdapter(@Nullable List<WaitTreatmentBean> data) {
        super(R.layout.item_wait_treatment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WaitTreatmentBean item) {
        // Department and doctor share one line, separated by two spaces.
        helper.setText(R.id.tv_name, item.getDepartmentName() + "  " + item.getDoctorName());
        // The three labels read my number, number now called and people waiting ahead. Each value
        // is appended to its label.
        helper.setText(R.id.tv_number, "我的号：" + item.getSourceNumber());
        helper.setText(R.id.tv_current_number, "当前叫号：" + item.getCurrentNumber());
        helper.setText(R.id.tv_wait_num, "前面等待：" + item.getWaitNum() + "人");
    }
}
