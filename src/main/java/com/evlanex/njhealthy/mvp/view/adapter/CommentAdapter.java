package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.CommentBean;

import java.util.List;

/**
 * A doctor's comments, at most maxCount rows however many the list holds.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    private int maxCount;

    public CommentAdapter(@Nullable List<CommentBean> data, int maxCount) {
        super(R.layout.item_comment, data);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        // CommentBean has no readable fields yet, so the row has nothing to show.
    }

    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), maxCount);
    }
}
