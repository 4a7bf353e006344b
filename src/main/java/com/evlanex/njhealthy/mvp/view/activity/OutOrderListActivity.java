/*
 * Shows a paged, filterable list of outpatient orders. Date pickers and two chooser screens set
 * the filters: the start and end date text views, hospitalCode and patientId. Each filter change
 * calls refreshData, which resets page to 1 and reloads. getData builds the query from those
 * shared fields. Its callback either replaces mList (refresh) or appends to it (load more), then
 * enables load-more only while totalPage is greater than page. Tapping an order opens the detail
 * screen with request code 1002, and an OK result from that screen reloads the list.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.bean.TabEntity;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.OutOrderListAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//门诊订单列表
public class OutOrderListActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, OnTabSelectListener {
    /**
     * Backing list for listAdapter. It is mutated in place and passed back through setNewData, so
     * indexes in onItemClick match what is shown.
     */
    List<OutpatientDetailBean> mList = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    OutOrderListAdapter listAdapter;
    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;

    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * One-based number of the last page requested. onLoadMore raises it before the request, and a
     * failed load-more lowers it again.
     */
    int page = 1;
    /**
     * Set only by refresh responses and compared with page to decide whether load-more stays
     * enabled.
     */
    int totalPage;
    /**
     * Stays null until a patient is chosen, and getData omits the parameter while it is null.
     */
    private String patientId;
    private String hospitalCode;
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final  int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_order_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SingleClick
    @OnClick({R.id.tv_hospital_name,R.id.ll_start_date,R.id.ll_end_date,R.id.tv_patient})
    public void onViewClicked(View view) {
        switch (view.getId()){
            // The date text views are the only store of the range: getData reads startAt and endAt
            // back from their text. Each pick therefore rewrites the text in FORMAT_YMD and then
            // reloads from page 1.
            case R.id.ll_start_date:
                ChooseDateUtil.chooseDate(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvStartDate.setText(DateUtil.convertLongToString(date.getTime(),DateUtil.FORMAT_YMD));
                        refreshData();
                    }
                });
                break;
            case R.id.ll_end_date:
                ChooseDateUtil.chooseDate(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        tvEndDate.setText(DateUtil.convertLongToString(date.getTime(),DateUtil.FORMAT_YMD));
                        refreshData();
                    }
                });
                break;
            // The current name and hospital are sent so the chooser can show them. The choice
            // comes back through onActivityResult under the matching request code.
            case R.id.tv_patient:
                Intent intent2 =  new Intent(this, ChoosePatientActivity.class);
                intent2.putExtra("realName",tvPatient.getText().toString());
                intent2.putExtras(new Bundle());
                startActivityForResult(intent2,CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.tv_hospital_name:
                Intent intent = new Intent(this,ChooseHospitalActivity.class);
                intent.putExtra("hospitalName",tvHospitalName.getText().toString());
                startActivityForResult(intent,CHOOSE_HOSPITAL_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled chooser or detail screen leaves the filters
        // and list unchanged.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if(simpleHospitalBean != null) {
                        this.tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // The code is stored as a string because getData puts it straight into the
                        // String query map.
                        this.hospitalCode = simpleHospitalBean.getHospitalCode()+"";
                        refreshData();
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if(patientBean != null) {
                        this.tvPatient.setText(patientBean.getRealName());
                        this.patientId = patientBean.getId()+"";
                        refreshData();
                    }
                    break;
                // Request code 1002 comes from onItemClick. The detail screen returns RESULT_OK
                // after a refund, so the list reloads to show the new status.
                case 1002:
                    refreshData();
                    break;

            }
        }
    }

    @Override
    protected void initView() {
        // Seeds the default range using offsets of -7 and 7 in FORMAT_YMD. These texts must hold
        // dates before the first getData, which sends them unchecked.
        tvStartDate.setText(DateUtil.getSpaceDate(null,-7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null,7, DateUtil.FORMAT_YMD));

        TabEntity tabEntity1 = new TabEntity("全部", 0, 0);
        TabEntity tabEntity2 = new TabEntity("待付", 0, 0);
        TabEntity tabEntity3 = new TabEntity("已付", 0, 0);
        TabEntity tabEntity4 = new TabEntity("已退", 0, 0);


        tabEntities.add(tabEntity1);
        tabEntities.add(tabEntity2);
        tabEntities.add(tabEntity3);
        tabEntities.add(tabEntity4);
        commonTabLayout.setTextBold(1);
        // Tab labels are registered here, but the handlers onTabSelect and onTabReselect do not
        // change the query.
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(this);
        initRecycleView();
    }

    @Override
    protected void initData() {
        // The first load is the only one that passes showProgress true. page is still 1, so the
        // result replaces the list.
        getData(true,true);
    }

    private void initRecycleView() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));// 设置管理器
        // The adapter wraps mList itself, so later clear and addAll calls followed by setNewData
        // are what refresh the rows.
        listAdapter = new OutOrderListAdapter(mList);
        // The empty view shows whenever mList holds no orders, for example after a refresh whose
        // content is empty.
        View view = EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无订单数据", -1);
        listAdapter.setEmptyView(view);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);
    }

    private void getPatientsData() {
        Http.http.createApi(HttpApi.class).getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> response) {
                        if(response != null && response.size()>0){
                            patientId = response.get(0).getId()+"";
                            tvPatient.setText(response.get(0).getRealName());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    private void getData(boolean showProgress,boolean isFresh) {
        Map<String,String> map = new HashMap<>();
        // Pages hold 20 orders each, and pageNum sends the current value of page. The date range
        // is always sent; the hospital and patient only once chosen.
        map.put("pageSize","20");
        map.put("pageNum",  page+"");
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        // hospitalCode and patientId are omitted rather than sent empty, so the server is not
        // asked to filter on a patient or hospital the user never picked.
        if (hospitalCode != null) map.put("hospitalCode", hospitalCode);
        if (patientId != null) map.put("patientId", patientId);


        Http.http.createApi(HttpApi.class).getOutOrderList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<OutpatientDetailBean>>(showProgress?this:null, new RequestCallBack<ListResponse<OutpatientDetailBean>>() {
                    @Override
                    public void success( ListResponse<OutpatientDetailBean> response) {
                        if(isFresh) {
                            // totalPage is taken only from refresh responses; load-more keeps the
                            // value from the last refresh.
                            totalPage = response.getTotalPage();
                            mList.clear();
                            mList.addAll(response.getContent());
                            listAdapter.setNewData(mList);
                            refreshLayout.finishRefresh();
                        }else{
                            mList.addAll(response.getContent());
                            listAdapter.setNewData(mList);
                            refreshLayout.finishLoadMore(1000);
                        }
                        // For example, with totalPage 3, loading page 1 or 2 keeps load-more on,
                        // and once page reaches 3 the check 3 > 3 turns it off.
                        refreshLayout.setEnableLoadMore(totalPage>page);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // A failed load-more steps page back, so the next one asks for it again.
                        if(isFresh) {
                            refreshLayout.finishRefresh();
                        }else{
                            page -= 1;
                            refreshLayout.finishLoadMore();
                        }
                        ToastUtils.show(errorMsg);
                    }
                }));

    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is raised before the call so getData sends the next page number. For example, if
        // page is 2, it sends pageNum 3.
        page += 1;
        getData(false,false);
    }

    final void refreshData() {
        // Resetting to 1 first makes pageNum 1 and routes the response down the replace path.
        page = 1;
        getData(false,true);
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes mList directly, since the adapter shows that same list.
        OutpatientDetailBean bean = mList.get(position);
        Intent intent = new Intent(this, OutpatientDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("OutpatientDetailBean",bean);
        intent.putExtras(bundle);
        startActivityForResult(intent,1002);//详情页退费成功返回后刷新列表
    }
}
