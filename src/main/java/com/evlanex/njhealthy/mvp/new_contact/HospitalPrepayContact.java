package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;

import java.util.Map;

/**
 * Contract between the inpatient prepay screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface HospitalPrepayContact {

    interface View extends SharedContact.PatientView, SharedContact.HospitalView {

        void getHospitalPrepayInfoSuccess(HospitalPrepayBean hospitalPrepayBean);
    }

    interface Presenter extends BasePresenter {

        void patientLists();

        void hospitalLists();

        void hospitalPrepayInfo(Map<String, String> params, boolean isShowDialog);
    }
}
