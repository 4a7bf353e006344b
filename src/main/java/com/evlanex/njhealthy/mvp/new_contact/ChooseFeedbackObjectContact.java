package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;

import java.util.List;
import java.util.Map;

/**
 * Contract between the feedback hospital chooser and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface ChooseFeedbackObjectContact {

    interface View extends NewBaseView {

        void setList(List<SimpleHospitalBean> list);

        void getAreaListSuccess(List<Area> list);
    }

    interface Presenter extends BasePresenter {

        void areaList();

        void hospitalLists(Map<String, Object> params, boolean isFirst);
    }
}
