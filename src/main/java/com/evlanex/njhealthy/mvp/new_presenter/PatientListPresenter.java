/*
 * Fetches the user's patient list once per call and hands a copy of it to the view, or the error
 * message to showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PatientListPresenter implements PatientListContact.Presenter {

    PatientListContact.View view;

    public PatientListPresenter(PatientListContact.View view) {
        this.view = view;
    }

    @Override
    public void getPatientList(boolean isShowDialog) {
        // With isShowDialog false the conditional skips the cast and HttpObserver gets null. Only
        // the true case needs the view to be a MyActivity.
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        // The view gets a new ArrayList, so changes it makes do not reach the list
                        // this callback received. A null data would make the ArrayList constructor
                        // throw NullPointerException.
                        view.getPatientListSuccess(new ArrayList<>(data));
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
