/*
 * Lets the user pick one entry from a server-supplied list for a given category and returns it to
 * the caller as an activity result. initView reads the category key from the "type" extra, sets
 * the title from it and wires an adapter over the shared typeBeans list. initData asks the
 * presenter for that category's list, and getTypeListSuccess refills the list. A tap sends the
 * chosen TypeBean back and closes the screen.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseTypeContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseTypePresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseTypeActivity extends MyActivity<ChooseTypePresenter> implements ChooseTypeContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Shared with the adapter and indexed by onItemClick, so it holds the rows in the order they
     * are shown.
     */
    List<TypeBean> typeBeans = new ArrayList<>();
    ChooseTypeAdapter chooseTypeAdapter;
    String type;

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The row position indexes typeBeans directly, which is the list handed to the adapter, so
        // a tapped row maps to its bean; the caller reads it back under the "typeBean" key.
        bundle.putSerializable("typeBean",typeBeans.get(position));
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_choose_national;
    }

    @Override
    protected ChooseTypePresenter initPresenter() {
        return new ChooseTypePresenter(this);
    }

    @Override
    protected void initView() {
        TitleBar titleBar = getTitleBar();
        type = getIntent().getStringExtra("type");
        // A missing "type" extra makes this switch throw a NullPointerException. A key not listed
        // here leaves the title bar unchanged, and several keys share the same title.
        switch (type) {
            case "nation"://民族
                titleBar.setTitle("选择民族");
                break;
            case "profession"://职业
                titleBar.setTitle("选择职业");
                break;
            case "marital_status"://婚姻状态
                titleBar.setTitle("选择婚姻状况");
                break;
            case "card_type_patient"://就诊人证件信息
                titleBar.setTitle("选择证件类型");
                break;
            case "card_type_user"://用户证件信息
                titleBar.setTitle("选择证件类型");
                break;
            case "relation"://用户就诊人关系信息
                titleBar.setTitle("选择关系");
                break;
            case "blood_donation_identity_type"://献血证件类型
                titleBar.setTitle("选择证件类型");
                break;
        }
        String name = getIntent().getStringExtra("name");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chooseTypeAdapter = new ChooseTypeAdapter(this, name, typeBeans);
        recyclerView.setAdapter(chooseTypeAdapter);
        chooseTypeAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // Uses the category that initView stored in the type field.
        mPresenter.getTypeList(type);
    }


    @Override
    public void getTypeListSuccess(List<TypeBean> typeBeans) {
        // Clearing before adding makes a repeated load replace the rows instead of appending
        // duplicates. The adapter is then given the same list instance it already holds.
        this.typeBeans.clear();
        this.typeBeans.addAll(typeBeans);
        chooseTypeAdapter.setNewData(this.typeBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }
}
