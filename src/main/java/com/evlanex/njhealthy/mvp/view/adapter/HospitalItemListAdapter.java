package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBean;

import java.util.List;

/**
 * Branches (院区) of a hospital in the choose-branch sheet. A tap on the address (rl_address) goes
 * to the child-click listener for navigation.
 */
public class HospitalItemListAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {

    public HospitalItemListAdapter(@Nullable List<HospitalBean> data) {
        super(R.layout.item_hospital_branch, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.addOnClickListener(R.id.rl_address);
    }
}
