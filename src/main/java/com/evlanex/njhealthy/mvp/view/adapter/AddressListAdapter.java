/*
 * Binds each address to a row with its name and phone, the province, city, area and detail address
 * joined without separators, and a default label. The edit and delete buttons are registered as
 * child clicks, so the page's child-click listener receives them with the row position.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AddressBean;

import java.util.List;

/**
 * 收货地址列表：编辑、删除交给页面的子控件点击处理
 */
public class AddressListAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public AddressListAdapter(@Nullable List<AddressBean> data) {
        super(R.layout.item_address, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_phone, item.getPhone());
        helper.setText(R.id.tv_address, item.getProvince() + item.getCity() + item.getArea() + item.getAddress());
        // In BaseQuickAdapter setGone(id, true) shows the view, so the default label appears only
        // when isDefault() returns 1.
        helper.setGone(R.id.tv_default, item.isDefault() == 1);
        helper.addOnClickListener(R.id.tv_edit, R.id.tv_delete);
    }
}
