/*
 * Fetches the prescription list for the given query params and, through SharedRequests, the
 * patient and hospital lists. The prescription query passes params straight to the API. It hands
 * the whole ListResponse, not only its items, to setPrescriptionBeanList.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.PrescriptionBean;
import com.evlanex.njhealthy.mvp.new_contact.MyPrescriptionListContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class MyPrescriptionListPresenter implements MyPrescriptionListContact.Presenter {

    MyPrescriptionListContact.View view;

    public MyPrescriptionListPresenter(MyPrescriptionListContact.View view) {
        this.view = view;
    }

    @Override
    public void prescriptionBeanList(Map<String, String> params, boolean isShowDialog) {
        // Java evaluates only the chosen branch of the conditional. With isShowDialog false the
        // view is never cast and HttpObserver receives null, so only the true case requires the
        // view to be a MyActivity.
        Http.http.createApi(HttpApi.class)
                .getPrescriptionList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<ListResponse<PrescriptionBean>>() {
                    @Override
                    public void success(ListResponse<PrescriptionBean> data) {
                        view.setPrescriptionBeanList(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void patientLists() {
        // Both list lookups are delegated to SharedRequests with this view.
        SharedRequests.patientList(view);
    }

    @Override
    public void hospitalLists() {
        SharedRequests.hospitalList(view);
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
