/*
 * Binds each message to a row of title, content and creation time, with an unread badge.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.mvp.model.entity.MessageBean;

import java.util.List;

/**
 * 消息列表，readStatus为0时显示"未读"
 */
public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter(@Nullable List<MessageBean> data) {
        super(R.layout.item_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreateAt());
        // The badge shows only when readStatus is 0 and any other value hides it, so a message
        // marked read drops its badge only once its row is rebound.
        helper.setGone(R.id.tv_unread, item.getReadStatus() == 0);
    }
}
