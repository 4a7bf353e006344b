/*
 * Runs the cashier screen for one payment order: it reads the order number, amount and business
 * flag from the launching intent, asks the presenter which payment channels the order allows, and
 * shows a countdown to the order's payment deadline. The user picks bank card, WeChat or Alipay,
 * and the confirm button hands off to the presenter, whose callbacks on this view drive each next
 * step. For a bank card, a token check leads either to an SMS code and then a code-entry dialog
 * that triggers the bank payment, or to a web page that pays and opens the card. Successful
 * payments and final failures open the pay result screen and finish this page. WeChat outcomes
 * arrive through a broadcast receiver registered in initData and unregistered in onDestroy, and
 * Alipay outcomes arrive through a handler.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.util.DateUtil;
import com.xw.util.GlideUtil;
import com.xw.view.BGButton;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.PayContact;
import com.evlanex.njhealthy.mvp.new_presenter.PayPresenter;
import com.evlanex.njhealthy.utils.pay.AliPayResult;
import com.evlanex.njhealthy.utils.pay.AliPayUtil;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;
import com.evlanex.njhealthy.utils.pay.WXPayUtil;
import com.evlanex.njhealthy.widget.pay_dialog.PayFragment;
import com.evlanex.njhealthy.widget.pay_dialog.PayPwdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付页面
 */
public class PayActivity extends MyActivity<PayPresenter> implements PayContact.View, PayPwdView.InputCallBack {

    /**
     * Selection marker for the bank card row; onViewClicked checks exactly one of the three
     * markers.
     */
    @BindView(R.id.iv_bankpay)
    AppCompatImageView ivBankpay;
    @BindView(R.id.iv_bank_head)
    AppCompatImageView ivBankHead;
    @BindView(R.id.tv_bank_name)
    MiddleBoldTextView tvBankName;
    @BindView(R.id.rl_choose_bank)
    RelativeLayout rlChooseBank;
    @BindView(R.id.iv_wxpay)
    AppCompatImageView ivWxpay;
    @BindView(R.id.rl_wx_pay)
    RelativeLayout rlWXPay;
    @BindView(R.id.iv_alipay)
    AppCompatImageView ivAlipay;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    @BindView(R.id.btn_confirm)
    BGButton btnConfirm;
    @BindView(R.id.ll_wx_and_ali)
    LinearLayout llWxAndAli;
    @BindView(R.id.ll_db)
    LinearLayout llDb;


    /**
     * Passed on unchanged, under the key "HOSCODE_PID_DATE", to the result page and the
     * pay-and-open web page.
     */
    String hosIdAndPatientId;


    /**
     * Holds "BANK", "WX" or "ALI", set by the row clicks; these differ from the server's payWay
     * codes "DB", "WX" and "ZFB" read in getPayTypeListSuccess.
     */
    String payType = "BANK"; // 支付方式
    BankCardBean currentBankCardBean; // 当前选中的银行卡实体类
    String payMoney; // 支付金额 应付金额
    String payNo; // 支付单号
    String flag; // 支付业务类型
    PayFragment payFragment; // 柜台支付对话框
    /**
     * Only ever incremented, so the third bank payment failure on this page ends the flow.
     */
    int payFailedCount = 0; // 支付失败次数
    /**
     * Counts retries in queryPayResultFailed while the server gives no failure reason.
     */
    int queryPayResultCount = 0; // 查询支付结果次数
    /**
     * Only ever set to true, so channels seen in any fetch stay shown after later resumes.
     */
    boolean isHaveBank, isHaveWX, isHaveAli; // 是否有银行卡、微信、支付宝，默认没有
    @BindView(R.id.tv_countdown)
    AppCompatTextView tvCountdown;
    @BindView(R.id.tv_price)
    AppCompatTextView tvPrice;
    /**
     * Created at most once, by getCountDownTime, and cancelled in onDestroy.
     */
    CountDownTimer countDownTimer;
    /**
     * Created lazily the first time a result query needs a delayed retry.
     */
    Handler handler = null;

