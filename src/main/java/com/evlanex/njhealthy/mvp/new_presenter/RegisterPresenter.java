/*
 * Runs the two steps of sign-up, requesting a code and submitting the registration, each with a
 * RequestBody the caller builds. getCode reports only that the code request succeeded, while
 * regiter passes the whole LoginBean from the response to registerSuccess. Both send failures to
 * showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.mvp.new_contact.RegisterContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

/**
 * 注册。token、手机号等由 RegisterActivity.registerSuccess 保存。
 */
public class RegisterPresenter implements RegisterContact.Presenter {

    /**
     * Cast to MyActivity for both requests, so it must be an instance of that class.
     */
    RegisterContact.View view;

    public RegisterPresenter(RegisterContact.View view) {
        this.view = view;
    }

    @Override
    public void getCode(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .getCode(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The response string is dropped; this presenter keeps no record that a
                        // code was sent.
                        view.getCodeSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void regiter(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .register(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean data) {
                        // Nothing is written to storage here; the LoginBean is forwarded as
                        // received.
                        view.registerSuccess(data);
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
