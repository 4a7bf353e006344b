/*
 * Binds each orderable check project to a name and price row, using the item_project layout also
 * used by ProjectBranchListAdapter.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ProjectBean;

import java.util.List;

/**
 * Check projects that can be ordered (self-service or nucleic acid): name and price.
 */
public class SelfPermitListAdapter extends BaseQuickAdapter<ProjectBean, BaseViewHolder> {

    public SelfPermitListAdapter(@Nullable List<ProjectBean> data) {
        super(R.layout.item_project, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBean item) {
        helper.setText(R.id.tv_name, item.getItemName());
        // The price is appended without formatting, matching the sub-item rows.
        helper.setText(R.id.tv_money, "¥" + item.getMoney());
    }
}
