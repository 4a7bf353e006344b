package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBean;

import java.util.List;

/**
 * Hospitals with address and phone. Taps on the address (rl_address, navigation) and on the phone
 * (tv_phone, dialer) go to the screen's child-click listener. The tag only steers the screen's
 * query and taps; rows look the same for every tag.
 */
public class HospitalListAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {

    public HospitalListAdapter(@Nullable List<HospitalBean> data) {
        super(R.layout.item_hospital, data);
    }

    public HospitalListAdapter(@Nullable List<HospitalBean> data, String tag) {
        this(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBean item) {
        helper.setText(R.id.tv_name, item.getHospitalName());
        helper.setText(R.id.tv_address, item.getAddress());
        helper.setText(R.id.tv_phone, item.getHospitalPrincipalPhone());
        helper.setGone(R.id.tv_phone, !TextUtils.isEmpty(item.getHospitalPrincipalPhone()));
        helper.addOnClickListener(R.id.rl_address, R.id.tv_phone);
    }
}
