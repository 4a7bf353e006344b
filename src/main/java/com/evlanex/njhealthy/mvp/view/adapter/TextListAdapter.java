/*
 * Puts each string of the list, unchanged, into the single text view of item_text_list. A null
 * string shows as empty text.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;

import java.util.List;

/**
 * 一行一段文字的列表（时段、症状、楼层、献血点、反馈、体检结果）
 */
public class TextListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public TextListAdapter(@Nullable List<String> data) {
        super(R.layout.item_text_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text, item);
    }
}
