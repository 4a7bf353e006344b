/*
 * Shows one outpatient order passed in through the intent. The screen lists its item lines and
 * offers one action button whose label and enabled state follow payStatus. The button handler
 * dispatches on the button's text, so the labels set in setStatus must match the cases in
 * onViewClicked. Pay calls the presenter's createOrder; its createOrderSuccess callback totals the
 * items and opens PayActivity. Refund asks for confirmation, then calls refundMoney; refundSuccess
 * returns RESULT_OK, which makes the order list reload. The title bar's right button fetches an
 * invoice URL and shows it in WebViewActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.OutpatientDetailItem;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.OutpatientDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.OutpatientDetailPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.OutpatientDetailAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OutpatientDetailActivity extends MyActivity<OutpatientDetailPresenter> implements OutpatientDetailContact.View {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn)
    Button btn;
    OutpatientDetailBean outpatientDetailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_detail;
    }

    @Override
    protected OutpatientDetailPresenter initPresenter() {
        return new OutpatientDetailPresenter(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The list screen puts the tapped order under this key. Every later method reads this
        // field, so it must be set before setStatus or any click handler runs.
        outpatientDetailBean = getIntent().getParcelableExtra("OutpatientDetailBean");
        if(!TextUtils.isEmpty(outpatientDetailBean.getSettleNo())){//有结算单号才能查看发票
            getTitleBar().setRightTitle("查看发票");
            getTitleBar().setRightColor(Color.parseColor("#333333"));
        }
        setStatus(outpatientDetailBean.getPayStatus());//1 显示支付, 2 显示退费, 3 隐藏按钮
        rv.setLayoutManager(new LinearLayoutManager(this));
        OutpatientDetailAdapter adapter = new OutpatientDetailAdapter(outpatientDetailBean.getDetailList());
        rv.setAdapter(adapter);

    }

    @Override
    public void onRightClick(View view) {
       // Both the hospital code and the settle number are needed by getInvoice, so the request is
       // skipped when either is empty.
       if(!TextUtils.isEmpty(outpatientDetailBean.getHospitalCode())
               && !TextUtils.isEmpty(outpatientDetailBean.getSettleNo())) {
           Http.http.createApi(HttpApi.class).getInvoice(outpatientDetailBean.getHospitalCode(), outpatientDetailBean.getSettleNo())
                   .compose(CommonSchedulers.io2main())
                   .subscribe(new HttpObserver<>(new RequestCallBack<String>() {
                       @Override
                       public void success(String response) {
                           // The response string is used as the page URL, and an empty response
                           // opens nothing.
                           if(!TextUtils.isEmpty(response)) {
                               Intent intent = new Intent(OutpatientDetailActivity.this, WebViewActivity.class);
                               intent.putExtra("url", response);
                               intent.putExtra("is_get_title",true);
                               intent.putExtra("title", "电子发票");
                               startActivity(intent);
                           }
                       }

                       @Override
                       public void fail(int errorCode, String errorMsg) {
                           ToastUtils.show(errorMsg);
                       }
                   }));
       }
    }

    /**
     * A payStatus other than 1, 2 or 3 leaves the button as the layout defines it.
     */
    private void setStatus(int payStatus) {
        switch (payStatus) {
            case 1:
                btn.setEnabled(true);
                btn.setVisibility(View.VISIBLE);
                btn.setText("支付");
                break;
            case 2:
                btn.setVisibility(View.VISIBLE);
                // An empty payNo means the order has no pay number to refund against, so the
                // button is shown but disabled. Its label matches no case in onViewClicked.
                if(TextUtils.isEmpty( outpatientDetailBean.getPayNo())){//不能退费
                    btn.setEnabled(false);
                    btn.setText("线下支付，无法退费");
                }else {
                    btn.setEnabled(true);
                    btn.setText("退费");
                }
                break;
            case 3:
                btn.setVisibility(View.GONE);
                break;
        }

    }

    @SingleClick
    @OnClick(R.id.btn)
    public void onViewClicked(View view) {
        // Dispatch is by label text, so any text other than the pay and refund labels, such as the
        // offline-payment label, falls to default and does nothing.
        switch (btn.getText().toString()){
            case "支付":
                Map<String, String> map = new HashMap<>();
                map.put("hospitalCode", outpatientDetailBean.getHospitalCode());
                map.put("patientId",  outpatientDetailBean.getPatientId()+"");
                // patientId and cosId are converted with +"" so the map holds strings for the JSON
                // body.
                map.put("cosId", outpatientDetailBean.getCosId()+"");
                mPresenter.createOrder(RequestBodyUtil.creatJsonRequestBody(map));
                break;
            case "退费":
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setContent("申请退费", "确认申请退费吗？", "确定")
                        .addViewOnclick(R.id.yes, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                builder.build().dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("hospitalCode",outpatientDetailBean.getHospitalCode());
                                map.put("patientId", outpatientDetailBean.getPatientId()+"");
                                map.put("cosId",outpatientDetailBean.getCosId()+"");
                                // Refund differs from pay by also sending payNo, which setStatus
                                // has already checked is non-empty before enabling the button.
                                map.put("payNo", outpatientDetailBean.getPayNo());
                                mPresenter.refundMoney(RequestBodyUtil.creatJsonRequestBody(map));
                            }
                        }).addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.build().dismiss();
                    }

                }).build().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void createOrderSuccess(String payNo) {
        double money = 0;
        // The amount is the sum of getItemSum over the order's lines. An empty list yields 0.00;
        // lines of 10 and 2.5 yield "12.50".
        for(OutpatientDetailItem bean: outpatientDetailBean.getDetailList()){
            money +=  bean.getItemSum();
        }
        // Locale.US keeps the decimal separator a period whatever the device locale.
        String payMoney = String.format(Locale.US, "%.2f",money);
        // The three values are joined by commas, for example hospital code H1, patient 42 and the
        // order's dateTime give "H1,42," followed by that dateTime.
        String hosIdAndPatientId =  outpatientDetailBean.getHospitalCode()+","+  outpatientDetailBean.getPatientId()+","+ outpatientDetailBean.getDateTime();

        Intent intent = new Intent(OutpatientDetailActivity.this, PayActivity.class);
        intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
        intent.putExtra("payNo", payNo);
        intent.putExtra("flag", "outPatient");
        intent.putExtra("payMoney", payMoney);
        startActivity(intent);
    }


    @Override
    public void refundSuccess() {
        ToastUtils.show("退费申请成功");
        setResult(RESULT_OK);//resultCode RESULT_OK表示refresh
        finish();
    }

    @Override
    public void showErrorMsg(String err) {
        toast(err);
    }
}
