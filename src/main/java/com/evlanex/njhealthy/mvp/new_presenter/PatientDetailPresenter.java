/*
 * Updates or deletes one patient record on the server, each call taking a RequestBody prepared by
 * the caller. Both calls run through CommonSchedulers.io2main and ignore the response string on
 * success. They tell the view only that the action finished, through updateSuccess or
 * deleteSuccess, and send failures to showErrorMsg. No local state is changed here.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.PatientDetailContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class PatientDetailPresenter implements PatientDetailContact.Presenter {

    /**
     * Cast to MyActivity for both requests, so it must be an instance of that class.
     */
    PatientDetailContact.View view;

    public PatientDetailPresenter(PatientDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void updatePatient(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .updatePatient(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.updateSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void deletePatient(RequestBody body) {
        // Which patient is removed is decided entirely by the body; nothing here inspects it.
        Http.http.createApi(HttpApi.class)
                .deletePatient(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.deleteSuccess();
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
