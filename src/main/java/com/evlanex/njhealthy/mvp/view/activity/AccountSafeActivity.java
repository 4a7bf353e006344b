/*
 * Lets the user link a WeChat account or go on to change the password. Linking is a round trip:
 * the click handler sends a WeChat auth request with state "wx_bind", and the resulting code
 * arrives later as a "wx_bind" broadcast. The receiver registered in initData passes that code to
 * bindWx for the server call. The bound flag lives in Hawk under "bind_wx" and sets the row's
 * status text and enabled state, both at start-up and after a successful bind.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.HashMap;
import java.util.Map;

public class AccountSafeActivity extends MyActivity {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_bind_wx)
    RelativeLayout rlBindWx;
    MyReceiver myReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_security;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        //判断微信账号是否绑定
        boolean bindWx = Hawk.get("bind_wx", false);
        // A bound account disables the row so the bind flow cannot be started again. The flag
        // reads as false when it was never stored.
        tvStatus.setHint(bindWx ? "已绑定" : "去绑定");
        rlBindWx.setEnabled(!bindWx);

    }

    @Override
    protected void initData() {
        // Registered as not exported, so only broadcasts from within this app reach it. onDestroy
        // unregisters it, which relies on initData having run first.
        myReceiver = new MyReceiver();
        //注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        //设置接收广播的类型
        intentFilter.addAction("wx_bind");
        //接收者和广播绑定到一块
        registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    @SingleClick
    @OnClick({R.id.rl_bind_wx, R.id.tv_update_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_wx://获取绑定微信信息
                // Stops before wxLogin when the WeChat app (package com.tencent.mm) is not
                // installed, since that app has to handle the auth request.
                if (!MapUtil.isInstallPackage("com.tencent.mm")) {
                    ToastUtils.show("您还未安装微信客户端");
                    return;
                }
                wxLogin();
                break;

            case R.id.tv_update_password:
                Intent intent = new Intent(this, FindPwdActivity.class);
                intent.putExtra("findOrUpdate", "update");
                startActivity(intent);
                break;
        }
    }

    /**
     * 微信登录
     */
    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // Uses the same "wx_bind" string as the action the receiver listens for.
        req.state = "wx_bind";
        IWXAPI api = WXAPIFactory.createWXAPI(AccountSafeActivity.this, ConstData.WXAPPID(), false);
        api.registerApp(ConstData.WXAPPID());
        api.sendReq(req);
    }

    /**
     * Sends the WeChat code to the server with type WX. On success the local flag is saved as true
     * and the row switches to its bound, disabled state. A failure only shows the error, which
     * leaves the row enabled for another try.
     */
    private void bindWx(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "WX");
        map.put("identityCode", code);
        Http.http.createApi(HttpApi.class)
                .bindOtherAccount(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        Hawk.put("bind_wx", true);
                        tvStatus.setHint("已绑定");
                        rlBindWx.setEnabled(false);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    /**
     * A non-static inner class, so onReceive can call the enclosing activity's bindWx with the
     * broadcast's "code" extra.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String code = intent.getStringExtra("code");
                Log.e("AccountSafeActivity", "wx_bind code received");
                bindWx(code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解注册
        unregisterReceiver(myReceiver);
    }


}
