package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;

import java.util.List;

/**
 * Contract between the mine tab and the presenter. Each Presenter request reports back through the
 * matching View callback.
 */
public interface MineFragmentContact {

    interface View extends NewBaseView {

        void getMenuResult(List<MenuBean> list);

        void getUserInfoSuccess(UserInfoBean userInfoBean);
    }

    interface Presenter extends BasePresenter {

        void getMenu();

        void getUserInfo();
    }
}
