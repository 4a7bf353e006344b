/*
 * Loads the user's bank cards and unbinds a card through the HTTP API, switching each response to
 * the main thread. On success it calls the view's success callback, and on failure it passes the
 * message to showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.BankCardListContact;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardListPresenter implements BankCardListContact.Presenter {

    /**
     * The view doubles as the host activity: it is cast to MyActivity for the request observer, so
     * it must be a MyActivity whenever that cast runs.
     */
    BankCardListContact.View view;

    public BankCardListPresenter(BankCardListContact.View view) {
        this.view = view;
    }

    @Override
    public void getMyBankCardList(boolean isShowDialog) {
        // When isShowDialog is false, the observer receives null instead of the activity and the
        // cast is skipped.
        Http.http.createApi(HttpApi.class)
                .getMyBankCardList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<List<BankCardBean>>() {
                    @Override
                    public void success(List<BankCardBean> data) {
                        view.getMyBankCardListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void unbindBankCard(String userBankCardId) {
        // The request body is JSON with the single key userBankCardId.
        Map<String, Object> map = new HashMap<>();
        map.put("userBankCardId", userBankCardId);
        // Unbinding always passes the activity to the observer, and it ignores the string the
        // server returns, so the view only learns that unbinding succeeded.
        Http.http.createApi(HttpApi.class)
                .unbindBankCard(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.unbindSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * The lifecycle and disposal hooks have no body, so the subscriptions made above are neither
     * recorded nor disposed here.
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
}
