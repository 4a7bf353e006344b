package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.http.response.HospitalBillBean;

import java.util.Map;

/**
 * Contract between the hospital bill screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface HospitalBillContact {

    interface View extends SharedContact.PatientView, SharedContact.HospitalView {

        void setList(HospitalBillBean hospitalBillBean);
    }

    interface Presenter extends BasePresenter {

        void patientList();

        void hospitalList();

        void hospitalBillList(Map<String, String> params, boolean isRefresh);
    }
}
