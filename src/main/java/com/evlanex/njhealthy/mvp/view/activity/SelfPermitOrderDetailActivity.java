/*
 * Shows one self-permit or nucleic-acid order and offers payment. initData reads the mode
 * (defaulting to self-permit), the order number and the hospital code from the intent.
 * getDetailInfo then fetches the matching detail. On success the bean is kept in
 * mSelfPermitOrderDetailBean and dataToView fills the labels, the state and the item list. The pay
 * button later reads that same bean. dataToView shows the bottom bar only for state 5 and hides it
 * for states 1–4 and 6.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ProjectBranchBean;
import com.evlanex.njhealthy.http.response.SelfPermitOrderDetailBean;
import com.evlanex.njhealthy.mvp.view.adapter.SelfPermitOrderDetailAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe：自助开单订单详情
 */

public class SelfPermitOrderDetailActivity extends MyActivity {

    @BindView(R.id.tv_state)
    AppCompatTextView tvState;
    @BindView(R.id.tv_hospital_name)
    AppCompatTextView tvHospitalName;
    @BindView(R.id.tv_hospital_address)
    AppCompatTextView tvHospitalAddress;
    @BindView(R.id.tv_apply_time)
    AppCompatTextView tvApplyTime;
    @BindView(R.id.tv_patient_name)
    AppCompatTextView tvPatientName;
    @BindView(R.id.tv_total_money)
    AppCompatTextView tvTotalMoney;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn)
    BGButton btn;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    /**
     * Created in initRV once the detail has loaded, not in initView.
     */
    SelfPermitOrderDetailAdapter selfPermitOrderDetailAdapter;
    String orderNo;
    boolean isSelfPermit;
    String hospitalCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_permit_order_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {
        // A missing isSelfPermit extra counts as self-permit, so callers only need to pass false
        // for nucleic-acid orders.
        isSelfPermit = getIntent().getBooleanExtra("isSelfPermit", true);
        orderNo = getIntent().getStringExtra("orderNo");
        hospitalCode = getIntent().getStringExtra("hospitalCode");

        getDetailInfo();
    }

    /**
     * Starts payment with the loaded order's payNo, a flag of "selfPermit" or "nucleicAcid" and
     * the amount formatted to two decimals, for example 30 becomes "30.00".
     */
    @OnClick(R.id.btn)
    public void onViewClicked() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("payNo", mSelfPermitOrderDetailBean.getPayNo());
        intent.putExtra("flag", isSelfPermit ? "selfPermit" : "nucleicAcid");
        intent.putExtra("payMoney", String.format("%.2f", Double.valueOf(mSelfPermitOrderDetailBean.getMoney())));
        startActivity(intent);
    }

    /**
     * Builds a fresh layout manager and adapter on each call, so a repeated load replaces the
     * whole item list.
     */
    private void initRV(List<ProjectBranchBean> itemDetails) {
        rv.setLayoutManager(new LinearLayoutManager(this));
        selfPermitOrderDetailAdapter = new SelfPermitOrderDetailAdapter(itemDetails);
        rv.setAdapter(selfPermitOrderDetailAdapter);
    }

    /**
     * Sends orderNo and hospitalCode to the endpoint for the current mode, with a loading dialog.
     * A null body changes nothing, and a failure only shows the message as a toast.
     */
    private void getDetailInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("hospitalCode", hospitalCode);

        (isSelfPermit ? Http.http.createApi(HttpApi.class).getSelfPermitOrderDetail(map) : Http.http.createApi(HttpApi.class).getNucleicAcidOrderDetail(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<SelfPermitOrderDetailBean>() {
                    @Override
                    public void success(SelfPermitOrderDetailBean selfPermitOrderDetailBean) {
                        if (selfPermitOrderDetailBean != null) {
                            mSelfPermitOrderDetailBean = selfPermitOrderDetailBean;
                            dataToView();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    /**
     * Holds the last successfully loaded order; it is null until the first success.
     */
    SelfPermitOrderDetailBean mSelfPermitOrderDetailBean;

    /**
     * An empty address is shown as 无, and the total is formatted with two decimals like the pay
     * amount.
     */
    private void dataToView() {
        tvApplyTime.setText(mSelfPermitOrderDetailBean.getOrderAt());
        tvHospitalAddress.setText(TextUtils.isEmpty(mSelfPermitOrderDetailBean.getAddress()) ? "无" : mSelfPermitOrderDetailBean.getAddress());
        tvHospitalName.setText(mSelfPermitOrderDetailBean.getHospitalName());
        tvPatientName.setText(mSelfPermitOrderDetailBean.getPatientName());
        tvTotalMoney.setText(String.format("%.2f", Double.valueOf(mSelfPermitOrderDetailBean.getMoney())));
        // Each known state sets its own label, colour and bottom-bar visibility. A state outside
        // 1–6 leaves all three as they were.
        switch (mSelfPermitOrderDetailBean.getState()) {
            case 1:
                tvState.setText("待审核");
                tvState.setTextColor(Color.parseColor("#FF9F31"));
                rlBottom.setVisibility(View.GONE);
                break;
            case 2:
                tvState.setText("审核驳回");
                tvState.setTextColor(Color.parseColor("#FF5050"));
                rlBottom.setVisibility(View.GONE);
                break;
            case 3:
                tvState.setText("审核通过");
                tvState.setTextColor(Color.parseColor("#30c77b"));
                rlBottom.setVisibility(View.GONE);
                break;
            case 4:
                tvState.setText("已取消");
                tvState.setTextColor(Color.parseColor("#cccccc"));
                rlBottom.setVisibility(View.GONE);
                break;
            case 5:
                tvState.setText("待付款");
                tvState.setTextColor(Color.parseColor("#30c77b"));
                // This is the only state that shows the bottom bar.
                rlBottom.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvState.setText("已退费");
                tvState.setTextColor(Color.parseColor("#cccccc"));
                rlBottom.setVisibility(View.GONE);
                break;
        }
        // The item rows are built last, from the order's item details.
        initRV(mSelfPermitOrderDetailBean.getItemDetails());
    }

}
