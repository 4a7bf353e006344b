/*
 * Binds each prescription to a row. The number and the diagnosis get their labels prefixed here,
 * and department and doctor share one field.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PrescriptionBean;

import java.util.List;

/**
 * Prescriptions: number, department and doctor, diagnosis, time.
 */
public class PrescriptionListAdapter extends BaseQuickAdapter<PrescriptionBean, BaseViewHolder> {

    public PrescriptionListAdapter(@Nullable List<PrescriptionBean> data) {
        super(R.layout.item_prescription, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrescriptionBean item) {
        helper.setText(R.id.tv_number, "处方号：" + item.getPrescriptionNo());
        // Department and doctor are separated by two spaces; a null part prints as "null".
        helper.setText(R.id.tv_department, item.getDepartmentName() + "  " + item.getDoctorName());
        helper.setText(R.id.tv_diagnosis, "诊断：" + item.getDiagnosis());
        // The prescribing time is shown as the string the bean holds.
        helper.setText(R.id.tv_time, item.getPrescribeAt());
    }
}
