/*
 * Loads the patient and hospital lists through SharedRequests and the outpatient payment list for
 * the given query params, handing each result to the view. The payment list arrives as a plain
 * List and goes to setOutpatientPaymentList unchanged. Its failures go to showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.OutpatientBean;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientPaymentContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class OutPatientPaymentPresenter implements OutpatientPaymentContact.Presenter {

    /**
     * Passed to SharedRequests for both lookups, and cast to MyActivity only for a payment-list
     * request with isRefresh true.
     */
    OutpatientPaymentContact.View view;

    public OutPatientPaymentPresenter(OutpatientPaymentContact.View view) {
        this.view = view;
    }

    @Override
    public void patientList() {
        SharedRequests.patientList(view);
    }

    @Override
    public void hospitalList() {
        SharedRequests.hospitalList(view);
    }

    @Override
    public void outpatientPaymentList(Map<String, String> params, boolean isRefresh) {
        // isRefresh 为 false 时是下拉刷新，不再弹加载框
        Http.http.createApi(HttpApi.class)
                .getOutpatientPaymentList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isRefresh ? (MyActivity) view : null, new RequestCallBack<List<OutpatientBean>>() {
                    @Override
                    public void success(List<OutpatientBean> data) {
                        view.setOutpatientPaymentList(data);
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
