package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

/**
 * Contract between the outpatient payment detail screen and the presenter. Each Presenter request
 * reports back through the matching View callback.
 */
public interface OutpatientDetailContact {

    interface View extends NewBaseView {

        void createOrderSuccess(String payNo);

        void refundSuccess();
    }

    interface Presenter extends BasePresenter {

        void createOrder(RequestBody body);

        void refundMoney(RequestBody body);
    }
}
