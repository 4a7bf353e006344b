/*
 * Paged list of orders of one of two kinds, chosen by the isSelfPermit extra. The flag picks the
 * title, the endpoint, and the values passed on to the detail and payment screens. page is shared
 * state: refresh resets it to 1, load-more increments it, and getOrderList reads it to build the
 * request. In success it also decides whether to replace or append rows and whether more pages
 * remain. A row tap opens the detail screen; a tap on a row's child button opens payment.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;
import com.evlanex.njhealthy.mvp.view.adapter.SelfPermitOrderAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自助开单订单 / 核酸检测订单（isSelfPermit，默认自助开单），分页；点击看详情，待付款的去付款
 */
public class SelfPermitOrderActivity extends MyActivity
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshLoadMoreListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    List<SelfPermitOrderBean> list = new ArrayList<>();
    SelfPermitOrderAdapter adapter;
    /**
     * Read once in initView; when the extra is absent it defaults to true.
     */
    boolean isSelfPermit;
    /**
     * 1-based page number sent as pageNum. onRefresh and onLoadMore set it before each request.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_permit_order;
    }

    @Override
    protected void initView() {
        isSelfPermit = getIntent().getBooleanExtra("isSelfPermit", true);
        setTitle(isSelfPermit ? "自助开单订单" : "核酸检测订单");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelfPermitOrderAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无订单", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Load-more stays off until a response reports totalPage, so no page beyond the first is
        // requested before the total is known.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        getOrderList(true);
    }

    /**
     * isShowDialog is true only for the initial load. Only then is the activity given to
     * HttpObserver; refresh and load-more pass null.
     */
    private void getOrderList(boolean isShowDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", page + "");
        // The flag picks one of two endpoints; both return the same paged response type, so the
        // rest of the chain is shared.
        HttpApi api = Http.http.createApi(HttpApi.class);
        (isSelfPermit ? api.getSelfPermitOrdeList(map) : api.getNucleicAcidOrdeList(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(isShowDialog ? this : null, new RequestCallBack<ListResponse<SelfPermitOrderBean>>() {
                    @Override
                    public void success(ListResponse<SelfPermitOrderBean> data) {
                        // 第一页替换列表，之后的页追加
                        if (page == 1) {
                            list.clear();
                        }
                        // Rows come from getContent; after a reset to page 1 they replace the
                        // list, otherwise they are appended to the shared list the adapter shows.
                        list.addAll(data.getContent());
                        adapter.setNewData(list);
                        refreshLayout.finishRefresh();
                        // Both indicators are ended because success does not know whether a
                        // refresh or a load-more started the request.
                        refreshLayout.finishLoadMore();
                        // With totalPage 3, load-more stays on after pages 1 and 2 and turns off
                        // after page 3, since 3 > 3 is false. An empty result with totalPage 0
                        // turns it off at page 1.
                        refreshLayout.setEnableLoadMore(data.getTotalPage() > page);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Ends both indicators so neither gesture keeps spinning; load-more
                        // enablement and page keep their current values.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        toast(msg);
                    }
                }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position indexes the list the adapter shows, since both share the same instance.
        SelfPermitOrderBean bean = list.get(position);
        Intent intent = new Intent(this, SelfPermitOrderDetailActivity.class);
        intent.putExtra("isSelfPermit", isSelfPermit);
        intent.putExtra("orderNo", bean.getOrderNo());
        intent.putExtra("hospitalCode", bean.getHospitalCode());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // 只有待付款的行有按钮
        SelfPermitOrderBean bean = list.get(position);
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("payNo", bean.getPayNo());
        // Tells PayActivity which kind of order the payNo belongs to.
        intent.putExtra("flag", isSelfPermit ? "selfPermit" : "nucleicAcid");
        // The money string is parsed as a Double and formatted with two decimals, e.g. "12.5"
        // becomes "12.50". Text that is not a number throws NumberFormatException. String.format
        // uses the default locale, so the decimal separator follows the device.
        intent.putExtra("payMoney", String.format("%.2f", Double.valueOf(bean.getMoney())));
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset before the request so success replaces the list instead of appending.
        page = 1;
        getOrderList(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Increment before the request so success appends the next page.
        page++;
        getOrderList(false);
    }
}
