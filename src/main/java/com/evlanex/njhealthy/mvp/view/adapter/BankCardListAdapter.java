package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.BankCardBean;

import java.util.List;

/**
 * Bound cards, followed by one "add card" row once there is at least one card. Row type 12 is a
 * card, 11 the add row, as BankCardListActivity reads them.
 */
public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

    private static final int TYPE_ADD = 11;
    private static final int TYPE_CARD = 12;

    public BankCardListAdapter(@Nullable List<BankCardBean> data) {
        super(R.layout.item_bank_card, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {
        GlideUtil.load(item.getImgUrl(), helper.getView(R.id.iv_bank));
        helper.setText(R.id.tv_bank_name, item.getBankName());
        helper.setText(R.id.tv_card_num, item.getBankCardNum());
    }

    @Override
    public int getItemCount() {
        // With no card the empty view shows alone.
        return mData.isEmpty() ? super.getItemCount() : super.getItemCount() + 1;
    }

    @Override
    protected int getDefItemViewType(int position) {
        return position < mData.size() ? TYPE_CARD : TYPE_ADD;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == TYPE_ADD ? R.layout.item_add_bank_card : super.getLayoutId(viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_ADD) {
            super.onBindViewHolder(holder, position);
        }
    }
}
