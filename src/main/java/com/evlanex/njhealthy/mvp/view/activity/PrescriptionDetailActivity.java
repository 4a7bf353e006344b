/*
 * Shows a prescription handed over in the Intent under "PrescriptionBean" by filling five labelled
 * text fields in initView; nothing is requested from the network, so initData is empty and no
 * presenter is created.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PrescriptionBean;

/**
 * 处方详情：显示列表页带来的处方
 */
public class PrescriptionDetailActivity extends MyActivity {

    @BindView(R.id.tv_prescription_no)
    TextView tvPrescriptionNo;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_diagnosis)
    TextView tvDiagnosis;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The bean must be present. Each field shows a fixed prefix plus the bean's value, so a
        // null value appears as the text "null" after the prefix.
        PrescriptionBean bean = getIntent().getParcelableExtra("PrescriptionBean");
        tvPrescriptionNo.setText("处方号：" + bean.getPrescriptionNo());
        tvDepartment.setText("科室：" + bean.getDepartmentName());
        tvDoctor.setText("医生：" + bean.getDoctorName());
        tvDiagnosis.setText("诊断：" + bean.getDiagnosis());
        tvTime.setText("开方时间：" + bean.getPrescribeAt());
    }

    @Override
    protected void initData() {

    }
}
