/*
 * Backs the appointment record list. appointRecordList loads a page of records for the given
 * query, patientLists and hospitalLists fill the patient and hospital lists through
 * SharedRequests, and cancelAppoint posts a cancellation. Each HTTP result goes to its View
 * callback and each failure message goes to showErrorMsg. The presenter itself does not reload the
 * list after cancelAppointSuccess.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.mvp.new_contact.AppointOrderListContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import okhttp3.RequestBody;

public class AppointOrderListPresenter implements AppointOrderListContact.Presenter {

    AppointOrderListContact.View view;

    public AppointOrderListPresenter(AppointOrderListContact.View view) {
        this.view = view;
    }

    @Override
    public void appointRecordList(Map<String, String> params, boolean isShowDialog) {
        // Passes the screen as a MyActivity only when isShowDialog is true. When it is false the
        // observer gets null, the cast is never evaluated, and any view type works for this call.
        Http.http.createApi(HttpApi.class)
                .getAppointRecordList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<ListResponse<AppointRecordBean>>() {
                    @Override
                    public void success(ListResponse<AppointRecordBean> data) {
                        view.setAppointRecordList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void patientLists() {
        // Works because the view extends SharedContact.PatientView; the list arrives in
        // setPatientList.
        SharedRequests.patientList(view);
    }

    @Override
    public void hospitalLists() {
        // Same pattern with HospitalView; the list arrives in setHospitalList.
        SharedRequests.hospitalList(view);
    }

    @Override
    public void cancelAppoint(RequestBody body) {
        // Unlike the list call, this always casts the view to MyActivity for the observer.
        Http.http.createApi(HttpApi.class)
                .cancelAppoint(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.cancelAppointSuccess();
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
