package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;

import java.util.List;

/**
 * Contract between the health card screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface HealthCardContact {

    interface View extends NewBaseView {

        void getPatientListSuccess(List<PatientBean> list);

        void getPatientHealthCardIdSuccess(UserInfoBean bean);

        void getSupportHospitalCountSuccess(String count);
    }

    interface Presenter extends BasePresenter {

        void getPatientList(boolean isShowDialog);

        void getPatientHealthCardId(String patientId);
    }
}
