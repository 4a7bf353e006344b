package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.evlanex.njhealthy.http.response.ProjectBranchBean;

import java.util.List;

/**
 * The items of a self-service order: the same name and price rows as the project's sub-items.
 */
public class SelfPermitOrderDetailAdapter extends ProjectBranchListAdapter {

    public SelfPermitOrderDetailAdapter(@Nullable List<ProjectBranchBean> data) {
        super(data);
    }
}