    @Override
    protected void initView() {
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }
    @Override
    protected PayPresenter initPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();

        hosIdAndPatientId = intent.getStringExtra("hosIdAndPatientId");
        payNo = intent.getStringExtra("payNo"); // 获取支付单号
        flag = intent.getStringExtra("flag"); // 获取支付业务类型
        payMoney = intent.getStringExtra("payMoney"); // 获取支付金额
        tvPrice.setText(payMoney);
        // 注册BroadcastReceiver
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("wx_pay");
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within this app; the
        // matching unregister is in onDestroy.
        registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including returns from the card pages, so channel flags and the
        // bank card list are refetched each time.
        super.onResume();
        // 获取支付方式类型列表
        mPresenter.getPayTypeList(payNo);

        // 倒计时
        getCountDownTime();
    }
    @OnClick({R.id.rl_bank_pay, R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.rl_choose_bank, R.id.btn_confirm})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each wallet or bank row sets payType and moves the checked marker to itself; nothing
            // is requested until confirm.
            case R.id.rl_bank_pay:
                payType = "BANK";
                ivBankpay.setImageResource(R.mipmap.icon_selected);
                ivWxpay.setImageResource(R.mipmap.icon_unselected);
                ivAlipay.setImageResource(R.mipmap.icon_unselected);
                break;
            case R.id.rl_wx_pay:
                payType = "WX";
                ivBankpay.setImageResource(R.mipmap.icon_unselected);
                ivWxpay.setImageResource(R.mipmap.icon_selected);
                ivAlipay.setImageResource(R.mipmap.icon_unselected);
                break;
            case R.id.rl_ali_pay:
                payType = "ALI";
                ivBankpay.setImageResource(R.mipmap.icon_unselected);
                ivWxpay.setImageResource(R.mipmap.icon_unselected);
                ivAlipay.setImageResource(R.mipmap.icon_selected);
                break;
            case R.id.rl_choose_bank: // 选择银行卡
                Intent intent = new Intent();
                // With no selected card the user must add one (request 1000); otherwise the list
                // page opens with the current bank name (request 1001).
                if (null == currentBankCardBean) {
                    intent.setClass(PayActivity.this, AddBankCardActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    intent.setClass(PayActivity.this, BankCardListActivity.class);
                    intent.putExtra("bank_name", tvBankName.getText().toString());
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.btn_confirm: // 立即支付
                // No channel pays directly here: the bank path asks for the card token, answered
                // in isHasTokenResult, and the wallet paths ask for order info, answered in the
                // two get...InfoSuccess callbacks.
                switch (payType) {
                    case "BANK":
                        if (null == currentBankCardBean) {
                            ToastUtils.show("请先绑定银行卡");
                            // This break leaves only the inner switch; the outer case then breaks
                            // too, so nothing is requested.
                            break;
                        }
                        // 先判断当前银行卡是否开通银联
                        mPresenter.isHaveToken(currentBankCardBean.getId() + "");
                        break;
                    case "WX":
                        mPresenter.getWXpayInfo(payNo);
                        break;
                    case "ALI":
                        mPresenter.getAlipayInfo(payNo);
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public void getAlipayInfoSuccess(String orderInfo) {
        // 调起支付宝API
        new AliPayUtil(PayActivity.this, aliHandler, orderInfo);
    }

    @Override
    public void getWXpayInfoSuccess(WXPayInfo wxPayInfo) {
        // The outcome is handled by MyReceiver, which listens for the "wx_pay" action.
        WXPayUtil.newInstance().pay(this, wxPayInfo, "before");
    }

    @Override
    public void getPayTypeListSuccess(List<PayTypeBean> list) {
        // An empty or null list returns early, so no section visibility is changed.
        if (null == list || list.size() <= 0) return;
        for (PayTypeBean bean : list) {
            // A "DB" entry triggers a card list fetch, and the confirm button appears only once
            // that list has a card; "WX" and "ZFB" show it at once, and unknown codes are ignored.
            switch (bean.getPayWay()) {
                case "DB":
                    isHaveBank = true;
                    // 获取银行卡列表
                    mPresenter.getBankCardList();
                    break;
                case "WX":
                    isHaveWX = true;
                    // 展示立即支付按钮
                    btnConfirm.setVisibility(View.VISIBLE);
                    break;
                case "ZFB":
                    isHaveAli = true;
                    // 展示立即支付按钮
                    btnConfirm.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Example: codes [DB, ZFB] show the bank section and the wallet section, with the WeChat
        // row gone and the Alipay row visible.
        llDb.setVisibility(isHaveBank ? View.VISIBLE : View.GONE); // 收银台绑定的银行卡模块
        // 展示微信支付和支付宝支付
        if (!isHaveWX && !isHaveAli) {
            llWxAndAli.setVisibility(View.GONE);
        } else {
            llWxAndAli.setVisibility(View.VISIBLE);
            rlWXPay.setVisibility(isHaveWX ? View.VISIBLE : View.GONE);
            rlAliPay.setVisibility(isHaveAli ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void getBankCardListSuccess(List<BankCardBean> list) {
        // With no cards the label prompts binding, the confirm button is left as it was, and any
        // earlier selection is kept.
        if (null == list || list.size() == 0) {
            tvBankName.setText("去绑定银行卡");
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            // The first card returned becomes the selected card, unless the card already chosen
            // is still in the list. This also happens after returning from the add card page.
            BankCardBean chosen = list.get(0);
            for (BankCardBean bean : list) {
                // Example: a selected card with id 7 and returned ids [3, 7] keeps card 7; with no
                // selection, card 3 is chosen.
                if (null != currentBankCardBean && bean.getId() == currentBankCardBean.getId()) chosen = bean;
            }
            currentBankCardBean = chosen;
            // 设置银行卡头像
            GlideUtil.load(currentBankCardBean.getImgUrl(), ivBankHead);
            // 设置银行名称
            tvBankName.setText(currentBankCardBean.getBankName());
        }
    }

    @Override
    public void getSMSCodeSuccess() {
        // 发送验证码完成后，弹出密码输入对话框
        bankCardPay();
    }

    @Override
    public void isHasTokenResult(boolean isHasToken) {
        // With a token the SMS code is requested, and getSMSCodeSuccess then opens the code
        // dialog; without one, the server returns a page address for paying and opening at once.
        if (isHasToken) { // 已开通，直接进行支付
            sendBankSMS();
        } else { // 未开通，前去开通
            Map<String, Object> params = new HashMap<>();
            params.put("bankCardId", currentBankCardBean.getId());
            params.put("payNo", payNo);
            // Maps the business flag to the server's type number; a flag not listed leaves 0, and
            // "makeAppoint" and "record" both give 1, e.g. "hospital" gives 2.
            int type = 0; // 支付业务类型
            switch (flag) {
                case "makeAppoint": // 预约挂号
                    type = 1;
                    break;
                case "record": // 预约记录
                    type = 1;
                    break;
                case "hospital": // 住院缴费
                    type = 2;
                    break;
                case "outPatient": // 门诊缴费
                    type = 3;
                    break;
                case "selfPermit":
                    type = 4;
                    break;
                case "nucleicAcid": // 核酸检测
                    type = 5;
                    break;
            }
            params.put("type", type);
            mPresenter.toPayAndOpen(RequestBodyUtil.creatJsonRequestBody(params));
        }
    }

    @Override
    public void bankPaySuccess() {
        // The dialog is dismissed before leaving so it does not outlive the page.
        if (null != payFragment) {
            payFragment.dismiss();
        }
        toPayResultUI(true, null);
    }

    @Override
    public void bankPayFailed(String failedReason) {
        if (null != payFragment) {
            // The dialog stays open with its input cleared, letting the user enter the code again.
            payFragment.clearResult(); // 重置输入框
        }
        payFailedCount++;
        // Example: failures one and two only toast the reason; the third opens the result page
        // with that reason.
        if (payFailedCount == 3) {
            toPayResultUI(false, failedReason);
        } else {
            ToastUtils.show(failedReason);
        }
    }

    @Override
    public void queryPayResultSuccess() {
        toPayResultUI(true, null);
    }

    @Override
    public void queryPayResultFailed(String failedReason) {
        // An empty reason means no final answer yet, so the query is repeated once a second; the
        // tenth empty answer opens the failure page with that empty reason.
        if (TextUtils.isEmpty(failedReason)) {
            queryPayResultCount++;
            if (queryPayResultCount < 10) {
                if (null == handler) handler = new Handler();
                handler.postDelayed(() -> mPresenter.goToBankQueryPayResult(payNo), 1000);
            } else {
                toPayResultUI(false, failedReason);
            }
        } else {
            toPayResultUI(false, failedReason);
        }
    }

    @Override
    public void toPayAndOpenResult(String data) {

        // data is loaded as the web page address; this page finishes right after.
        Intent intent = new Intent(PayActivity.this, WebViewActivity.class);
        intent.putExtra("title", "支付并开通");
        intent.putExtra("url", data);
        intent.putExtra("type", "html");
        intent.putExtra("flag", flag); // 标识页面，供webview页面使用到
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId); // 标识页面，供webview页面使用到
        startActivity(intent);
        finish(); // 获取到需要的信息后，webview页面就使用这些信息进行操作了，因此就执行finish操作
    }

    /**
     * Used by the bank paths; goToPayResult below puts the same extras and is used by the wallet
     * paths.
     */
    private void toPayResultUI(boolean paySuccess, String failedReason) {
        Intent intent = new Intent(PayActivity.this, PayForResultActivity.class);
        intent.putExtra("flag", flag);
        if (paySuccess) {
            intent.putExtra("payTag", "支付成功");
        } else {
            intent.putExtra("payTag", "支付失败");
            intent.putExtra("failedReason", failedReason);
        }
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);

        startActivity(intent);
        finish();
    }
    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 请求验证码接口
     */
    private void sendBankSMS() {
        Map<String, Object> params = new HashMap<>();
        params.put("userBankCardId", currentBankCardBean.getId());
        params.put("payNo", payNo);
        // flag is passed along with the card id and order number; success returns through
        // getSMSCodeSuccess.
        mPresenter.getSMSCode(RequestBodyUtil.creatJsonRequestBody(params), flag);
    }

    /**
     * 柜台支付
     */
    private void bankCardPay() {
        // 调取柜台支付
        Bundle bundle = new Bundle();
        // Example: payMoney "12.50" shows as "¥ 12.50" in the dialog.
        bundle.putString("extra_content", "¥ " + payMoney);
        payFragment = new PayFragment();
        payFragment.setArguments(bundle);
        // Registers this activity as the dialog's input callback, so the entered code reaches
        // onInputFinish.
        payFragment.setPaySuccessCallBack(this);
        payFragment.show(getSupportFragmentManager(), "Pay");
    }

    /**
     * 跳转到支付结果页面
     *
     * @param paySuccess    是否支付成功
     * @param failedReason  失败原因
     */
    private void goToPayResult(boolean paySuccess, String failedReason) {
        Intent intent = new Intent(PayActivity.this, PayForResultActivity.class);
        intent.putExtra("payTag", paySuccess ? "支付成功" : "支付失败");
        intent.putExtra("flag", flag);
        if (!paySuccess) intent.putExtra("failedReason", failedReason);
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        finish();
    }

    // 支付宝支付回调
    public Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast unchecked; the result status string chooses the branch below.
            @SuppressWarnings("unchecked")
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultInfo) {
                // Only status "9000" leaves the page; every other status just toasts, so the user
                // can pick a channel and try again.
                case "9000":
                    goToPayResult(true, null);
                    break;
                case "8000":
                    ToastUtils.show("正在处理中");
                    break;
                case "4000":
                    ToastUtils.show("订单支付失败");
                    break;
                case "5000":
                    ToastUtils.show("重复请求");
                    break;
                case "6001":
                    ToastUtils.show("已取消支付");
                    break;
                case "6002":
                    ToastUtils.show("网络连接出错");
                    break;
                case "6004":
                    ToastUtils.show("正在处理中");
                    break;
                default:
                    ToastUtils.show("支付失败");
                    break;
            }
        }
    };
    @Override
    public void onInputFinish(String pwd) {
        // The code typed in the dialog is sent as smsCode together with the selected card and the
        // order number.
        Map<String, Object> params = new HashMap<>();
        params.put("userBankCardId", currentBankCardBean.getId());
        params.put("smsCode", pwd);
        params.put("payNo", payNo);

        mPresenter.bankPay(RequestBodyUtil.creatJsonRequestBody(params), flag);
    }
    /**
     * 处理添加银行卡、选择银行卡页面的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns do nothing, so the current selection stays.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000: // 从添加银行卡页面返回
                    // 更新收银台列表
                    mPresenter.getBankCardList();
                    break;
                case 1001: // 从银行卡列表页面返回
                    if (null != data) {
                        BankCardBean bean = data.getParcelableExtra("BankCardBean");
                        // 设置银行卡头像
                        currentBankCardBean = bean;
                        GlideUtil.load(currentBankCardBean.getImgUrl(), ivBankHead);
                        // 设置银行名称
                        tvBankName.setText(currentBankCardBean.getBankName());
                    }
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消倒计时
        if (null != countDownTimer) countDownTimer.cancel();
        unregisterReceiver(myReceiver);
    }
    private void getCountDownTime() {
        Http.http.createApi(HttpApi.class).getCountDownTime(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> map) {
                        // 定义倒计时
                        long countdown = DateUtil.str2Long(map.get("deadLineAt"), DateUtil.FORMAT_YMDHMS);
                        long now = System.currentTimeMillis();
                        if (countdown > now) {
                            // The timer is created only once, so later fetches after a resume do
                            // not restart it. If the deadline has already passed, or the page is
                            // already gone, no timer starts and the countdown text is left unchanged.
                            if (null == countDownTimer && !isDestroyed())
                                countDownTimer = new CountDownTimer(countdown - now, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // millisUntilFinished 剩余时长,计时过程显示
                                        int countMinute = (int) (millisUntilFinished / 1000) / 60; // 分
                                        int countSecond = (int) (millisUntilFinished / 1000) % 60; // 秒
                                        String showMinute = countMinute < 10 ? "0" + countMinute : countMinute + "";
                                        String showSecond = countSecond < 10 ? "0" + countSecond : countSecond + "";
                                        tvCountdown.setText(showMinute + ":" + showSecond);
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The deadline passing closes the page without opening the
                                        // result screen.
                                        ToastUtils.show("指定时间内未支付，订单自动取消");
                                        finish();
                                    }
                                }.start();
                        }

                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failed deadline fetch only toasts; no timer starts, and the countdown
                        // text stays as it was.
                        ToastUtils.show(msg);
                    }
                }));
    }
    /**
     * Assigned in initData and unregistered in onDestroy.
     */
    MyReceiver myReceiver;

    // 微信支付结果广播
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode reads as -1 and falls to the failure branch; 0 opens the success
            // page and -2 reports a cancel, both keeping the user here except on success.
            int errCode = intent.getIntExtra("errCode", -1);
            String errMsg = intent.getStringExtra("errMsg");
            switch (errCode) {
                case 0: // 支付成功
                    goToPayResult(true, null);
                    break;
                case -2: // 用户取消
                    toast("您已取消支付");
                    break;
                default:
                    if (!TextUtils.isEmpty(errMsg))
                        toast("支付失败,原因:" + errMsg);
                    else
                        toast("支付失败");
                    break;
            }
        }
    }
}
