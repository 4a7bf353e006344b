/*
 * Feeds the home screen with five independent requests: banner, menu, popular hospitals, the
 * unread-message flag, and whether the user's data needs completing. Each is subscribed on its own
 * and answered through its own View callback. Every failure goes to view.showErrorMsg with the
 * server message, and the code is unused. Unlike the activity-based presenters in this package,
 * each observer gets the View cast to MyFragment. No result is stored, so the screen may call
 * these in any order or repeat them.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.BannerBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.mvp.new_contact.HomeContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * The View is a fragment (HomeFragment, HomeFragmentNew), so the observers get (MyFragment) view.
 */
public class HomePresenter implements HomeContact.Presenter {

    /**
     * Must be a MyFragment, since each of the five requests casts it when building its observer.
     * Any other View type throws ClassCastException at that point.
     */
    HomeContact.View view;

    public HomePresenter(HomeContact.View view) {
        this.view = view;
    }

    /**
     * params is a string map passed to getBanner unchanged. The list reaches getBannerResult as
     * the server sent it.
     */
    @Override
    public void getBanner(Map<String, String> params) {
        Http.http.createApi(HttpApi.class)
                .getBanner(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyFragment) view, new RequestCallBack<List<BannerBean>>() {
                    @Override
                    public void success(List<BannerBean> data) {
                        view.getBannerResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * Takes no filter, and the menu list is handed on as returned.
     */
    @Override
    public void getMenu() {
        Http.http.createApi(HttpApi.class)
                .getHomeMenu()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyFragment) view, new RequestCallBack<List<ParentMenuBean>>() {
                    @Override
                    public void success(List<ParentMenuBean> data) {
                        view.getMenuResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * Unlike getBanner, params holds Object values. The whole ListResponse, not just its items,
     * goes to getHotHospitalsResult.
     */
    @Override
    public void getHotHospitals(Map<String, Object> params) {
        // The hospital list endpoint, filtered by the screen's "popular" flag.
        Http.http.createApi(HttpApi.class)
                .getHospitalList(params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyFragment) view, new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> data) {
                        view.getHotHospitalsResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * The flag is passed on as a boxed Boolean, and the View decides what it shows.
     */
    @Override
    public void isHaveUnreadMsg() {
        Http.http.createApi(HttpApi.class)
                .isHaveUnreadMsg()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyFragment) view, new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        view.getIsHaveUnreadMsgResult(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * Same shape as isHaveUnreadMsg. The result goes to the View method of the same name.
     */
    @Override
    public void isNeedImproveData() {
        Http.http.createApi(HttpApi.class)
                .isNeedImproveData()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyFragment) view, new RequestCallBack<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        view.isNeedImproveData(data);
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
