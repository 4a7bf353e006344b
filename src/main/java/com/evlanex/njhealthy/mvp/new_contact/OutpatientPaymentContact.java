package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.http.response.OutpatientBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the outpatient payment list screen and the presenter. Each Presenter request
 * reports back through the matching View callback.
 */
public interface OutpatientPaymentContact {

    interface View extends SharedContact.PatientView, SharedContact.HospitalView {

        void setOutpatientPaymentList(List<OutpatientBean> list);
    }

    interface Presenter extends BasePresenter {

        void patientList();

        void hospitalList();

        void outpatientPaymentList(Map<String, String> params, boolean isRefresh);
    }
}
