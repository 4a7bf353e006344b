package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.http.response.ReportBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the report list screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface ReportListContact {

    interface View extends SharedContact.PatientView, SharedContact.HospitalView {

        void setReportList(List<ReportBean> list);
    }

    interface Presenter extends BasePresenter {

        void patientLists();

        void hospitalLists();

        void reportLists(Map<String, String> params, boolean isShowDialog);
    }
}
