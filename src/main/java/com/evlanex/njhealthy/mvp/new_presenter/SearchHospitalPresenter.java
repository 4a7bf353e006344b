/*
 * Runs hospital searches and shows only the answer to the most recent one. Each call records its
 * params map in latestParams before sending. Each success callback then compares its own map with
 * that field by reference, so a reply overtaken by a newer search is dropped.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.SearchHospitalContact;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SearchHospitalPresenter implements SearchHospitalContact.Presenter {

    SearchHospitalContact.View view;
    /** The latest search: an answer to an earlier one that comes later is dropped. */
    Map<String, String> latestParams;

    public SearchHospitalPresenter(SearchHospitalContact.View view) {
        this.view = view;
    }

    @Override
    public void getHospitalList(Map<String, String> params, boolean isShowDialog) {
        // 接口的 QueryMap 是 Map<String, Object>
        latestParams = params;
        // The request is built from a copy taken now, so later changes to params do not alter this
        // query.
        Http.http.createApi(HttpApi.class)
                .getHospitalList(new HashMap<String, Object>(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> data) {
                        // The check uses reference identity, not equals. Searching with map A and
                        // then map B sets latestParams to B, so A's late reply fails. Reusing one
                        // map object for both searches would let both replies through.
                        if (params == latestParams) {
                            view.getListSuccess(data);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Failures are not checked against latestParams, so an error from an older
                        // search still reaches the view.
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
