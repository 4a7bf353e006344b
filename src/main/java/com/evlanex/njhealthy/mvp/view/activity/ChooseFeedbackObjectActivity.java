/*
 * Lets the user choose who receives feedback: the app itself, a hospital from the list for a
 * region tab, or a hospital found through the search screen. Each choice is returned to the caller
 * as a "code" and "name" pair. initData asks the presenter for the regions. getAreaListSuccess
 * builds one tab per region, sets up the list and requests the first region's hospitals. The
 * presenter then fills the list through setList. Tab selection reloads hospitals for that region
 * by index into areaList.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.ChooseFeedbackObjectContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseFeedbackObjectPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseObjectAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择反馈对象
 */
public class ChooseFeedbackObjectActivity extends MyActivity<ChooseFeedbackObjectPresenter> implements ChooseFeedbackObjectContact.View, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    ChooseObjectAdapter chooseObjectAdapter;
    /**
     * One list instance is shared with the adapter and refilled in place by setList, so
     * onItemClick positions index the same data the adapter shows.
     */
    List<SimpleHospitalBean> list = new ArrayList<>();
    /**
     * Set before any tab is added, because the tab listener looks up the region by tab position in
     * this list.
     */
    List<Area> areaList;

    /**
     * Name of the currently chosen feedback target, passed in by the caller and handed to the
     * adapter.
     */
    String name;


    @Override
    protected ChooseFeedbackObjectPresenter initPresenter() {
        return new ChooseFeedbackObjectPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_feedback_object;
    }

    @Override
    protected void initView() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position equals the region's index, since tabs are added in areaList
                // order.
                String regionCode = areaList.get(tab.getPosition()).getRegionCode();
                getHospitals(regionCode, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {
        name = getIntent().getStringExtra("name");
        // Ticks the app option when the caller's current choice is the app, matched against the
        // app_name string.
        if (!TextUtils.isEmpty(name) && getString(R.string.app_name).equals(name)) {
            cb.setChecked(true);
        }
        //获取地区列表
        mPresenter.areaList();
    }

    @OnClick({R.id.rl_app, R.id.rl_search})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_app:
                Intent intent = new Intent();
                intent.putExtra("name", getString(R.string.app_name));
                // The app choice uses the fixed code "APP" rather than a hospital code.
                intent.putExtra("code", "APP");
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.rl_search:
                startActivityForResult(new Intent(ChooseFeedbackObjectActivity.this, ChooseHospitalActivity.class), 1000);
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        startActivityForResult(new Intent(this, ChooseHospitalActivity.class), 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any successful result with data is read as a
        // hospital pick from either launch of the hospital screen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");

            Intent intent = new Intent();
            intent.putExtra("code", simpleHospitalBean.getHospitalCode());
            intent.putExtra("name", simpleHospitalBean.getHospitalName());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        intent.putExtra("code", list.get(position).getHospitalCode());
        intent.putExtra("name", list.get(position).getHospitalName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initRecycleView() {
        rv.setLayoutManager(new LinearLayoutManager(ChooseFeedbackObjectActivity.this));
        // Must run before the first setList call, which uses chooseObjectAdapter.
        chooseObjectAdapter = new ChooseObjectAdapter(ChooseFeedbackObjectActivity.this, name, list);
        chooseObjectAdapter.setHeaderAndEmpty(true);
        // Lets the empty placeholder show alongside any header while the list has no items.
        chooseObjectAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无挂号记录", -1));
        rv.setAdapter(chooseObjectAdapter);
        chooseObjectAdapter.setOnItemClickListener(ChooseFeedbackObjectActivity.this);
    }

    private void getHospitals(String regionCode, boolean isFirst) {
        Map<String, Object> map = new HashMap<>();
        // A null or empty region code sends an empty parameter map instead of an empty value.
        if (!TextUtils.isEmpty(regionCode)) {
            map.put("regionCode", regionCode);
        }
        mPresenter.hospitalLists(map, isFirst);
    }

    @Override
    public void setList(List<SimpleHospitalBean> list) {
        this.list.clear();
        // Copies first, then hands the same list back to the adapter, so the incoming list may be
        // cleared or reused by the caller afterwards.
        this.list.addAll(list);
        chooseObjectAdapter.setNewData(this.list);
    }

    @Override
    public void getAreaListSuccess(List<Area> list) {
        // With a null or empty region list, no tabs, no list and no hospital request are created,
        // so the screen keeps only the app and search options.
        if (list != null && list.size() > 0) {
            areaList = list;

            for (int i = 0; i < list.size(); i++) {
                tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getRegionName()).setTag(i));
            }

            initRecycleView();

            String regionCode = list.get(0).getRegionCode();
            // The first region is loaded directly with isFirst set to true; later tab changes pass
            // false.
            getHospitals(regionCode, true);
        }
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

}
