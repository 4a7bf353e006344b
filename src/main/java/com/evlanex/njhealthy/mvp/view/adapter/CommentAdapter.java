/*
 * Binds comments to rows with the author's name, creation time, content and star rating, and
 * limits the number of rows through getItemCount.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.CommentBean;
import com.evlanex.njhealthy.mvp.view.widget.StarBarView;

import java.util.List;

/**
 * A doctor's comments, at most maxCount rows however many the list holds.
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    /**
     * Set once at construction; the full list stays in the adapter and only the shown count is
     * capped.
     */
    private int maxCount;

    public CommentAdapter(@Nullable List<CommentBean> data, int maxCount) {
        super(R.layout.item_comment, data);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_time, item.getCreateAt());
        helper.setText(R.id.tv_content, item.getContent());
        ((StarBarView) helper.getView(R.id.starBarView)).setStarRating(item.getScore());
    }

    @Override
    public int getItemCount() {
        // The base adapter's count is capped: 10 comments with maxCount 3 show 3 rows, and 2
        // comments show 2.
        return Math.min(super.getItemCount(), maxCount);
    }
}
