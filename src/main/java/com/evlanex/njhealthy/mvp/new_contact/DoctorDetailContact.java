package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.SchedulBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the doctor detail screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface DoctorDetailContact {

    interface View extends NewBaseView {

        void setSchedulingList(List<SchedulBean> schedulingList);
    }

    interface Presenter extends BasePresenter {

        void schedulingList(Map<String, String> params);
    }
}
