package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.http.response.PreregisterBean;

import okhttp3.RequestBody;

/**
 * Contract between the make appointment screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface MakeAppointContact {

    interface View extends SharedContact.PatientView {

        void setAppointData(PreregisterBean preregisterBean);

        void setGoPay(String payNo);
    }

    interface Presenter extends BasePresenter {

        void appointSchedule(String hospitalCode, String scheduleId);

        void patientList();

        void appointRegister(RequestBody body);

        void replaceNo(RequestBody body);
    }
}
