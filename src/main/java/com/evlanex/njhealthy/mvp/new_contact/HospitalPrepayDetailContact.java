package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

/**
 * Contract between the inpatient prepay detail screen and the presenter. Each Presenter request
 * reports back through the matching View callback.
 */
public interface HospitalPrepayDetailContact {

    interface View extends NewBaseView {

        void setGoPay(String orderNumber);
    }

    interface Presenter extends BasePresenter {

        void prepayCharge(RequestBody body);
    }
}
