package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.UpdateAppointResultBean;

/**
 * Contract between the appointment record detail and order detail screens and the presenter. Each
 * Presenter request reports back through the matching View callback.
 */
public interface AppointRecordDetailContact {

    interface View extends NewBaseView {

        void cancelAppointSuccess();
    }

    interface Presenter extends BasePresenter {

        void cancelAppoint(UpdateAppointResultBean bean);

        void cancelAppoint(String hospitalCode, String appointDate, String patientId,
                String mobilePhone);

        void noPayToService(UpdateAppointResultBean bean);

        void confirmAppoint(String mobilePhone, String hosIdAndPatientId, String sourceKey,
                String payMoney, String schedulingId);
    }
}
