package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;

/**
 * Hospitals to pick from; the one named by the caller (the current choice) carries the tick.
 * screenType only matters to the screen's query, rows look the same for every source.
 */
public class ChooseHospitalAdapter extends BaseQuickAdapter<SimpleHospitalBean, BaseViewHolder> {

    private String hospitalName;

    public ChooseHospitalAdapter(Context context, String hospitalName, String screenType, @Nullable List<SimpleHospitalBean> data) {
        super(R.layout.item_choose_text, data);
        this.hospitalName = hospitalName;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleHospitalBean item) {
        helper.setText(R.id.tv_name, item.getHospitalName());
        helper.setGone(R.id.iv_check, item.getHospitalName() != null && item.getHospitalName().equals(hospitalName));
    }
}
