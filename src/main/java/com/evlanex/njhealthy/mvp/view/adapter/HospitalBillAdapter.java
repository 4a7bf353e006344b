package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBillBean;

import java.util.List;

/**
 * The items of an inpatient bill.
 */
public class HospitalBillAdapter extends BaseQuickAdapter<HospitalBillBean.Hospitalization, BaseViewHolder> {

    public HospitalBillAdapter(@Nullable List<HospitalBillBean.Hospitalization> data) {
        super(R.layout.item_hospital_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBillBean.Hospitalization item) {
        // HospitalBillBean.Hospitalization has no readable fields yet, so the row has nothing to show.
    }
}
