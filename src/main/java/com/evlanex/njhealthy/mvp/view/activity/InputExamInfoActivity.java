/*
 * Shows an exam appointment passed in as the "examInfoBean" parcel extra, lets the user pick one
 * bookable date from a horizontal list, and submits the booking. initView builds the adapter over
 * dateBeanList, and initData then fills that same list, so initView has to run first. The
 * adapter's checkPosition is the selection that onItemClick writes and submit reads. A negative
 * value means no date is chosen yet. When the request succeeds, a toast is shown and MainActivity
 * is opened.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ExamDateBean;
import com.evlanex.njhealthy.http.response.ExamInfoBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.ExamChooseDateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写体检信息
 */

public class InputExamInfoActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.tv_person_name)
    TextView tvPersonName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_set_meal)
    TextView tvSetMeal;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.agreement)
    TextView agreement;
    /**
     * Tracks the chosen date in its checkPosition; submit reads that index back into dateBeanList.
     */
    ExamChooseDateAdapter examChooseDateAdapter;
    /**
     * The adapter shows this exact list instance, so indexes from the adapter index into it
     * directly.
     */
    List<ExamDateBean> dateBeanList = new ArrayList<>();
    ExamInfoBean examInfoBean;
    /**
     * Set only from a result that carries "PatientBean"; it changes the displayed name but is not
     * sent in submit.
     */
    PatientBean patient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_exam_info;
    }

    /**
     * No presenter is used; submit calls the HTTP API directly.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal orientation lays the dates out in a single scrollable row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        examChooseDateAdapter = new ExamChooseDateAdapter(dateBeanList);
        rv.setAdapter(examChooseDateAdapter);
        examChooseDateAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The phone number comes from the appointment and is shown read-only.
        etPhone.setEnabled(false);
        examInfoBean = getIntent().getParcelableExtra("examInfoBean");
        if (examInfoBean != null) {
            etPhone.setText(examInfoBean.getParticipantMobile());
            tvPersonName.setText("体检人：" + examInfoBean.getParticipantName());
            tvTime.setText("体检时段：" + examInfoBean.getAppointTime());
            tvSetMeal.setText("体检套餐：" + examInfoBean.getName());
            // The price string is parsed as a double and formatted to two decimals, so "128"
            // becomes "¥128.00"; it must be numeric text.
            tvPrice.setText("¥" + String.format("%.2f", Double.valueOf(examInfoBean.getPrice())));
            // Filling the shared list and then calling setNewData with it refreshes the adapter,
            // which was created empty in initView.
            dateBeanList.addAll(examInfoBean.getInfoList());
            examChooseDateAdapter.setNewData(dateBeanList);
        }
    }


    @OnClick({R.id.agreement, R.id.btn_to_pay, R.id.iv_back})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.agreement:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "体检告知书");
                // The notice page URL is the root URL stored in Hawk plus a fixed static path.
                intent.putExtra("url", Hawk.get("root_url") + "/static/exam_notify.html");
                startActivity(intent);
                break;
            case R.id.btn_to_pay:
                submit();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Taps on the date that is already selected, or on a date whose remaining count is 0, do
        // nothing. A fully booked date can never become the selection.
        if (position != examChooseDateAdapter.checkPosition && dateBeanList.get(position).getRemainNum() != 0) {
            examChooseDateAdapter.setCheckPosition(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1000 with data carrying a "PatientBean" replaces the displayed
            // participant name.
            if (requestCode == 1000 && data != null) {
                patient = data.getParcelableExtra("PatientBean");
                tvPersonName.setText("体检人："+patient.getRealName());
            }
        }
    }

    private void submit() {
        // A negative checkPosition means no date has been picked, so the request is not sent.
        if (examChooseDateAdapter.checkPosition<0){
            ToastUtils.show("请选择预约日期");
            return;
        }
        if (!checkbox.isChecked()) {
            ToastUtils.show("请勾选用户健康检查知情同意书");
            return;
        }

        // The JSON body combines the time slot and activity id from the passed appointment with
        // the date of the selected list item.
        Map<String, Object> map = new HashMap<>();
        map.put("appointTime", examInfoBean.getAppointTime());
        map.put("appointDate", dateBeanList.get(examChooseDateAdapter.checkPosition).getAppointDate());
        map.put("activityId", examInfoBean.getActivityId());
        // io2main moves the call off the UI thread and delivers the result back on it;
        // HttpObserver forwards the outcome to success or fail.
        Http.http.createApi(HttpApi.class)
                .confirmAppointExam(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String result) {
                        ToastUtils.show("预约成功");
                        startActivity(MainActivity.class);
                    }

                    @Override
                    public void fail(int errorCode, String msg) {
                        // The server's message is shown as is, and the screen stays open so the
                        // user can retry.
                        ToastUtils.show(msg);
                    }
                }));


    }


}
