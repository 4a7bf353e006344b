/*
 * Drives the appointment flow: it fetches the pre-registration data for a schedule, loads the
 * patient list, and submits either a new booking or a change of booking. The two submit methods
 * take a ready-made RequestBody from the caller and both end in view.setGoPay with the returned
 * pay number. The view therefore follows one path into payment whichever request was sent. Errors
 * from the three requests built here go to showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PreregisterBean;
import com.evlanex.njhealthy.mvp.new_contact.MakeAppointContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class MakeAppointPresenter implements MakeAppointContact.Presenter {

    /**
     * Cast to MyActivity for each request built here, and handed to SharedRequests for the patient
     * list.
     */
    MakeAppointContact.View view;

    public MakeAppointPresenter(MakeAppointContact.View view) {
        this.view = view;
    }

    @Override
    public void appointSchedule(String hospitalCode, String scheduleId) {
        // hospitalCode and scheduleId go to the API as given, with no checks here. The resulting
        // PreregisterBean is passed straight to setAppointData.
        Http.http.createApi(HttpApi.class)
                .getPreregisterData(hospitalCode, scheduleId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<PreregisterBean>() {
                    @Override
                    public void success(PreregisterBean data) {
                        view.setAppointData(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void patientList() {
        // The request and its callbacks live in SharedRequests; this presenter only passes its
        // view along.
        SharedRequests.patientList(view);
    }

    @Override
    public void appointRegister(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .makeAppoint(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String payNo) {
                        // The success string is taken as the pay number and handed on unchanged.
                        view.setGoPay(payNo);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void replaceNo(RequestBody body) {
        // 改签成功同样进入缴费
        Http.http.createApi(HttpApi.class)
                .replaceNo(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String payNo) {
                        view.setGoPay(payNo);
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
