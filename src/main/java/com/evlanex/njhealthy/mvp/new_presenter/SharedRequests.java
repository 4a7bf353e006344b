/*
 * Static helpers, each of which builds an HttpApi client through Http.http, sends one request and
 * routes the result back to the view passed in. To build the HttpObserver, every call casts the
 * view to MyActivity, so the caller's view must be an activity or a ClassCastException is thrown
 * while the call is set up. On success the data goes to a setter specific to that view. On failure
 * only the server message reaches showErrorMsg, and the error code is not used.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.ChooseTypeContact;
import com.evlanex.njhealthy.mvp.new_contact.SharedContact;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The requests that several presenters share. The screens cast the patient and hospital lists to
 * ArrayList.
 */
public final class SharedRequests {

    /**
     * Never instantiated; every member of the class is static.
     */
    private SharedRequests() {
    }

    public static void patientList(SharedContact.PatientView view) {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        // The response is copied into a new ArrayList, so the screens' ArrayList
                        // cast holds whatever List type the response has. A null data would throw
                        // NullPointerException in the ArrayList constructor.
                        view.setPatientList(new ArrayList<>(data));
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    public static void hospitalList(SharedContact.HospitalView view) {
        Http.http.createApi(HttpApi.class)
                .getSimpleHospitalList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        // Copied for the same reason as the patient list, so the hospital screen
                        // can cast it to ArrayList.
                        view.setHospitalList(new ArrayList<>(data));
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * type is passed unchanged as getTypeList's argument.
     */
    public static void getTypeList(ChooseTypeContact.View view, String type) {
        Http.http.createApi(HttpApi.class)
                .getTypeList(type)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> data) {
                        // Unlike the patient and hospital lists, the type list is passed on as
                        // received, without a copy.
                        view.getTypeListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    public static void upLoadImageFile(SharedContact.UploadView view, File file, Map<String, String> params) {
        // The file goes as the multipart "file" part, the params (side, code) as query parameters.
        // The side is handed back so the screen knows which picture was recognised.
        Http.http.createApi(HttpApi.class)
                .uploadNew(RequestBodyUtil.fileToMultipartBodyPart(file), params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<UploadBean>() {
                    @Override
                    public void success(UploadBean data) {
                        // The view gets back the same File object it sent. If the caller left the
                        // "side" key out of params, the view receives null for it.
                        view.uploadImageSuccess(file, params.get("side"), data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }
}
