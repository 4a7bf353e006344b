package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.HospitalBillBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the hospital bill screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface HospitalBillContact {

    interface View extends NewBaseView {

        void setList(HospitalBillBean hospitalBillBean);

        void setPatientList(List<PatientBean> list);

        void setHospitalList(List<SimpleHospitalBean> list);
    }

    interface Presenter extends BasePresenter {

        void patientList();

        void hospitalList();

        void hospitalBillList(Map<String, String> params, boolean isRefresh);
    }
}
