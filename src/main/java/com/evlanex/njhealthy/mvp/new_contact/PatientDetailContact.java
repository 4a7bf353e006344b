package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

/**
 * Contract between the patient detail screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface PatientDetailContact {

    interface View extends NewBaseView {

        void updateSuccess();

        void deleteSuccess();
    }

    interface Presenter extends BasePresenter {

        void updatePatient(RequestBody body);

        void deletePatient(RequestBody body);
    }
}
