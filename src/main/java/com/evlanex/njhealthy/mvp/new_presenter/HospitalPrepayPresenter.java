/*
 * Backs the prepay screen. Patient and hospital lists come through SharedRequests with this View.
 * hospitalPrepayInfo fetches the prepay details for the given params and hands them to
 * view.getHospitalPrepayInfoSuccess, or the message to view.showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class HospitalPrepayPresenter implements HospitalPrepayContact.Presenter {

    /**
     * Cast to MyActivity only for prepay info loads with isShowDialog true. SharedRequests
     * receives it as is.
     */
    HospitalPrepayContact.View view;

    public HospitalPrepayPresenter(HospitalPrepayContact.View view) {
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

    /**
     * params goes unchanged to getHospitalPrepayInfo. With isShowDialog false, the observer gets
     * null and the View is not cast.
     */
    @Override
    public void hospitalPrepayInfo(Map<String, String> params, boolean isShowDialog) {
        Http.http.createApi(HttpApi.class)
                .getHospitalPrepayInfo(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<HospitalPrepayBean>() {
                    @Override
                    public void success(HospitalPrepayBean data) {
                        // null 表示没有住院记录，由页面处理
                        view.getHospitalPrepayInfoSuccess(data);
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
