/*
 * Loads the user's patients through the presenter and lets one be picked, returning it to the
 * caller as the "PatientBean" parcelable. A patient flagged with needAdd 1 can't be picked;
 * instead a dialog offers to open PatientDetailActivity in improve mode with request code 1000.
 * When that screen returns RESULT_OK the list is fetched again, so the corrected patient can then
 * be chosen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChoosePatientAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class ChoosePatientActivity extends MyActivity<PatientListPresenter> implements BaseQuickAdapter.OnItemClickListener, PatientListContact.View {


    /**
     * R in this file is the library's com.xw.R, so the layout and dialog button ids below spell
     * out the app's own R.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    List<PatientBean> patientBeanList = new ArrayList<>();
    ChoosePatientAdapter adapter;

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_choose;
    }

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    protected void initView() {
        String title = getIntent().getStringExtra("title");
        // The title extra is optional; without it the default heading is used.
        getTitleBar().setTitle(TextUtils.isEmpty(title)?"选择就诊人" :title);
        String realName = getIntent().getStringExtra("realName");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        adapter = new ChoosePatientAdapter(patientBeanList, realName);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);



    }

    @Override
    protected void initData() {
        mPresenter.getPatientList(true);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Reads from the adapter's data, which is patientBeanList itself after
        // getPatientListSuccess, so positions match the shown rows.
        PatientBean patientBean = adapter.getData().get(position);
        //数据不完善,需要去完善就诊信息才能再进行下一步
        if (patientBean.getNeedAdd()==1){
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setContent("提示", "根据地区卫生健康委员会规范电子健康二维码基本信息要求，就诊人需要完善就诊信息才能正常使用所有功能，是否现在去完善？", "去完善");
            builder.addViewOnclick(com.evlanex.njhealthy.R.id.yes, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                    toImproveData(patientBean);
                }
            });
            builder.addViewOnclick(com.evlanex.njhealthy.R.id.no, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    builder.dismiss();
                }
            });
            CustomDialog customDialog = builder.build();
            customDialog.show();
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PatientBean", patientBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used in toImproveData; a cancelled or failed edit leaves
        // the current list untouched.
        if (requestCode==1000&&resultCode==RESULT_OK){
            //就诊人信息完善结束之后 需要重新刷新一下数据
            mPresenter.getPatientList(true);
        }
    }

    /**
     * 完善就诊人信息
     * @param patientBean
     */
    final void toImproveData(PatientBean patientBean) {
        Intent intent = new Intent(this, PatientDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("patient", patientBean);
        intent.putExtras(bundle);
        // The "isImproveData" flag is passed to PatientDetailActivity alongside the patient under
        // "patient".
        intent.putExtra("isImproveData", true);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> patientBeans) {
        // Clears and refills the same list the adapter was built with before handing it back
        // through setNewData.
        patientBeanList.clear();
        patientBeanList.addAll(patientBeans);
        adapter.setNewData(patientBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }
}
