package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.MenuBean;

import java.util.List;

/**
 * Menu entries (icon and name) in the layout the caller gives: item_home_menu for the home and
 * hospital grids, item_mine_menu for the mine list.
 */
public class MenuAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

    public MenuAdapter(int layoutResId, Context context, @Nullable List<MenuBean> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuBean item) {
        GlideUtil.load(item.getIcon(), helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_name, item.getName());
    }
}
