/*
 * Fetches a doctor's schedule for the given params and hands the list to view.setSchedulingList. A
 * failure's message goes to view.showErrorMsg. The observer always gets the View as its activity.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.mvp.new_contact.DoctorDetailContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class DoctorDetailPresenter implements DoctorDetailContact.Presenter {

    /**
     * Cast to MyActivity every time a schedule is requested, so the View must be an activity.
     */
    DoctorDetailContact.View view;

    public DoctorDetailPresenter(DoctorDetailContact.View view) {
        this.view = view;
    }

    /**
     * params is a string map passed unchanged. Which schedule is asked for is entirely up to the
     * caller.
     */
    @Override
    public void schedulingList(Map<String, String> params) {
        Http.http.createApi(HttpApi.class)
                .getDoctorSchedulList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<SchedulBean>>() {
                    @Override
                    public void success(List<SchedulBean> data) {
                        view.setSchedulingList(data);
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
