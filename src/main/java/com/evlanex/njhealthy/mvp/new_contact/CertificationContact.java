package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Contract between the real-name certification screen and the presenter. Each Presenter request
 * reports back through the matching View callback.
 */
public interface CertificationContact {

    interface View extends NewBaseView {

        void getTypeListSuccess(List<TypeBean> typeList);

        void uploadImageSuccess(File file, String side, UploadBean uploadBean);

        void realNameSuccess();
    }

    interface Presenter extends BasePresenter {

        void getTypeList(String type);

        void upLoadImageFile(File file, Map<String, String> params);

        void realName(RequestBody body);
    }
}
