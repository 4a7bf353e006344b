package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the hospital chooser and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface ChooseHospitalContact {

    interface View extends NewBaseView {

        void setList(List<SimpleHospitalBean> list);
    }

    interface Presenter extends BasePresenter {

        void hospitalLists(boolean isShowDialog, Map<String, Object> params);

        void hospitalListByQueueUp(boolean isShowDialog, Map<String, Object> params);
    }
}
