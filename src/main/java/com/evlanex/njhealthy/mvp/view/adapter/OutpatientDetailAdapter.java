/*
 * Binds each item of one outpatient bill to a row of its name, unit price times count, and amount.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OutpatientDetailItem;

import java.util.List;

/**
 * Items of one outpatient bill: name, unit price × count, and amount.
 */
public class OutpatientDetailAdapter extends BaseQuickAdapter<OutpatientDetailItem, BaseViewHolder> {

    public OutpatientDetailAdapter(@Nullable List<OutpatientDetailItem> data) {
        super(R.layout.item_outpatient_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientDetailItem item) {
        helper.setText(R.id.tv_name, item.getItemName());
        // Two decimals again: a price of 3 and a count of 2 read "¥3.00 × 2".
        helper.setText(R.id.tv_num, "¥" + String.format("%.2f", item.getItemPrice()) + " × " + item.getItemNum());
        // The amount is the item's own sum field, not recomputed from price and count.
        helper.setText(R.id.tv_sum, "¥" + String.format("%.2f", item.getItemSum()));
    }
}
