/*
 * Submits a prepay charge and hands the returned string to view.setGoPay. A failure is shown as a
 * toast through ToastUtils instead of going to the View.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.HospitalPrepayDetailContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class HospitalPrepayDetailPresenter implements HospitalPrepayDetailContact.Presenter {

    /**
     * Cast to MyActivity for the charge request, so it must be an activity.
     */
    HospitalPrepayDetailContact.View view;

    public HospitalPrepayDetailPresenter(HospitalPrepayDetailContact.View view) {
        this.view = view;
    }

    /**
     * The caller builds the body. Each call sends its own charge request, so the screen decides
     * when another may be sent.
     */
    @Override
    public void prepayCharge(RequestBody body) {
        // The server answers with the order number, which the screen pays next.
        Http.http.createApi(HttpApi.class)
                .prepayCharge(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.setGoPay(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // 页面的 showErrorMsg 不提示，失败在这里提示
                        ToastUtils.show(msg);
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
