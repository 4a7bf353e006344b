package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.DepartmentBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the department list screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface DepartmentListContact {

    interface View extends NewBaseView {

        void setList(List<DepartmentBean> list);
    }

    interface Presenter extends BasePresenter {

        void getList(Map<String, Object> params, boolean refresh);
    }
}
