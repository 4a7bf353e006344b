package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.TypeBean;

import java.util.List;

/**
 * Contract between the type chooser and the real-name first step (ID types, nations) and the
 * presenter. Each Presenter request reports back through the matching View callback.
 */
public interface ChooseTypeContact {

    interface View extends NewBaseView {

        void getTypeListSuccess(List<TypeBean> typeList);
    }

    interface Presenter extends BasePresenter {

        void getTypeList(String type);
    }
}
