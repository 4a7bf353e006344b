/*
 * Reuses the news row layout for health education articles and fills in only the title.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HealthEducationBean;

import java.util.List;

/**
 * 健康科普
 */
public class HealthEducationAdapter extends BaseQuickAdapter<HealthEducationBean, BaseViewHolder> {

    public HealthEducationAdapter(@Nullable List<HealthEducationBean> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthEducationBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        // item_news has a time field that these articles don't fill, so it is hidden; setGone with
        // false makes it GONE.
        helper.setGone(R.id.tv_time, false);
    }
}
