/*
 * Shows the user's bound bank cards and lets them add, unbind or pick one. BankCardListPresenter
 * loads the list and answers through getMyBankCardListSuccess, unbindSuccess or showErrorMsg.
 * Every load path (first open, pull-to-refresh, return from AddBankCardActivity, after unbinding)
 * ends in one of these callbacks. The list field is shared with the adapter, so it is refilled in
 * place and list positions are used to look up cards. A long press asks for confirmation and then
 * unbinds; a tap either opens the add screen or returns the tapped card to the caller as the
 * activity result.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.mvp.new_contact.BankCardListContact;
import com.evlanex.njhealthy.mvp.new_presenter.BankCardListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.BankCardListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @annotation:银行卡列表
 */
public class BankCardListActivity extends MyActivity<BankCardListPresenter>
        implements BankCardListContact.View,
        OnRefreshListener, BaseQuickAdapter.OnItemLongClickListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Built in initRecycleView over bankCardBeanList, so it is only usable after initView has run.
     */
    BankCardListAdapter bankCardListAdapter;

    /**
     * Backing list handed to the adapter; the success callback clears and refills this same
     * instance rather than replacing it, and the click handlers index into it by adapter position.
     */
    List<BankCardBean> bankCardBeanList = new ArrayList<>();


    @Override
    protected BankCardListPresenter initPresenter() {
        return new BankCardListPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_my_bank_card_list;
    }

    @Override
    protected void initView() {
        getTitleBar().setRightTitle("添加");
        initRecycleView();
        // Pull-to-refresh only ends when showErrorMsg or getMyBankCardListSuccess calls
        // finishRefresh.
        refreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onRightClick(View v) {
        // Request code 1000 is matched in onActivityResult to reload the list once a card has been
        // added.
        startActivityForResult(new Intent(this, AddBankCardActivity.class), 1000);
    }

    @Override
    protected void initData() {
        // The first load passes true, as does the reload after adding a card; pull-to-refresh and
        // the reload after unbinding pass false.
        mPresenter.getMyBankCardList(true);
    }

    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankCardListAdapter = new BankCardListAdapter(bankCardBeanList);
        bankCardListAdapter.setHeaderAndEmpty(true);
        bankCardListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无绑定银行卡", -1));
        recyclerView.setAdapter(bankCardListAdapter);
        bankCardListAdapter.setOnItemClickListener(this);
        bankCardListAdapter.setOnItemLongClickListener(this);
    }


    @Override
    public void showErrorMsg(String msg) {
        // Stops the refresh spinner on failure too, otherwise a failed pull-to-refresh would keep
        // spinning.
        refreshLayout.finishRefresh();
        ToastUtils.show(msg);
    }


    @Override
    public void getMyBankCardListSuccess(List<BankCardBean> bankCardBeans) {
        refreshLayout.finishRefresh();
        // Clearing before addAll keeps repeated reloads from piling up duplicates in the shared
        // list; setNewData then points the adapter at this same list.
        bankCardBeanList.clear();
        bankCardBeanList.addAll(bankCardBeans);
        bankCardListAdapter.setNewData(bankCardBeanList);
    }

    @Override
    public void unbindSuccess() {
        ToastUtils.show("解绑成功");
        mPresenter.getMyBankCardList(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.getMyBankCardList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1000 reloads; a cancelled add screen leaves the
        // list as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                mPresenter.getMyBankCardList(true);
            }
        }
    }

    /**
     * 长按解绑
     */
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        BankCardBean bankCardBean = bankCardBeanList.get(position);
        // Strips every asterisk from the masked number so the dialog shows only the visible
        // digits, e.g. "****1234" becomes "1234".
        String bankCardNum = bankCardBean.getBankCardNum().replaceAll("\\*", "");
        CustomDialog.Builder build = new CustomDialog.Builder(this);
        build.setContent("解绑银行卡", "您是否确定解绑尾号为" + bankCardNum + "的银行卡？", "确定");
        build.addViewOnclick(com.evlanex.njhealthy.R.id.yes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
                // The id is turned into a String by concatenation; the list is refreshed later in
                // unbindSuccess.
                mPresenter.unbindBankCard(bankCardBean.getId() + "");
            }
        });
        build.addViewOnclick(com.evlanex.njhealthy.R.id.no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build.dismiss();
            }
        });
        build.build().show();
        // Returning true marks the long press as handled.
        return true;
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Branches on the adapter's item view type rather than on the position; any other type
        // does nothing.
        int itemViewType = bankCardListAdapter.getItemViewType(position);
        switch (itemViewType) {
            // add-card entry
            case 11:
                startActivityForResult(new Intent(this, AddBankCardActivity.class), 1000);
                break;
            // card item: return the chosen card
            case 12:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller reads the chosen card from the result extras under the "BankCardBean"
                // key.
                bundle.putParcelable("BankCardBean", bankCardBeanList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }


}
