/*
 * Turns actions on one appointment record into JSON requests. Each public method fills a fresh
 * HashMap, RequestBodyUtil.creatJsonRequestBody turns it into a body, and the HttpApi call's
 * Observable goes to one of two private subscribers. The two cancelAppoint overloads share
 * cancel(), which calls view.cancelAppointSuccess on success. noPayToService and confirmAppoint
 * share confirm(). Both helpers send a failure's message to view.showErrorMsg and ignore the code.
 * Nothing is kept between calls except the View reference, so the calls can come in any order.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.response.UpdateAppointResultBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordDetailContact;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * Cancelling goes to the refund endpoint; confirming an appointment that costs nothing goes to the
 * registration pay endpoint with the values the screen has.
 */
public class AppointRecordDetailPresenter implements AppointRecordDetailContact.Presenter {

    /**
     * Set once by the constructor and used by every callback. It is also cast to MyActivity for
     * each HttpObserver, so the View passed in must be a MyActivity, or making a request throws
     * ClassCastException.
     */
    AppointRecordDetailContact.View view;

    public AppointRecordDetailPresenter(AppointRecordDetailContact.View view) {
        this.view = view;
    }

    @Override
    public void cancelAppoint(UpdateAppointResultBean bean) {
        // The bean's appointNo holds the record's pay number, sent under payNo like the record
        // list's cancel.
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalCode", bean.getHospitalCode());
        map.put("patientId", bean.getPatientId());
        map.put("payNo", bean.getAppointNo());
        cancel(Http.http.createApi(HttpApi.class).cancelAppoint(RequestBodyUtil.creatJsonRequestBody(map)));
    }

    /**
     * Identifies the appointment by hospital, date, patient and phone instead of a pay number. The
     * same cancelAppoint endpoint receives these four keys.
     */
    @Override
    public void cancelAppoint(String hospitalCode, String appointDate, String patientId, String mobilePhone) {
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("appointDate", appointDate);
        map.put("patientId", patientId);
        map.put("mobilePhone", mobilePhone);
        cancel(Http.http.createApi(HttpApi.class).cancelAppoint(RequestBodyUtil.creatJsonRequestBody(map)));
    }

    @Override
    public void noPayToService(UpdateAppointResultBean bean) {
        // "hospitalCode,patientId,appointDate" of a record whose fee is zero.
        Map<String, Object> map = new HashMap<>();
        map.put("hosId_PatientId_AppointDate", bean.getHosId_PatientId_AppointDate());
        confirm(Http.http.createApi(HttpApi.class).registerPay(RequestBodyUtil.creatJsonRequestBody(map)));
    }

    /**
     * All five values go in as strings, just as the screen gives them. payMoney is not parsed or
     * checked here.
     */
    @Override
    public void confirmAppoint(String mobilePhone, String hosIdAndPatientId, String sourceKey,
            String payMoney, String schedulingId) {
        Map<String, Object> map = new HashMap<>();
        map.put("mobilePhone", mobilePhone);
        map.put("hosIdAndPatientId", hosIdAndPatientId);
        map.put("sourceKey", sourceKey);
        map.put("payMoney", payMoney);
        map.put("schedulingId", schedulingId);
        confirm(Http.http.createApi(HttpApi.class).registerPay(RequestBodyUtil.creatJsonRequestBody(map)));
    }

    /**
     * Shared tail of both cancel paths. It subscribes with the View as the HttpObserver's
     * activity, so a cancel in flight reports back to the screen that created this presenter.
     */
    private void cancel(Observable<HttpData<String>> observable) {
        observable.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        view.cancelAppointSuccess();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    /**
     * Same shape as cancel(). Only the success branch differs.
     */
    private void confirm(Observable<HttpData<String>> observable) {
        observable.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity) view, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The View has no callback for a confirmed appointment; the screen stays.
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
