package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Contract between the appointment record list screen and the presenter. Each Presenter request
 * reports back through the matching View callback.
 */
public interface AppointOrderListContact {

    interface View extends SharedContact.PatientView, SharedContact.HospitalView {

        void setAppointRecordList(ListResponse<AppointRecordBean> response);

        void cancelAppointSuccess();
    }

    interface Presenter extends BasePresenter {

        void appointRecordList(Map<String, String> params, boolean isShowDialog);

        void patientLists();

        void hospitalLists();

        void cancelAppoint(RequestBody body);
    }
}
