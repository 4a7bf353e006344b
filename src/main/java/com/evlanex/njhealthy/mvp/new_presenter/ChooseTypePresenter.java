package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseTypeContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ChooseTypePresenter implements ChooseTypeContact.Presenter {

    ChooseTypeContact.View view;

    public ChooseTypePresenter(ChooseTypeContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        Http.http.createApi(HttpApi.class)
                .getTypeList(type)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> data) {
                        view.getTypeListSuccess(data);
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
