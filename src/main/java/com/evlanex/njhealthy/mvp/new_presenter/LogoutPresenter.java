/*
 * Sends the logout and account-removal requests and reports each result to the view; neither
 * callback touches stored data. logout and logoff take no arguments, run through
 * CommonSchedulers.io2main and share one error path, showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.LogoutContact;

import io.reactivex.disposables.Disposable;

/**
 * 退出登录 / 注销账号。保存的用户信息由 SettingActivity 的回调清除。
 */
public class LogoutPresenter implements LogoutContact.Presenter {

    /**
     * Must be a MyActivity, since both requests cast it for their HttpObserver.
     */
    LogoutContact.View view;

    public LogoutPresenter(LogoutContact.View view) {
        this.view = view;
    }

    @Override
    public void logout() {
        Http.http.createApi(HttpApi.class)
                .loginOut()
                .compose(CommonSchedulers.io2main())
                // loginOut 返回未带泛型的 HttpData，所以这里用原始类型的 HttpObserver
                .subscribe(new HttpObserver((MyActivity) view, new RequestCallBack<Object>() {
                    @Override
                    public void success(Object data) {
                        // The response body is ignored; reaching success is the only signal passed
                        // on.
                        view.logoutSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void logoff() {
        // This call compiles with the generic HttpObserver and a String callback, unlike logout.
        // The string itself is never read.
        Http.http.createApi(HttpApi.class)
                .logoff()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.logoffSuccess();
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
