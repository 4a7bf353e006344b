/*
 * Address book screen. getAddressList fills a list that the adapter and the row handlers share.
 * The right title button and each row's edit link open EditAddressActivity for a result. Each
 * row's delete link asks for confirmation before deleteAddress posts the id as JSON. Every path
 * that can change the data ends with getAddressList again: a successful delete calls it itself,
 * and onActivityResult calls it whenever REQUESTCODE comes back, whatever the result code. A
 * failed load or delete keeps the current rows and toasts the server message.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.AddressBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.AddressListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址管理：列表，右上角新增，每行编辑、删除
 */
public class AddressListActivity extends MyActivity implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Both the add and the edit launch use this one request code, so onActivityResult cannot tell
     * them apart and reloads either way.
     */
    private static final int REQUESTCODE = 1000;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Changed only in place, so the adapter and onItemChildClick index the same rows.
     */
    List<AddressBean> addressBeanList = new ArrayList<>();
    AddressListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void initView() {
        getTitleBar().setRightTitle("新增");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressListAdapter(addressBeanList);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无收货地址", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        getAddressList();
    }

    private void getAddressList() {
        Http.http.createApi(HttpApi.class)
                .getAddressList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<AddressBean>>() {
                    @Override
                    public void success(List<AddressBean> data) {
                        addressBeanList.clear();
                        addressBeanList.addAll(data);
                        adapter.setNewData(addressBeanList);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    private void deleteAddress(AddressBean addressBean) {
        Map<String, Object> map = new HashMap<>();
        // Only the id is sent; RequestBodyUtil turns the map into the JSON body.
        map.put("id", addressBean.getId());
        Http.http.createApi(HttpApi.class)
                .deleteAddress(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                // deleteAddress 返回未带泛型的 HttpData，所以用原始类型的 HttpObserver
                .subscribe(new HttpObserver(this, new RequestCallBack<Object>() {
                    @Override
                    public void success(Object data) {
                        toast("删除成功");
                        // The row is not removed locally; the whole list is fetched from the
                        // server again.
                        getAddressList();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    @Override
    public void onRightClick(View v) {
        // Started without an addressBean extra, unlike the edit path in onItemChildClick.
        startActivityForResult(new Intent(this, EditAddressActivity.class), REQUESTCODE);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bean is read before the switch, so the dialog's yes handler deletes the row that was
        // tapped even if the list is reloaded while the dialog is open.
        AddressBean addressBean = addressBeanList.get(position);
        // Clicks on child views other than tv_edit and tv_delete match no case and do nothing.
        switch (view.getId()) {
            case R.id.tv_edit:
                Intent intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra("addressBean", addressBean);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.tv_delete:
                CustomDialog.Builder build = new CustomDialog.Builder(this);
                build.setContent("删除地址", "是否确定删除该地址？", "确定");
                build.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before the request starts, so it closes whatever
                        // the outcome of the delete.
                        build.dismiss();
                        deleteAddress(addressBean);
                    }
                });
                build.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        build.dismiss();
                    }
                });
                build.build().show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑页保存后直接关闭，不带结果，回来就重新获取列表
        if (requestCode == REQUESTCODE) {
            getAddressList();
        }
    }
}
