/*
 * Fetches the health education list through the HTTP API on a background thread and hands the
 * result to the view on the main thread.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HealthEducationBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthEducationContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class HealthEducationPresenter implements HealthEducationContact.Presenter {

    private HealthEducationContact.View view;

    public HealthEducationPresenter(HealthEducationContact.View view) {
        this.view = view;
    }

    /**
     * The lifecycle and disposal hooks are empty, and the request below is not tracked for
     * disposal.
     */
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

    @Override
    public void getHealthEducationList(Map<String, Object> params,  boolean isShowDialog) {
        // Unlike the other presenters, this one builds the observer with the callback alone and
        // passes no activity.
        Http.http.createApi(HttpApi.class)
                .getHealthEducationList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<ListResponse<HealthEducationBean>>() {
                    @Override
                    public void success(ListResponse<HealthEducationBean> data) {
                        // The whole ListResponse wrapper is passed on, leaving the view to unpack
                        // the items.
                        view.getHealthEducationListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failure reaches the view as the message text only, and the error code
                        // is dropped.
                        view.showErrorMsg(msg);
                    }
                }));
    }
}
