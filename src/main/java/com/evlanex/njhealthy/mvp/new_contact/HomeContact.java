/*
 * Pairs five home-tab fetches with five result callbacks: banners, parent menus, a page of hot
 * hospitals, the unread-message flag and the improve-data check. Only the banner and hot-hospital
 * fetches take a query map, and the banner map is string-valued while the hospital map holds
 * Object values.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the home tab (HomeFragment, HomeFragmentNew) and the presenter. Each Presenter
 * request reports back through the matching View callback.
 */
public interface HomeContact {

    interface View extends NewBaseView {

        void getBannerResult(List<BannerBean> list);

        void getMenuResult(List<ParentMenuBean> list);

        void getHotHospitalsResult(ListResponse<HospitalBean> response);

        /**
         * Takes a boxed Boolean, so null is a possible argument here, unlike the primitive flag
         * that isNeedImproveData receives.
         */
        void getIsHaveUnreadMsgResult(Boolean isHave);

        void isNeedImproveData(boolean result);
    }

    interface Presenter extends BasePresenter {

        void getBanner(Map<String, String> params);

        void getMenu();

        void getHotHospitals(Map<String, Object> params);

        void isHaveUnreadMsg();

        void isNeedImproveData();
    }
}
