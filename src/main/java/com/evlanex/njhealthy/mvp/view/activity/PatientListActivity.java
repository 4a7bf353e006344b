/*
 * Manages the user's patients: it lists them, opens a detail screen on tap and opens an add screen
 * from the title bar's right button. Loading goes through PatientListPresenter, which reports back
 * through getPatientListSuccess. Both child screens are started with the same request code, so
 * returning from either one reloads the list.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.PatientListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊人管理：列表，点击查看/修改/删除，右上角添加
 */
public class PatientListActivity extends MyActivity<PatientListPresenter>
        implements PatientListContact.View, BaseQuickAdapter.OnItemClickListener {

    /**
     * Shared by the add and detail screens, so onActivityResult cannot tell which screen returned
     * and reloads in both cases.
     */
    private static final int REQUESTCODE = 1000;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter and indexed by tap position.
     */
    List<PatientBean> patientBeanList = new ArrayList<>();
    PatientListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_list;
    }

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setRightTitle("添加");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PatientListAdapter(patientBeanList);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无就诊人", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Passes true on this first load and false on reloads after returning from a child screen.
        mPresenter.getPatientList(true);
    }

    @Override
    public void onRightClick(View v) {
        startActivityForResult(new Intent(this, AddPatientActivity.class), REQUESTCODE);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Intent intent = new Intent(this, PatientDetailActivity.class);
        // The tapped PatientBean is passed whole under the key "patient".
        intent.putExtra("patient", patientBeanList.get(position));
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加、修改、删除之后都重新获取列表
        if (requestCode == REQUESTCODE) {
            mPresenter.getPatientList(false);
        }
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> list) {
        // Clears and refills the list in place, so the adapter keeps the same list instance.
        patientBeanList.clear();
        patientBeanList.addAll(list);
        adapter.setNewData(patientBeanList);
    }
}
