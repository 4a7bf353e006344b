/*
 * Backs the certification screen. The type list and the image upload go through SharedRequests
 * with this View. realName posts a body that is already built, then calls view.realNameSuccess on
 * success or view.showErrorMsg with the server message on failure.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.CertificationContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

public class CertificationPresenter implements CertificationContact.Presenter {

    /**
     * Passed as is to SharedRequests and cast to MyActivity for realName's observer, so it must be
     * a MyActivity.
     */
    CertificationContact.View view;

    public CertificationPresenter(CertificationContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        SharedRequests.getTypeList(view, type);
    }

    @Override
    public void upLoadImageFile(File file, Map<String, String> params) {
        SharedRequests.upLoadImageFile(view, file, params);
    }

    /**
     * The body arrives already encoded, so this method can neither check nor add fields.
     */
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
