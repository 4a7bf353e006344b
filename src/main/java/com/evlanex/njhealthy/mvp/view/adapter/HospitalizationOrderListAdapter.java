package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;

import java.util.List;

/**
 * Inpatient prepayment orders.
 */
public class HospitalizationOrderListAdapter extends BaseQuickAdapter<HospitalizationOrderBean, BaseViewHolder> {

    public HospitalizationOrderListAdapter(@Nullable List<HospitalizationOrderBean> data) {
        super(R.layout.item_hospitalization_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalizationOrderBean item) {
        // HospitalizationOrderBean has no readable fields yet, so the row has nothing to show.
    }
}
