/*
 * Sends the user's profile-completion map to the server and reports the outcome to its view.
 * toImproveData turns the map into a JSON request body and runs the call through
 * CommonSchedulers.io2main. An HttpObserver, given the view as a MyActivity, routes the result to
 * onImproveSuccess or showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.ImproveDataContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

public class ImproveDataPresenter implements ImproveDataContact.Presenter {

    /**
     * Receives both outcomes. It is also cast to MyActivity for the request, so it must be an
     * instance of that class or the cast throws ClassCastException.
     */
    ImproveDataContact.View view;

    public ImproveDataPresenter(ImproveDataContact.View view) {
        this.view = view;
    }

    @Override
    public void toImproveData(Map<String, Object> params) {
        Http.http.createApi(HttpApi.class)
                .userImproveData(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The response string is discarded; the view learns only that the call
                        // succeeded.
                        view.onImproveSuccess();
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
