/*
 * Backs the add patient screen. Type lists and image uploads are delegated to SharedRequests,
 * which reports to the view through its ChooseTypeContact and UploadView callbacks, while
 * addPatient posts the form itself. A successful add notifies the view without using the returned
 * string, and a failure passes the server message to showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.AddPatientContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;

public class AddPatientPresenter implements AddPatientContact.Presenter {

    AddPatientContact.View view;

    public AddPatientPresenter(AddPatientContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        // The view qualifies here because AddPatientContact.View extends ChooseTypeContact.View.
        SharedRequests.getTypeList(view, type);
    }

    @Override
    public void upLoadImageFile(File file, Map<String, String> params) {
        // Likewise the view extends SharedContact.UploadView, which receives the upload result.
        SharedRequests.upLoadImageFile(view, file, params);
    }

    @Override
    public void addPatient(RequestBody body) {
        // The view doubles as the observer's MyActivity, so this call only works with an
        // activity-backed screen.
        Http.http.createApi(HttpApi.class)
                .addPatient(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.addPatientSuccess();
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
