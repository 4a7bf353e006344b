/*
 * Renders the home screen's menu sections, showing each ParentMenuBean as a heading over a
 * four-column grid of its MenuBean children. For every row, convert picks the heading text from
 * the location code and builds a fresh MenuAdapter for the inner RecyclerView. It routes that
 * grid's clicks to MenuUtil.onMenuClick, together with the activity held here.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.List;

public class HomeParentMenuAdapter extends BaseQuickAdapter<ParentMenuBean, BaseViewHolder> {

    /**
     * Activity handed to MenuUtil on every child click; it is set once in the constructor.
     */
    MyActivity activity;

    public HomeParentMenuAdapter(MyActivity activity, @Nullable List<ParentMenuBean> data) {
        super(R.layout.item_home_parent_menu, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentMenuBean item) {
        // Any location other than the three codes below leaves the heading empty, and a null
        // location would throw from the string switch.
        String name = "";
        switch (item.getLocation()) {
            case "outpatient":
                name = "门诊服务";
                break;
            case "hospitalization":
                name = "住院服务";
                break;
            case "feature":
                name = "特色服务";
                break;
        }
        helper.setText(R.id.tv_menu_name, name);
        RecyclerView recyclerView = helper.getView(R.id.rv);
        // The layout manager and inner adapter are recreated on each bind, so a recycled row never
        // keeps the previous section's children.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        MenuAdapter adapter = new MenuAdapter(R.layout.item_home_menu, mContext, item.getMenu());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter is the inner MenuAdapter, so position indexes this section's menu
                // list.
                MenuUtil.onMenuClick(activity, (MenuBean) adapter.getData().get(position));
            }
        });
    }

    public interface OnMenuItemClick {
        void onMenuItemClick(int parentPosition, int childPosition);
    }
}
