/*
 * Renders a hospital's menu sections, showing each ParentMenuBean as a heading over a four-column
 * grid of its MenuBean children. It works like the home menu adapter except that the HospitalBean
 * given to the constructor goes with every click. MenuUtil.onMenuClick therefore receives both the
 * tapped menu and the hospital it belongs to.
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
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.List;

public class HospitalMenuAdapter extends BaseQuickAdapter<ParentMenuBean, BaseViewHolder> {


    /**
     * Hospital whose menus are listed; the same instance is forwarded unchanged on each child
     * click.
     */
    private HospitalBean hospitalBean;
    private MyActivity myActivity;


    public HospitalMenuAdapter(MyActivity myActivity, @Nullable List<ParentMenuBean> data, HospitalBean hospitalBean) {
        super(R.layout.item_hospital_parent_menu, data);
        this.myActivity = myActivity;
        this.hospitalBean = hospitalBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentMenuBean item) {
        String name = "";
        // Unknown location codes leave the heading blank, and the switch needs a non-null
        // location.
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
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        // Each bind builds its own inner adapter from item.getMenu(), so the grid always shows the
        // current section's children.
        MenuAdapter adapter = new MenuAdapter(R.layout.item_home_menu, mContext, item.getMenu());
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Here adapter is the inner MenuAdapter, so position indexes this section's menu
                // list, not the outer list of sections.
                MenuUtil.onMenuClick(myActivity, (MenuBean) adapter.getData().get(position), hospitalBean);
            }
        });

    }
}
