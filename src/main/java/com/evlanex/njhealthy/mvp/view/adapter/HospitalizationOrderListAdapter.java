/*
 * Binds each inpatient prepayment order to a row. The amount is given two decimals, and the
 * numeric status is turned into a label.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;

import java.util.List;

/**
 * Inpatient prepayment orders: hospital, state, patient, admission number, time and amount.
 */
public class HospitalizationOrderListAdapter extends BaseQuickAdapter<HospitalizationOrderBean, BaseViewHolder> {

    public HospitalizationOrderListAdapter(@Nullable List<HospitalizationOrderBean> data) {
        super(R.layout.item_hospitalization_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalizationOrderBean item) {
        helper.setText(R.id.tv_hospital, item.getHospitalName());
        helper.setText(R.id.tv_patient_name, item.getPatientName());
        helper.setText(R.id.tv_hosno, item.getHosNo());
        helper.setText(R.id.tv_time, item.getCreateAt());
        // An amount of 500 reads "¥500.00".
        helper.setText(R.id.tv_price, "¥" + String.format("%.2f", item.getAmount()));
        String[] states = {"待支付", "已支付", "已关闭", "已退款"};
        // The status indexes the array directly: 0 unpaid, 1 paid, 2 closed, 3 refunded, so 2
        // shows "已关闭". A negative code or one above 3 leaves the state blank instead of throwing.
        helper.setText(R.id.tv_state, item.getStatus() >= 0 && item.getStatus() < states.length ? states[item.getStatus()] : "");
    }
}
