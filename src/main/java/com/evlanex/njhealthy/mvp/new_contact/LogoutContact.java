package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;

/**
 * Contract between the settings screen (log out, close account) and the presenter. Each Presenter
 * request reports back through the matching View callback.
 */
public interface LogoutContact {

    interface View extends NewBaseView {

        void logoutSuccess();

        void logoffSuccess();
    }

    interface Presenter extends BasePresenter {

        void logout();

        void logoff();
    }
}
