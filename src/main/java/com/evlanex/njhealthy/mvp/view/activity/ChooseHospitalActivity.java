/*
 * Lets the user pick a hospital from a list narrowed by typed text, a region and "more" drop-down
 * menu, and saved search tags. initView reads the "screenType" and "hospitalName" extras, builds
 * the list and starts watching the key field; initData sets up the tag bar and fetches regions,
 * and only once regions arrive is the menu built and the first list request made. The filter state
 * in regionCode, level, grade and the key text is packed into a request map by refreshData, and
 * results come back through setList. Tapping a hospital either opens the floor navigation screen
 * or returns the hospital to the caller.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.view.ClearEditText;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.RegionBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseHospitalContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseHospitalPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseHospitalAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseHospitalMenuAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院选择界面
 */
public class ChooseHospitalActivity extends MyActivity<ChooseHospitalPresenter> implements ChooseHospitalContact.View, BaseQuickAdapter.OnItemClickListener, TextWatcher {


    @BindView(R.id.ll_top)
   LinearLayout llTop;
    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.et_key)
    ClearEditText etKey;

    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    ChooseHospitalAdapter adapter;
    /**
     * Backing list handed to the adapter; setList clears and refills this same instance, and
     * onItemClick reads the tapped hospital from it by position.
     */
    List<SimpleHospitalBean> list = new ArrayList<>();

    //医院选择来源 启动医院选择界面的入口不同 申请需要作区分
    String screenType = "";
    /**
     * Zero means no region filter, and empty level or grade likewise mean no filter, because
     * refreshData leaves such values out of the request map.
     */
    int regionCode = 0;
    String level = "";
    String grade = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_hospital;
    }

    @Override
    protected ChooseHospitalPresenter initPresenter() {
        return new ChooseHospitalPresenter(this);
    }

    @Override
    protected void initView() {
        // May be null when the extra is absent, which is why later checks use TextUtils.isEmpty
        // before comparing it.
        screenType = getIntent().getStringExtra("screenType");
        initRecycleView(getIntent().getStringExtra("hospitalName"));
        // From here on, every edit of the key field hides or shows the tag bar and sends a new
        // list request.
        etKey.addTextChangedListener(this);



    }

    @Override
    protected void initData() {
        // Passing false means the tag bar appears if saved tags exist, since the field starts
        // empty.
        showView(false);
        getRegionList();
    }

    /**
     * 展示 选项条
     */
    private void showView(boolean flag) {
        // Saved strings under the Hawk key "gone_key"; the bar stays hidden when the user has
        // typed text (flag true) or when nothing is stored.
        List<String> list = Hawk.get("gone_key");
        if (flag){
            llTop.setVisibility(View.GONE);
        }else if (list==null){
            llTop.setVisibility(View.GONE);
        }else {
            llTop.setVisibility(View.VISIBLE);
            tagFlowLayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    TextView view = (TextView) LayoutInflater.from(ChooseHospitalActivity.this).inflate(R.layout.flowlayout_search_tv, tagFlowLayout, false);
                    view.setText(o);
                    return view;
                }

                @Override
                public int getCount() {
                    // Caps the shown tags at four, so with six saved strings only the first four
                    // appear and clicks only ever report positions 0 to 3.
                    if (list.size() > 4) {
                        return 4;
                    } else {
                        return super.getCount();
                    }
                }
            });

            //标签的点击事件
            tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    String key = list.get(position);
                    // Setting the text fires onTextChanged, which hides this bar and requests a
                    // list filtered by the tag.
                    etKey.setText(key);
                    etKey.setSelection(key.length());
                    return true;
                }
            });
        }
    }

    ChooseHospitalMenuAdapter chooseHospitalMenuAdapter;
    List<RegionBean> regionBeanList;


    /**
     * 初始化筛选标题 数据
     */
    private void initFilterDropDownView() {
        String headers[] = {"区域", "更多"};
        chooseHospitalMenuAdapter= new ChooseHospitalMenuAdapter(this, headers, regionBeanList, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positivetext, String result) {
                dropDownMenu.close();
                switch (positivetext) {
                    case "region":
                        //放在接口参数中：区域
                        regionCode = regionBeanList.get(chooseHospitalMenuAdapter.leftAdapter.checkPosition).getTownList().get(position).getTownCode();
                        dropDownMenu.setCurrentIndicatorText(result);
                        break;
                    case "grade":
                        // A result such as "A-B" gives level "A" and grade "B"; "A-" splits to
                        // just ["A"] because trailing empty parts are dropped, so grade becomes
                        // ""; a result without "-" keeps the previous values.
                        if (result.contains("-")&&result.length()>1) {
                            String[] split = result.split("-");
                            level = split[0];
                            grade = split.length>1?split[1]:"";
                        }
                        break;
                }

                // Every confirmed filter reloads with the current key text, and isShow true is
                // passed, unlike the false used while typing.
                refreshData(true, etKey.getText().toString());

            }
        });

        dropDownMenu.setMenuAdapter(chooseHospitalMenuAdapter);
        // This is the first list load, so it only happens after a non-empty region list arrives;
        // until then the list stays empty unless the user types.
        refreshData(true, etKey.getText().toString());
    }


    /**
     * 设置 主数据列表
     *
     * @param hospitalName 由上个界面带入的医院名字
     */
    private void initRecycleView(String hospitalName) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseHospitalAdapter(this, hospitalName, screenType, list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("SimpleHospitalBean", list.get(position));
        intent.putExtras(bundle);


        // The "hospital_navigation" entry keeps this screen open and goes on to choose a floor;
        // every other entry returns RESULT_OK with the hospital under "SimpleHospitalBean" and
        // closes.
        if (!TextUtils.isEmpty(screenType) && screenType.equals("hospital_navigation")) {
            intent.setClass(this, InTheNavigationOfChooseFloorActivity.class);
            startActivity(intent);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    /**
     * 刷新数据 参数
     *
     * @param key
     */
    private void refreshData(boolean isShow, String key) {
        // Only filters that are set are sent; with empty text and no menu choice the map can be
        // empty apart from screenType.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(key)) {
            map.put("hospitalName", key);
        }
        if (regionCode != 0) {
            map.put("regionCode", regionCode);
        }
        if (!TextUtils.isEmpty(grade)){
            map.put("grade", grade);
        }
        if (!TextUtils.isEmpty(level)){
            map.put("level", level);
        }

        if (!TextUtils.isEmpty(screenType)) {
            // The "queue_up" entry uses a separate presenter call and never gets screenType in its
            // map; any other non-empty type is sent along as "screenType".
            if (screenType.equals("queue_up")) {
                mPresenter.hospitalListByQueueUp(isShow,map);
                return;
            } else {
                map.put("screenType", screenType);
            }
        }
        mPresenter.hospitalLists(isShow,map);
    }


    /**
     * 按医院关键字 搜索 医院接口 返回数据
     *
     * @param list
     */
    @Override
    public void setList(List<SimpleHospitalBean> list) {
        this.list.clear();
        this.list.addAll(list);

        adapter.setNewData(this.list);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the field brings the tag bar back, and each keystroke triggers a request with
        // isShow false.
        showView(!TextUtils.isEmpty(s));
        refreshData(false, s.toString());
    }

    /**
     * 获取区域列表
     */
    private void getRegionList(){
        Http.http.createApi(HttpApi.class).regionList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this,new RequestCallBack<List<RegionBean>>() {
                    @Override
                    public void success(List<RegionBean> response) {
                        // A null or empty response leaves the menu unbuilt; regions without towns
                        // are dropped so the town lookup in the menu callback has entries.
                        if (response!=null&&response.size()>0){
                            regionBeanList=new ArrayList<>();
                            for (RegionBean regionBean:response){
                                if (regionBean.getTownList()!=null&&regionBean.getTownList().size()>0){
                                    regionBeanList.add(regionBean);
                                }
                            }
                            initFilterDropDownView();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));

    }
}
