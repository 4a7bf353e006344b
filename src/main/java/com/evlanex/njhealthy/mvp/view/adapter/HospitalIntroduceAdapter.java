/*
 * Lists hospitals for the hospital guide in the news row layout, using the hospital name as the
 * row title.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;

import java.util.List;

/**
 * 医院导览
 */
public class HospitalIntroduceAdapter extends BaseQuickAdapter<HospitalIntroduce, BaseViewHolder> {

    public HospitalIntroduceAdapter(@Nullable List<HospitalIntroduce> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalIntroduce item) {
        helper.setText(R.id.tv_title, item.getHospitalName());
        // The layout's time field has nothing to show here, so it is hidden.
        helper.setGone(R.id.tv_time, false);
    }
}
