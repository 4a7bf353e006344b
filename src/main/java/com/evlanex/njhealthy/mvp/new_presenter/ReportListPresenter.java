/*
 * Loads the report list for the given query params, plus the patient and hospital lists through
 * SharedRequests, and sends each result to the view. The report list reaches setReportList as
 * received, and its errors reach showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ReportBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ReportListPresenter implements ReportListContact.Presenter {

    /**
     * Passed to SharedRequests for both lookups, and cast to MyActivity only when reportLists runs
     * with isShowDialog true.
     */
    ReportListContact.View view;

    public ReportListPresenter(ReportListContact.View view) {
        this.view = view;
    }

    @Override
    public void patientLists() {
        SharedRequests.patientList(view);
    }

    @Override
    public void hospitalLists() {
        SharedRequests.hospitalList(view);
    }

    @Override
    public void reportLists(Map<String, String> params, boolean isShowDialog) {
        // Only the chosen branch of the conditional runs, so with isShowDialog false the view is
        // not cast and HttpObserver gets null instead.
        Http.http.createApi(HttpApi.class)
                .getReportList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<List<ReportBean>>() {
                    @Override
                    public void success(List<ReportBean> data) {
                        view.setReportList(data);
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
