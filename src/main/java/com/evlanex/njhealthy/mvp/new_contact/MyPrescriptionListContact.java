package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the prescription list screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface MyPrescriptionListContact {

    interface View extends NewBaseView {

        void setPrescriptionBeanList(ListResponse<PrescriptionBean> response);

        void setPatientList(List<PatientBean> list);

        void setHospitalList(List<SimpleHospitalBean> list);
    }

    interface Presenter extends BasePresenter {

        void prescriptionBeanList(Map<String, String> params, boolean isShowDialog);

        void patientLists();

        void hospitalLists();
    }
}
