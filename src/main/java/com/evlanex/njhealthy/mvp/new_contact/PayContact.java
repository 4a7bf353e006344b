/*
 * Declares the pay screen's operations: loading pay types and bank cards, fetching Alipay order
 * info or a WXPayInfo for a pay number, bank card payment with an SMS code, a token check, and
 * querying the pay result. Bank payment and the result query each have separate success and
 * failure callbacks, and the failure callbacks carry a reason string.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;

import java.util.List;

import okhttp3.RequestBody;

/**
 * Contract between the pay screen and the presenter. Each Presenter request reports back through
 * the matching View callback.
 */
public interface PayContact {

    interface View extends NewBaseView {

        void getPayTypeListSuccess(List<PayTypeBean> list);

        void getBankCardListSuccess(List<BankCardBean> list);

        void getAlipayInfoSuccess(String orderInfo);

        void getWXpayInfoSuccess(WXPayInfo wxPayInfo);

        void getSMSCodeSuccess();

        void isHasTokenResult(boolean isHasToken);

        void bankPaySuccess();

        void bankPayFailed(String failedReason);

        void queryPayResultSuccess();

        /**
         * Paired with queryPayResultSuccess as the two outcomes of a result query.
         */
        void queryPayResultFailed(String failedReason);

        /**
         * Receives the string result of toPayAndOpen as-is.
         */
        void toPayAndOpenResult(String data);
    }

    interface Presenter extends BasePresenter {

        void getPayTypeList(String payType);

        void getBankCardList();

        void getAlipayInfo(String payNo);

        void getWXpayInfo(String payNo);

        void goToBankQueryPayResult(String payNo);

        void getSMSCode(RequestBody body, String from);

        void bankPay(RequestBody body, String from);

        void isHaveToken(String token);

        void toPayAndOpen(RequestBody body);
    }
}
