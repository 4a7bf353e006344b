/*
 * Binds each outpatient bill to a row. The total is computed here by adding up the bill's items
 * rather than read from the bill, and the pay status code picks both a label and its text colour.
 * OutpatientPaymentAdapter nests one of these adapters per day.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.OutpatientDetailItem;

import java.util.List;

/**
 * Outpatient bills: hospital, department, patient, time, pay state and the sum of the items.
 */
public class OutOrderListAdapter extends BaseQuickAdapter<OutpatientDetailBean, BaseViewHolder> {

    public OutOrderListAdapter(@Nullable List<OutpatientDetailBean> data) {
        super(R.layout.item_out_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientDetailBean item) {
        helper.setText(R.id.tv_hospital, item.getHospitalName());
        helper.setText(R.id.tv_department, item.getDepartmentName());
        helper.setText(R.id.tv_patient_name, item.getPatientName());
        helper.setText(R.id.tv_time, item.getDateTime());
        // Items of 10.5 and 4.5 give "¥15.00"; a null item list leaves the total at 0 and shows
        // "¥0.00".
        double money = 0;
        if (item.getDetailList() != null) {
            for (OutpatientDetailItem detail : item.getDetailList()) {
                money += detail.getItemSum();
            }
        }
        helper.setText(R.id.tv_price, "¥" + String.format("%.2f", money));
        // 1 unpaid, 2 paid, 3 refunded; other codes show no state.
        String state = "";
        // Grey is the fallback colour for the blank label an unknown code gets.
        int color = Color.parseColor("#666666");
        switch (item.getPayStatus()) {
            case 1:
                state = "待支付";
                color = Color.parseColor("#FF9F31");
                break;
            case 2:
                state = "已支付";
                color = Color.parseColor("#30C77B");
                break;
            case 3:
                state = "已退费";
                color = Color.parseColor("#FF5050");
                break;
        }
        // Text and colour are both set on every bind, so a recycled row never keeps an earlier
        // bill's state.
        helper.setText(R.id.tv_state, state);
        helper.setTextColor(R.id.tv_state, color);
    }
}
