package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HealthEducationBean;

import java.util.Map;

/**
 * Contract between the health knowledge screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface HealthEducationContact {

    interface View extends NewBaseView {

        void getHealthEducationListSuccess(ListResponse<HealthEducationBean> data);
    }

    interface Presenter extends BasePresenter {

        void getHealthEducationList(Map<String, Object> params, boolean isShowDialog);
    }
}
