/*
 * Binds each health news article to a row of its title and its publish time, both shown as given.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.NewsBean;

import java.util.List;

/**
 * 健康资讯
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsAdapter(@Nullable List<NewsBean> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // Unlike the other adapters sharing item_news, this one fills the time field rather than
        // hiding it.
        helper.setText(R.id.tv_time, item.getPublishAt());
    }
}
