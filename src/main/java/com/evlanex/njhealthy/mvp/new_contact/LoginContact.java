package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

import java.util.Map;

/**
 * Contract between the login screen and the presenter. Each Presenter request reports back through
 * the matching View callback.
 */
public interface LoginContact {

    interface View extends NewBaseView {

        void onLoginSuccess();

        void onLoginNeedBindPhone();

        void onLoginFailed(String errorMsg);
    }

    interface Presenter extends BasePresenter {

        void toLogin(Map<String, Object> params);

        void toWXLogin(Map<String, Object> params);
    }
}
