/*
 * Binds each followed doctor to a row: a photo loaded from its URL, the name, the professional
 * title, and a line for hospital and department.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DoctorBean;

import java.util.List;

/**
 * 我关注的医生
 */
public class MyDoctorAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {

    public MyDoctorAdapter(@Nullable List<DoctorBean> data) {
        super(R.layout.item_my_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorBean item) {
        // Both trailing arguments are the same doctor head picture from the app's resources.
        GlideUtil.load(item.getImgUrl(), helper.getView(R.id.iv_head), R.mipmap.head_doctor_detail, R.mipmap.head_doctor_detail);
        helper.setText(R.id.tv_name, item.getDoctorName());
        helper.setText(R.id.tv_job, item.getProfessionTitle());
        // Hospital and department are joined by three spaces; a null part prints as "null".
        helper.setText(R.id.tv_department, item.getHospitalName() + "   " + item.getHospitalDepartmentName());
    }
}
