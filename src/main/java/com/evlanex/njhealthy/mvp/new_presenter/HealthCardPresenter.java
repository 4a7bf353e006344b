/*
 * Serves the health card screen with two requests. getPatientList loads the user's patients into
 * view.getPatientListSuccess. getPatientHealthCardId fetches one patient's info by id and hands it
 * to view.getPatientHealthCardIdSuccess. A failure in either shows its message through
 * view.showErrorMsg. The id comes from the caller; nothing here ties it to the loaded list.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthCardContact;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HealthCardPresenter implements HealthCardContact.Presenter {

    /**
     * Cast to MyActivity for every card request, and for a patient list load only when
     * isShowDialog is true.
     */
    HealthCardContact.View view;

    public HealthCardPresenter(HealthCardContact.View view) {
        this.view = view;
    }

    /**
     * With isShowDialog false, the observer gets null and the View is not cast.
     */
    @Override
    public void getPatientList(boolean isShowDialog) {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? (MyActivity) view : null, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        view.getPatientListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * patientId goes to getPatientInfo unchanged. The whole UserInfoBean is passed on, and picking
     * the card id out of it is left to the View.
     */
    @Override
    public void getPatientHealthCardId(String patientId) {
        // The card data is the patient's info.
        Http.http.createApi(HttpApi.class)
                .getPatientInfo(patientId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean data) {
                        view.getPatientHealthCardIdSuccess(data);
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
