/*
 * Sends the two money requests for an outpatient record, creating an order and asking for a
 * refund, each with a RequestBody the caller has built. createOrder hands the returned string to
 * createOrderSuccess, while refundMoney drops it and only calls refundSuccess. Both report
 * failures with showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientDetailContact;

import io.reactivex.disposables.Disposable;

import okhttp3.RequestBody;

public class OutpatientDetailPresenter implements OutpatientDetailContact.Presenter {

    /**
     * Cast to MyActivity for both requests, so it must be an instance of that class.
     */
    OutpatientDetailContact.View view;

    public OutpatientDetailPresenter(OutpatientDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void createOrder(RequestBody body) {
        // 返回的是支付单号 payNo
        Http.http.createApi(HttpApi.class)
                .createOutpatientOrder(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The string is forwarded unchanged; nothing here checks that it is
                        // non-empty.
                        view.createOrderSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void refundMoney(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .refund(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The refund response is not read; the view learns only that the call
                        // succeeded.
                        view.refundSuccess();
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
