package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import okhttp3.RequestBody;

/**
 * Contract between the reset password screen and the presenter. Each Presenter request reports
 * back through the matching View callback.
 */
public interface FindPwdContact {

    interface View extends NewBaseView {

        void getCodeSuccess();

        void resetPwdSuccess();
    }

    interface Presenter extends BasePresenter {

        void resetSms(RequestBody body);

        void resetPassword(RequestBody body);
    }
}
