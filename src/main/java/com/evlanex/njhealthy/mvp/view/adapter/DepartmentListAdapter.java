/*
 * Binds each department to a single row whose text is the name returned by getDepartment.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.Department;

import java.util.List;

/**
 * Right pane of the department list: the departments of the chosen group.
 */
public class DepartmentListAdapter extends BaseQuickAdapter<Department, BaseViewHolder> {

    /**
     * BaseQuickAdapter treats a null list as an empty one.
     */
    public DepartmentListAdapter(@Nullable List<Department> data) {
        super(R.layout.item_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Department item) {
        helper.setText(R.id.tv_name, item.getDepartment());
    }
}
