/*
 * Binds each queue the patient is in to a row: the item, its place, and three labelled numbers
 * built here from the bean.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.QueueUpBean;

import java.util.List;

/**
 * Queues the patient is in: item and place, own number, number being called, people ahead.
 */
public class QueueUpListAdapter extends BaseQuickAdapter<QueueUpBean, BaseViewHolder> {

    public QueueUpListAdapter(@Nullable List<QueueUpBean> data) {
        super(R.layout.item_queue_up, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueueUpBean item) {
        helper.setText(R.id.tv_name, item.getItemName());
        helper.setText(R.id.tv_address, item.getAddress());
        // Each number gets its label in code, so the layout holds only plain text views.
        helper.setText(R.id.tv_number, "我的排队号：" + item.getQueueNumber());
        helper.setText(R.id.tv_current_number, "当前叫号：" + item.getCurrentNumber());
        // The wait count sits between a label and "人", so 4 reads "前面等待：4人".
        helper.setText(R.id.tv_wait_num, "前面等待：" + item.getWaitNum() + "人");
    }
}
