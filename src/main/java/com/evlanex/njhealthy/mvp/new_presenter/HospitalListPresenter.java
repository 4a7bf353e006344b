/*
 * Loads areas and hospitals for the hospital list screen. areaList hands the areas to
 * view.getAreaListSuccess, and hospitalLists hands a ListResponse of hospitals to view.setList. A
 * failure in either sends its message to view.showErrorMsg. The area request always gives the
 * observer the activity; the hospital request does so only when isShowDialog is true.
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
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.HospitalListContact;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HospitalListPresenter implements HospitalListContact.Presenter {

    /**
     * Cast to MyActivity in areaList and in hospital loads with isShowDialog true, so in those
     * cases it must be an activity.
     */
    HospitalListContact.View view;

    public HospitalListPresenter(HospitalListContact.View view) {
        this.view = view;
    }

    @Override
    public void areaList() {
        Http.http.createApi(HttpApi.class)
                .areaList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<List<Area>>() {
                    @Override
                    public void success(List<Area> data) {
                        view.getAreaListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void hospitalLists(Map<String, String> params, boolean isShowDialog) {
        // getHospitalList takes a Map<String, Object>, so the string map is copied into a new
        // HashMap with the same entries. Because of the copy, changes the caller makes to its own
        // map after this call do not reach the request.
        Http.http.createApi(HttpApi.class)
                .getHospitalList(new HashMap<String, Object>(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<ListResponse<HospitalBean>>() {
                    @Override
                    public void success(ListResponse<HospitalBean> data) {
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
