package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

/**
 * Contract between the patient list and patient chooser screens and the presenter. Each Presenter
 * request reports back through the matching View callback.
 */
public interface PatientListContact {

    interface View extends NewBaseView {

        void getPatientListSuccess(List<PatientBean> list);
    }

    interface Presenter extends BasePresenter {

        void getPatientList(boolean isShowDialog);
    }
}
