/*
 * Binds each sub-item of a check project to a name and price row. SelfPermitOrderDetailAdapter
 * extends it to show order items the same way.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ProjectBranchBean;

import java.util.List;

/**
 * Sub-items of a check project: name and price.
 */
public class ProjectBranchListAdapter extends BaseQuickAdapter<ProjectBranchBean, BaseViewHolder> {

    public ProjectBranchListAdapter(@Nullable List<ProjectBranchBean> data) {
        super(R.layout.item_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBranchBean item) {
        helper.setText(R.id.tv_name, item.getItemName());
        // The money is appended as it comes, without the two-decimal formatting the bill adapters
        // use.
        helper.setText(R.id.tv_money, "¥" + item.getMoney());
    }
}
