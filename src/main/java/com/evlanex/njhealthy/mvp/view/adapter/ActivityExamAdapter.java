/*
 * Binds each exam package to a row showing the first image of its comma-separated banner list and
 * its price with two decimals after "¥".
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ExamBean;

import java.util.List;

/**
 * 活动体检套餐：第一张轮播图和价格
 */
public class ActivityExamAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {

    public ActivityExamAdapter(@Nullable List<ExamBean> data) {
        super(R.layout.item_activity_exam, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean item) {
        // "a.jpg,b.jpg" loads a.jpg; a value with no comma is loaded as it stands.
        GlideUtil.load(item.getBanner().split(",")[0], helper.getView(R.id.iv_banner));
        // For example, a price of 99.5 shows as "¥99.50".
        helper.setText(R.id.tv_price, "¥" + String.format("%.2f", item.getPrice()));
    }
}
