/*
 * Binds each inpatient bill item to a row of its date, item name, unit price times count, and
 * total amount.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBillBean;

import java.util.List;

/**
 * The items of an inpatient bill: date, name, unit price × count, and amount.
 */
public class HospitalBillAdapter extends BaseQuickAdapter<HospitalBillBean.Hospitalization, BaseViewHolder> {

    public HospitalBillAdapter(@Nullable List<HospitalBillBean.Hospitalization> data) {
        super(R.layout.item_hospital_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBillBean.Hospitalization item) {
        helper.setText(R.id.tv_date, item.getDate());
        helper.setText(R.id.tv_name, item.getItemName());
        // Prices get two decimals: a price of 12.5 and a count of 3 read "¥12.50 × 3".
        helper.setText(R.id.tv_num, "¥" + String.format("%.2f", item.getItemPrice()) + " × " + item.getItemNum());
        // The amount is the item's own sum field, not price times count, so it shows what the bean
        // holds.
        helper.setText(R.id.tv_sum, "¥" + String.format("%.2f", item.getItemSum()));
    }
}
