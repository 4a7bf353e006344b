package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.LoginBean;

import okhttp3.RequestBody;

/**
 * Contract between the register screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface RegisterContact {

    interface View extends NewBaseView {

        void getCodeSuccess();

        void registerSuccess(LoginBean loginBean);
    }

    interface Presenter extends BasePresenter {

        void getCode(RequestBody body);

        void regiter(RequestBody body);
    }
}
