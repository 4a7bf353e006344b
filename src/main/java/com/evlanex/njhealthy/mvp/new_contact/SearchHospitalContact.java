package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;

import java.util.Map;

/**
 * Contract between the hospital search screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface SearchHospitalContact {

    interface View extends NewBaseView {

        void getListSuccess(ListResponse<HospitalBean> data);
    }

    interface Presenter extends BasePresenter {

        void getHospitalList(Map<String, String> params, boolean isShowDialog);
    }
}
