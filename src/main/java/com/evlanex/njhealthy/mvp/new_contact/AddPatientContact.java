package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Contract between the add patient screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface AddPatientContact {

    interface View extends ChooseTypeContact.View, SharedContact.UploadView {

        void addPatientSuccess();
    }

    interface Presenter extends BasePresenter {

        void getTypeList(String type);

        void upLoadImageFile(File file, Map<String, String> params);

        void addPatient(RequestBody body);
    }
}
