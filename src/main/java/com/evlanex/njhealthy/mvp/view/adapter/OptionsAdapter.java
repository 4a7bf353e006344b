package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OptionBean;

import java.util.List;

/**
 * Answer options of a questionnaire question: a checkbox each for multiple choice, a radio button
 * each for single choice, checked as the option's selected flag says. Taps are handled by the
 * caller's item-click listener.
 */
public class OptionsAdapter extends BaseQuickAdapter<OptionBean, BaseViewHolder> {

    private boolean isMultiple;

    public OptionsAdapter(@Nullable List<OptionBean> data, boolean isMultiple) {
        super(R.layout.item_option, data);
        this.isMultiple = isMultiple;
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionBean item) {
        helper.setGone(R.id.cb, isMultiple);
        helper.setGone(R.id.rb, !isMultiple);
        helper.setChecked(isMultiple ? R.id.cb : R.id.rb, item.isSelected());
        helper.setText(R.id.tv_name, item.getName());
    }
}
