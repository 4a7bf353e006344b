/*
 * Binds hospitals as single-text rows and shows the check icon only on the row whose hospital name
 * exactly equals the name given at construction.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;

/**
 * Hospitals a feedback can be addressed to; the previous choice (name) carries the tick.
 */
public class ChooseObjectAdapter extends BaseQuickAdapter<SimpleHospitalBean, BaseViewHolder> {

    /**
     * Set once in the constructor and never changed here, so the ticked row stays fixed for this
     * adapter's lifetime.
     */
    private String name;

    public ChooseObjectAdapter(Context context, String name, @Nullable List<SimpleHospitalBean> data) {
        super(R.layout.item_choose_text, data);
        this.name = name;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleHospitalBean item) {
        helper.setText(R.id.tv_name, item.getHospitalName());
        // A row with a null hospital name never gets the tick, and a null name matches no row; the
        // comparison is exact and case-sensitive.
        helper.setGone(R.id.iv_check, item.getHospitalName() != null && item.getHospitalName().equals(name));
    }
}
