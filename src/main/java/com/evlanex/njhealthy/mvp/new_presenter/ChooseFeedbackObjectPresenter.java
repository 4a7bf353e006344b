/*
 * Loads the choices the feedback screen offers. areaList fetches the areas and hands them to
 * getAreaListSuccess. hospitalLists fetches the short hospital list for the given filter and hands
 * it to setList. Both send a failure's message to showErrorMsg. Each call starts its own
 * subscription and keeps no result here.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.ChooseFeedbackObjectContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ChooseFeedbackObjectPresenter implements ChooseFeedbackObjectContact.Presenter {

    /**
     * Cast to MyActivity for areaList's observer and for a hospital load with isFirst true, so in
     * those cases it must be a MyActivity.
     */
    ChooseFeedbackObjectContact.View view;

    public ChooseFeedbackObjectPresenter(ChooseFeedbackObjectContact.View view) {
        this.view = view;
    }

    /**
     * Always passes the activity to the observer, unlike a later hospital load.
     */
    @Override
    public void areaList() {
        Http.http.createApi(HttpApi.class)
                .areaList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<Area>>() {
                    @Override
                    public void success(List<Area> data) {
                        view.getAreaListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * params goes to getSimpleHospitalList unchanged. When isFirst is false, the observer gets
     * null instead of the activity, and the View is not cast.
     */
    @Override
    public void hospitalLists(Map<String, Object> params, boolean isFirst) {
        // Only the first load shows the loading dialog; tab switches load quietly.
        Http.http.createApi(HttpApi.class)
                .getSimpleHospitalList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isFirst ? (MyActivity) view : null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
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
