/*
 * Pairs the view and presenter contracts for the bank card list screen: the presenter loads or
 * unbinds cards, and the result comes back through the matching view callback.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.BankCardBean;

import java.util.List;

public interface BankCardListContact {

    interface View extends NewBaseView {

        void getMyBankCardListSuccess(List<BankCardBean> data);

        void unbindSuccess();
    }

    interface Presenter extends BasePresenter {
        void getMyBankCardList(boolean isShowDialog);

        void unbindBankCard(String userBankCardId);
    }
}
