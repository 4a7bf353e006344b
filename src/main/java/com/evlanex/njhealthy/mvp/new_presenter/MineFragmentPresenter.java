/*
 * Loads the two data sets the mine page needs, its menu items and the user's profile, and hands
 * each to the view. Both requests run through CommonSchedulers.io2main and share showErrorMsg as
 * their error path. They are independent of each other, so either may finish first.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.MineFragmentContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The View is MineFragment, so the observers get (MyFragment) view.
 */
public class MineFragmentPresenter implements MineFragmentContact.Presenter {

    /**
     * Must be a MyFragment, as each request casts it; an activity-based view would fail the cast
     * with ClassCastException.
     */
    MineFragmentContact.View view;

    public MineFragmentPresenter(MineFragmentContact.View view) {
        this.view = view;
    }

    @Override
    public void getMenu() {
        // "我的"页菜单位置
        Http.http.createApi(HttpApi.class)
                .getMenu("mine")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyFragment) view, new RequestCallBack<List<MenuBean>>() {
                    @Override
                    public void success(List<MenuBean> data) {
                        // The menu list is handed over as received, with no filtering or copying.
                        view.getMenuResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void getUserInfo() {
        Http.http.createApi(HttpApi.class)
                .getUserInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyFragment) view, new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean data) {
                        // The UserInfoBean goes to the view unchanged; no user data is stored
                        // here.
                        view.getUserInfoSuccess(data);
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
