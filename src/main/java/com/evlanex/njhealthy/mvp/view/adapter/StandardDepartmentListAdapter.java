package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.Department;
import com.evlanex.njhealthy.http.response.DepartmentBean;

import java.util.List;

/**
 * Left pane of the department list: one row per group, named after the standard department of
 * its departments. The row at index (0 at first) is marked as chosen.
 */
public class StandardDepartmentListAdapter extends BaseQuickAdapter<DepartmentBean, BaseViewHolder> {

    private int index = 0;

    public StandardDepartmentListAdapter(@Nullable List<DepartmentBean> data) {
        super(R.layout.item_standard_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentBean item) {
        List<Department> detailList = item.getDetailList();
        helper.setText(R.id.tv_name, detailList == null || detailList.isEmpty() ? "" : detailList.get(0).getStandardDepartmentName());
        boolean chosen = helper.getLayoutPosition() == index;
        helper.setBackgroundColor(R.id.tv_name, chosen ? Color.WHITE : Color.parseColor("#F5F5F5"));
        helper.setTextColor(R.id.tv_name, chosen ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
    }

    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }
}
