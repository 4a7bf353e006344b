package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.Bank;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Contract between the add bank card screen and the presenter. Each Presenter request reports back
 * through the matching View callback.
 */
public interface AddBankCardContact {

    interface View extends NewBaseView {

        void getBankListSuccess(List<Bank> bankList);

        void addBankCardNext(String htmlUrl);
    }

    interface Presenter extends BasePresenter {

        void bankLists();

        void addBankCardFirst(RequestBody body);
    }
}
