/*
 * Shows a fixed list of project branch entries handed over by the launching screen and creates an
 * order when the button is pressed. initView reads the list from an intent extra and binds it to a
 * RecyclerView with both pull gestures off. initData takes the title and the isSelfPermit flag
 * from the same intent. createOrder builds a JSON body from the hospital, patient and item extras
 * and posts it to one of two order endpoints chosen by isSelfPermit. The returned pay number picks
 * the next screen: the literal "complete" leads to SelfPermitOrderActivity, and any other
 * non-empty value leads to PayActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ProjectBranchBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.ProjectBranchListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class ProjectBranchActivity extends MyActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn)
    BGButton btn;
    ProjectBranchListAdapter projectBranchListAdapter;
    ArrayList<ProjectBranchBean> projectBranchBeanList;
    /**
     * Chooses the endpoint in createOrder and the flag handed to PayActivity; it defaults to true
     * when the intent has no such extra.
     */
    boolean isSelfPermit;

    @SingleClick
    @OnClick(R.id.btn)
    public void onViewClicked() {
       createOrder();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_project_branch;
    }

    @Override
    protected void initView() {
        projectBranchBeanList = getIntent().getParcelableArrayListExtra("projectBranchBeanList");
        // Refresh and load-more are both off because the whole list arrives in the intent and is
        // never fetched by this screen.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectBranchListAdapter = new ProjectBranchListAdapter(projectBranchBeanList);
        recyclerView.setAdapter(projectBranchListAdapter);
        // The order button appears only when at least one entry was passed; an empty list hides it
        // with GONE, so the button takes no space in the layout.
        btn.setVisibility(projectBranchBeanList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        titleBar.setTitle(getIntent().getStringExtra("name"));
        isSelfPermit = getIntent().getBooleanExtra("isSelfPermit", true);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    private void createOrder() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        paramMap.put("patientId", getIntent().getStringExtra("patientId"));
        paramMap.put("itemId", getIntent().getStringExtra("itemId"));
        // Both endpoints receive the same three-field body, and only the call differs with
        // isSelfPermit.
        Observable<HttpData<String>> createOrder = isSelfPermit?
                Http.http.createApi(HttpApi.class).selfPermitCreateOrder(RequestBodyUtil.creatJsonRequestBody(paramMap))
        : Http.http.createApi(HttpApi.class).nucleicAcidCreateOrder(RequestBodyUtil.creatJsonRequestBody(paramMap));
        createOrder.compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String payNo) {
                        // A null or empty pay number is reported as a failure even though the
                        // request itself succeeded.
                        if (!TextUtils.isEmpty(payNo)) {
                            if ("complete".equals(payNo)) {
                                toast("开单成功");
                                // Calls ActivityStackManager.finishAllActivities with MainActivity
                                // and this class before opening the order list.
                                ActivityStackManager.getInstance().finishAllActivities(MainActivity.class, ProjectBranchActivity.class);
                                Intent intent = new Intent(ProjectBranchActivity.this, SelfPermitOrderActivity.class);
                                startActivity(intent);
                                // This branch finishes the screen, so back does not return here,
                                // while the payment branch leaves it open underneath PayActivity.
                                finish();
                            }else {
                                Intent intent = new Intent(ProjectBranchActivity.this, PayActivity.class);
                                intent.putExtra("payNo", payNo);
                                // The amount is the launching screen's money extra, passed through
                                // unchanged; flag tells PayActivity which kind of order it is
                                // paying for.
                                intent.putExtra("payMoney", getIntent().getStringExtra("money"));
                                intent.putExtra("flag", isSelfPermit?"selfPermit":"nucleicAcid");
                                startActivity(intent);
                            }
                        } else {
                            toast("创建订单失败");
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // The server message is shown as it is, and the screen stays open so the
                        // user can press the button again.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
