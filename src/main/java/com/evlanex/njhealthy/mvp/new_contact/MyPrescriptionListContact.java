package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.PrescriptionBean;

import java.util.Map;

/**
 * Contract between the prescription list screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface MyPrescriptionListContact {

    interface View extends SharedContact.PatientView, SharedContact.HospitalView {

        void setPrescriptionBeanList(ListResponse<PrescriptionBean> response);
    }

    interface Presenter extends BasePresenter {

        void prescriptionBeanList(Map<String, String> params, boolean isShowDialog);

        void patientLists();

        void hospitalLists();
    }
}
