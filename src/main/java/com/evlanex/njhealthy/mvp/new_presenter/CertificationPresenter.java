package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.CertificationContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class CertificationPresenter implements CertificationContact.Presenter {

    CertificationContact.View view;

    public CertificationPresenter(CertificationContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        Http.http.createApi(HttpApi.class)
                .getTypeList(type)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> data) {
                        view.getTypeListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void upLoadImageFile(File file, Map<String, String> params) {
        // The file goes as the multipart "file" part, the params (side, code) as query parameters.
        // The side is handed back so the screen knows which picture was recognised.
        Http.http.createApi(HttpApi.class)
                .uploadNew(RequestBodyUtil.fileToMultipartBodyPart(file), params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<UploadBean>() {
                    @Override
                    public void success(UploadBean data) {
                        view.uploadImageSuccess(file, params.get("side"), data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void realName(RequestBody body) {
        // Real-name certification adds the user's own patient record: the same endpoint as adding
        // a patient, with oneself set to true in the body.
        Http.http.createApi(HttpApi.class)
                .addPatient(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.realNameSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void unDisposable() {

    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }
}
