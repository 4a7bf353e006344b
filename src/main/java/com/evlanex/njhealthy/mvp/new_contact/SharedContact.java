/*
 * Three view callbacks that several contracts extend, each adding one method to the base view: the
 * patient list, the simple hospital list and the image upload result.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.response.UploadBean;

import java.io.File;
import java.util.List;

/**
 * The callbacks that several screens share; SharedRequests answers them. The type list answers
 * ChooseTypeContact.View.
 */
public interface SharedContact {

    interface PatientView extends NewBaseView {

        void setPatientList(List<PatientBean> list);
    }

    interface HospitalView extends NewBaseView {

        void setHospitalList(List<SimpleHospitalBean> list);
    }

    interface UploadView extends NewBaseView {

        /**
         * Returns the file and side along with the server's UploadBean, so the screen can match
         * the result to the image it sent.
         */
        void uploadImageSuccess(File file, String side, UploadBean uploadBean);
    }
}
