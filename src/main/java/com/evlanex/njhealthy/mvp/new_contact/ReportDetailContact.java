package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.ReportDetailBean;

import java.util.Map;

/**
 * Contract between the report view screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface ReportDetailContact {

    interface View extends NewBaseView {

        void getReportDetailSuccess(ReportDetailBean reportDetailBean);
    }

    interface Presenter extends BasePresenter {

        void getReportDetail(Map<String, String> params);
    }
}
