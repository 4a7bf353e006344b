/*
 * Binds dictionary entries as single-text rows and shows the check icon only on the entry whose
 * name exactly equals the name given at construction.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.TypeBean;

import java.util.List;

/**
 * Dictionary entries (nation, ID type, relation...); the current value (name) carries the tick.
 */
public class ChooseTypeAdapter extends BaseQuickAdapter<TypeBean, BaseViewHolder> {

    /**
     * Set once in the constructor; no setter here, so the tick follows only the constructor value.
     */
    private String name;

    public ChooseTypeAdapter(Context context, String name, @Nullable List<TypeBean> data) {
        super(R.layout.item_choose_text, data);
        this.name = name;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // An entry with a null name is never ticked; the match is exact and case-sensitive.
        helper.setGone(R.id.iv_check, item.getName() != null && item.getName().equals(name));
    }
}
