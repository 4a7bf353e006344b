package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;

import java.util.List;
import java.util.Map;

/**
 * Contract between the hospital list screens (HospitalListActivity, PingAnHospitalListActivity)
 * and the presenter. Each Presenter request reports back through the matching View callback.
 */
public interface HospitalListContact {

    interface View extends NewBaseView {

        void setList(ListResponse<HospitalBean> response);

        void getAreaListSuccess(List<Area> list);
    }

    interface Presenter extends BasePresenter {

        void areaList();

        void hospitalLists(Map<String, String> params, boolean isShowDialog);
    }
}
