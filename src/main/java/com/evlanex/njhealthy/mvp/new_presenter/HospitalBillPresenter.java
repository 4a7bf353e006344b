/*
 * Backs the hospital bill screen. Patient and hospital lists come through SharedRequests with this
 * View. hospitalBillList fetches the bill for the given params and hands it to view.setList, or
 * the message to view.showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.HospitalBillBean;
import com.evlanex.njhealthy.mvp.new_contact.HospitalBillContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class HospitalBillPresenter implements HospitalBillContact.Presenter {

    /**
     * Cast to MyActivity only when isRefresh is true. SharedRequests receives it as is.
     */
    HospitalBillContact.View view;

    public HospitalBillPresenter(HospitalBillContact.View view) {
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

    /**
     * params is passed to getHospitalBillInfo unchanged. A single HospitalBillBean comes back, not
     * a list, even though the View method is named setList.
     */
    @Override
    public void hospitalBillList(Map<String, String> params, boolean isRefresh) {
        // A pull-to-refresh (isRefresh false) has its own spinner, so no dialog then.
        Http.http.createApi(HttpApi.class)
                .getHospitalBillInfo(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isRefresh ? (MyActivity) view : null, new RequestCallBack<HospitalBillBean>() {
                    @Override
                    public void success(HospitalBillBean data) {
                        view.setList(data);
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
