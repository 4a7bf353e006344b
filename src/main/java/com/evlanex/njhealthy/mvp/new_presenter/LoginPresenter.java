/*
 * Runs the two login requests and, on success, writes the returned session data to Hawk before
 * telling the view. toLogin stores the token, the submitted mobile and password, the auth value
 * and IS_WX_LOGIN false. toWXLogin stores token and auth first, then either asks the view to bind
 * a phone or finishes the login with the mobile from the response. Both send their params as a
 * JSON body through CommonSchedulers.io2main and pass server errors to onLoginFailed.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.LoginContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 登录：成功后保存 token、手机号、密码(MD5，指纹登录用)、实名状态，LoginActivity 只负责关闭页面。
 */
public class LoginPresenter implements LoginContact.Presenter {

    /**
     * Cast to MyActivity for each HttpObserver, so the view must be an instance of that class.
     */
    LoginContact.View view;

    public LoginPresenter(LoginContact.View view) {
        this.view = view;
    }

    @Override
    public void toLogin(Map<String, Object> params) {
        Http.http.createApi(HttpApi.class)
                .toLogin(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean data) {
                        // Every Hawk write finishes before onLoginSuccess, so the view already
                        // finds the new session values when it reacts.
                        Hawk.put(ConstData.TOKEN, data.getToken());
                        // The phone number comes from the request map key "mobile", not from the
                        // response. If that key is absent, Map.get yields null and null is what
                        // gets passed to Hawk.
                        Hawk.put(ConstData.PHONE, params.get("mobile"));
                        // 密码已由页面做过 MD5，指纹登录时原样再发
                        Hawk.put(ConstData.PWD, params.get("password"));
                        Hawk.put(ConstData.AUTH, data.getAuth());
                        // Marks the session as a password login; toWXLogin writes true only when
                        // it finishes without the bind step.
                        Hawk.put(ConstData.IS_WX_LOGIN, false);
                        view.onLoginSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.onLoginFailed(msg);
                    }
                }));
    }

    @Override
    public void toWXLogin(Map<String, Object> params) {
        Http.http.createApi(HttpApi.class)
                .toWXLogin(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean data) {
                        // 绑定手机号要用 token，所以先存；BindPhoneActivity 返回时会清掉
                        Hawk.put(ConstData.TOKEN, data.getToken());
                        Hawk.put(ConstData.AUTH, data.getAuth());
                        // TextUtils.isEmpty is true for both null and "", so either sends the user
                        // to the bind-phone step. On that path PHONE and IS_WX_LOGIN are not
                        // written and keep whatever earlier value they had.
                        if (TextUtils.isEmpty(data.getMobile())) {
                            view.onLoginNeedBindPhone();
                        } else {
                            Hawk.put(ConstData.PHONE, data.getMobile());
                            Hawk.put(ConstData.IS_WX_LOGIN, true);
                            view.onLoginSuccess();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.onLoginFailed(msg);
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
