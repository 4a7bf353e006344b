/*
 * Binds each notification option to a row of its name and a switch; taps on the switch go to the
 * screen's child-click listener.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.NotificationOperationBean;

import java.util.List;

/**
 * 消息通知开关：名称和开关，点开关由页面提交
 */
public class NotificationSettingAdapter extends BaseQuickAdapter<NotificationOperationBean, BaseViewHolder> {

    public NotificationSettingAdapter(@Nullable List<NotificationOperationBean> data) {
        super(R.layout.item_notification_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationOperationBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // Only status 1 turns the switch on. The switch is set from the bean on every bind, so the
        // screen must update the bean's status after a tap, or a rebind flips it back.
        helper.setChecked(R.id.sw, item.getStatus() == 1);
        helper.addOnClickListener(R.id.sw);
    }
}
