/*
 * Loads one report's details using query params supplied by the caller. It passes the
 * ReportDetailBean to getReportDetailSuccess, or the error message to showErrorMsg. The request
 * runs through CommonSchedulers.io2main, with the view cast to MyActivity and given to
 * HttpObserver.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ReportDetailBean;
import com.evlanex.njhealthy.mvp.new_contact.ReportDetailContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ReportDetailPresenter implements ReportDetailContact.Presenter {

    /**
     * Must be a MyActivity, since getReportDetail casts it.
     */
    ReportDetailContact.View view;

    public ReportDetailPresenter(ReportDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void getReportDetail(Map<String, String> params) {
        // The params map is passed to the API unchanged, so which report is loaded depends only on
        // what the caller put in it.
        Http.http.createApi(HttpApi.class)
                .getReportDetail(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<ReportDetailBean>() {
                    @Override
                    public void success(ReportDetailBean data) {
                        view.getReportDetailSuccess(data);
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
