package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import java.util.Map;

/**
 * Contract between the improve data screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface ImproveDataContact {

    interface View extends NewBaseView {

        void onImproveSuccess();
    }

    interface Presenter extends BasePresenter {

        void toImproveData(Map<String, Object> params);
    }
}
