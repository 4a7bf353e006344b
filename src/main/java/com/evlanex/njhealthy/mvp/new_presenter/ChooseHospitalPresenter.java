/*
 * Fetches hospital lists for the choose-hospital screen from one of two endpoints: the general
 * short list or the queueing one. Both go through setList, which subscribes and then hands the
 * list to view.setList or the failure message to view.showErrorMsg. isShowDialog decides whether
 * the observer gets the activity or null.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseHospitalContact;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class ChooseHospitalPresenter implements ChooseHospitalContact.Presenter {

    /**
     * Cast to MyActivity only when isShowDialog is true. With false, the ternary never evaluates
     * the cast, so a View that is not an activity still works here.
     */
    ChooseHospitalContact.View view;

    public ChooseHospitalPresenter(ChooseHospitalContact.View view) {
        this.view = view;
    }

    @Override
    public void hospitalLists(boolean isShowDialog, Map<String, Object> params) {
        setList(isShowDialog, Http.http.createApi(HttpApi.class).getSimpleHospitalList(params));
    }

    @Override
    public void hospitalListByQueueUp(boolean isShowDialog, Map<String, Object> params) {
        // Only the hospitals that support queueing.
        setList(isShowDialog, Http.http.createApi(HttpApi.class).getSimpleHospitalListByQueueUp(params));
    }

    /**
     * Both endpoints answer with the same List<SimpleHospitalBean> shape, which is why one
     * subscriber serves them. An endpoint with a different shape would need its own subscriber.
     */
    private void setList(boolean isShowDialog, Observable<HttpData<List<SimpleHospitalBean>>> observable) {
        observable.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<List<SimpleHospitalBean>>() {
                    @Override
                    public void success(List<SimpleHospitalBean> data) {
                        view.setList(data);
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
