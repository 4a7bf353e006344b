/*
 * Drives payment screens: it loads payment types and saved bank cards, fetches Alipay and WeChat
 * pay parameters, checks a token, and runs the bank-card SMS and payment steps. Each request is
 * built from HttpApi, moved to the main thread by io2main and observed with the view cast to
 * MyActivity. In the bank-card flow, a from key picks one endpoint per business type, and two
 * private helpers subscribe to whichever observable was chosen. Failures show a toast, except bank
 * payment, which hands the message to the view.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.mvp.new_contact.PayContact;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class PayPresenter implements PayContact.Presenter {

    /**
     * Every request casts this view to MyActivity for its observer, so the view must be a
     * MyActivity.
     */
    PayContact.View view;

    public PayPresenter(PayContact.View view) {
        this.view = view;
    }

    /**
     * Fetches the payment types for the given payType and passes the list to the view. On failure
     * only a toast is shown, and the view gets no callback.
     */
    @Override
    public void getPayTypeList(String payType) {
        Http.http.createApi(HttpApi.class)
                .getPayTypeList(payType)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<PayTypeBean>>() {
                    @Override
                    public void success(List<PayTypeBean> data) {
                        view.getPayTypeListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Calls the same endpoint as the bank card list screen but reports through
     * getBankCardListSuccess.
     */
    @Override
    public void getBankCardList() {
        Http.http.createApi(HttpApi.class)
                .getMyBankCardList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<BankCardBean>>() {
                    @Override
                    public void success(List<BankCardBean> data) {
                        view.getBankCardListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Both wallet lookups take the payNo and forward the result unchanged to the view: Alipay
     * returns its data as a string and WeChat as a WXPayInfo.
     */
    @Override
    public void getAlipayInfo(String payNo) {
        Http.http.createApi(HttpApi.class)
                .getAliPayInfo(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.getAlipayInfoSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void getWXpayInfo(String payNo) {
        Http.http.createApi(HttpApi.class)
                .getWXPayInfo(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<WXPayInfo>() {
                    @Override
                    public void success(WXPayInfo data) {
                        view.getWXpayInfoSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void goToBankQueryPayResult(String from) {

    }

    /**
     * The from key selects the SMS endpoint: "record" and "makeAppoint" both use registerSms, and
     * for example "hospital" uses hospitalPrepaySms. from must be one of the six listed keys,
     * because any other value leaves observable null and getPaySms then calls compose on null. A
     * null from throws NullPointerException at the switch.
     */
    @Override
    public void getSMSCode(RequestBody body, String from) {
        HttpApi httpApi = Http.http.createApi(HttpApi.class);
        Observable<HttpData<String>> observable = null;
        // Matching is exact and case-sensitive, so "outPatient" must be written with a capital P.
        switch (from) {
            case "record":
                observable = httpApi.registerSms(body);
                break;
            case "makeAppoint":
                observable = httpApi.registerSms(body);
                break;
            case "hospital":
                observable = httpApi.hospitalPrepaySms(body);
                break;
            case "outPatient":
                observable = httpApi.outPatientPrePaySms(body);
                break;
            case "selfPermit":
                observable = httpApi.selfPermitPrePaySms(body);
                break;
            case "nucleicAcid":
                observable = httpApi.nucleicAcidPrePaySms(body);
                break;
        }
        getPaySms(observable);
    }

    /**
     * Uses the same six keys as getSMSCode, each mapped to its pay endpoint; for example
     * "nucleicAcid" posts the body to nucleicAcidPay. As with getSMSCode, an unlisted key leaves
     * observable null and makes pay fail on compose.
     */
    @Override
    public void bankPay(RequestBody body, String from) {
        HttpApi httpApi = Http.http.createApi(HttpApi.class);
        Observable<HttpData<String>> observable = null;
        switch (from) {
            case "record":
                observable = httpApi.registerPay(body);
                break;
            case "makeAppoint":
                observable = httpApi.registerPay(body);
                break;
            case "hospital":
                observable = httpApi.hospitalPay(body);
                break;
            case "outPatient":
                observable = httpApi.outPatientPay(body);
                break;
            case "selfPermit":
                observable = httpApi.selfPermitPay(body);
                break;
            case "nucleicAcid":
                observable = httpApi.nucleicAcidPay(body);
                break;
        }
        pay(observable);
    }

    /**
     * Forwards the server's Boolean answer about the token to isHasTokenResult.
     */
    @Override
    public void isHaveToken(String token) {
        Http.http.createApi(HttpApi.class)
                .isHasToken(token)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        view.isHasTokenResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Posts the prepared body and hands the returned string to toPayAndOpenResult.
     */
    @Override
    public void toPayAndOpen(RequestBody body) {
        Http.http.createApi(HttpApi.class)
                .toPayAndOpen(body)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.toPayAndOpenResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * The lifecycle and disposal hooks are empty, so none of the requests made here are tracked or
     * disposed.
     */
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

    /**
     * Shared by getSMSCode: the response string is discarded, and the view is only told that the
     * code was sent.
     */
    private void getPaySms(Observable<HttpData<String>> observable) {
        observable.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.getSMSCodeSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Shared by bankPay: unlike the other requests, a failure is not shown as a toast but passed
     * to bankPayFailed, so the view can handle it.
     */
    private void pay(Observable<HttpData<String>> observable) {
        observable.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.bankPaySuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.bankPayFailed(msg);
                    }
                }));
    }
}
