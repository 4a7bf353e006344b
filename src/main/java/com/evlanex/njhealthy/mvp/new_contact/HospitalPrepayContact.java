package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;
import java.util.Map;

/**
 * Contract between the inpatient prepay screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface HospitalPrepayContact {

    interface View extends NewBaseView {

        void setPatientList(List<PatientBean> list);

        void setHospitalList(List<SimpleHospitalBean> list);

        void getHospitalPrepayInfoSuccess(HospitalPrepayBean hospitalPrepayBean);
    }

    interface Presenter extends BasePresenter {

        void patientLists();

        void hospitalLists();

        void hospitalPrepayInfo(Map<String, String> params, boolean isShowDialog);
    }
}
