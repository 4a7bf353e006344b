/*
 * Drives the add bank card screen: bankLists fetches the supported banks and addBankCardFirst
 * posts the card form. Each request goes through a new HttpApi proxy and the shared scheduler
 * transformer, then subscribes with an HttpObserver bound to the screen. Results go straight to
 * the view, and failures show the server message in a toast. The view must be a MyActivity,
 * because both requests cast it for the observer.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.mvp.new_contact.AddBankCardContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class AddBankCardPresenter implements AddBankCardContact.Presenter {

    /**
     * Screen callbacks, set once in the constructor; used for results and, after a cast to
     * MyActivity, as the observer's host.
     */
    AddBankCardContact.View view;

    public AddBankCardPresenter(AddBankCardContact.View view) {
        this.view = view;
    }

    @Override
    public void bankLists() {
        // The cast to MyActivity throws ClassCastException when the view is not an activity.
        Http.http.createApi(HttpApi.class)
                .getSupportBankList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<Bank>>() {
                    @Override
                    public void success(List<Bank> data) {
                        // Passes the bank list on unchanged; an empty list reaches the view like
                        // any other.
                        view.getBankListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // 页面的 showErrorMsg 不提示，失败在这里提示
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void addBankCardFirst(RequestBody body) {
        // The server answers with the bank's binding page (html), which the screen opens next.
        Http.http.createApi(HttpApi.class)
                .addBankCardFirst(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.addBankCardNext(data);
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
