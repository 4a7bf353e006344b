/*
 * Loads the department list for the given params. It hands the list to view.setList, or the server
 * message to view.showErrorMsg. The refresh flag decides whether the observer gets the activity or
 * null.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.DepartmentBean;
import com.evlanex.njhealthy.mvp.new_contact.DepartmentListContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DepartmentListPresenter implements DepartmentListContact.Presenter {

    /**
     * Cast to MyActivity only when refresh is true. With false, the cast is never evaluated.
     */
    DepartmentListContact.View view;

    public DepartmentListPresenter(DepartmentListContact.View view) {
        this.view = view;
    }

    /**
     * params reaches getDepartmentList unchanged, and each call makes a fresh subscription, so any
     * filter has to be put in params by the caller.
     */
    @Override
    public void getList(Map<String, Object> params, boolean refresh) {
        // The loading dialog shows only for a refresh.
        Http.http.createApi(HttpApi.class)
                .getDepartmentList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(refresh ? (MyActivity) view : null, new RequestCallBack<List<DepartmentBean>>() {
                    @Override
                    public void success(List<DepartmentBean> data) {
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
