/*
 * Picker screen. initData fetches the supported bank list straight into the adapter, and each row
 * shows the bank name and loads its image with GlideUtil. Tapping a row returns RESULT_OK with
 * bankName, imgUrl and bankCode extras and finishes. If the user leaves without tapping, no result
 * is set and the caller gets RESULT_CANCELED.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.Bank;
import com.xw.util.GlideUtil;

import java.util.List;

/**
 * 选择开户银行：返回 bankName、imgUrl、bankCode
 */
public class ChooseBankActivityNew extends MyActivity {

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Created together with the activity and holds its own data. The click handler reads rows back
     * through adapter.getItem, so no separate list field is kept.
     */
    private final BaseQuickAdapter<Bank, BaseViewHolder> adapter = new BaseQuickAdapter<Bank, BaseViewHolder>(R.layout.item_choose_bank) {
        @Override
        protected void convert(BaseViewHolder helper, Bank item) {
            helper.setText(R.id.tv_bank_name, item.getBankName());
            GlideUtil.load(item.getImgUrl(), helper.getView(R.id.iv_bank));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_bank;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // The bank is looked up by the tapped position in the adapter's current data, so it
            // matches the row the user sees.
            Bank bank = adapter.getItem(position);
            Intent intent = new Intent();
            intent.putExtra("bankName", bank.getBankName());
            intent.putExtra("imgUrl", bank.getImgUrl());
            intent.putExtra("bankCode", bank.getBankCode());
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getSupportBankList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<Bank>>() {
                    @Override
                    public void success(List<Bank> data) {
                        // The response list is handed over as is. Because the adapter starts with
                        // no data, a failed load leaves the screen empty and only toasts the
                        // message.
                        adapter.setNewData(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }
}
