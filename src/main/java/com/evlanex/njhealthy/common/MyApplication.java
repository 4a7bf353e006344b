/*
 * Sets up process-wide services in two stages. onCreate stores the singleton, starts activity
 * tracking and installs the crash catcher. It then builds Hawk storage before OkGo and the HTTP
 * client, because reading HttpConstData.SERVER loads a class whose static block reads Hawk. init()
 * configures toast, map privacy, location, Glide, StrictMode, version update, the X5 web core and
 * push; nothing in this class calls it, so it runs only when other code invokes it on the
 * instance.
 */
package com.evlanex.njhealthy.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.amap.api.services.core.ServiceSettings;
import com.hjq.http.EasyUtils;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.cockroach.Cockroach;
import com.evlanex.njhealthy.cockroach.ExceptionHandler;
import com.evlanex.njhealthy.helper.ActivityStackManager;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpConstData;
import com.evlanex.njhealthy.service.OKHttpUpdateHttpService;
import com.evlanex.njhealthy.utils.GDLocationUtil;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null for code that runs before that, such as
     * attachBaseContext.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * attachBaseContext runs before onCreate, so MultiDex is installed before any class from a
     * secondary dex file is needed.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //在Multidex库中，解决65535解方法
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialised first so the crash handler's black-screen path can later close every tracked
        // activity.
        ActivityStackManager.getInstance().init(this);

        //初始化全局异常捕获服务
        install();
        // Hawk must be built before Http.initHttp below: referencing HttpConstData.SERVER runs its
        // static block, which calls Hawk.get and Hawk.put on ROOT_URL. Values are stored with
        // NoEncryption.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        //初始化okgo
        OkGo.init(this);
        Http.initHttp(this, HttpConstData.SERVER.BaseURL);
    }

    public void init() {
        //初始化Toast框架
        ToastUtils.init(this);

        // The map SDK's privacy consent and display flags are set to true before
        // GDLocationUtil.init starts location.
        ServiceSettings.updatePrivacyAgree(this, true);
        ServiceSettings.updatePrivacyShow(this, true, true);

        //高德地图定位
        GDLocationUtil.init(this);

        //初始化 glide工具类
        GlideUtil.init(this);


        //原因解析：Android 7.0开始，直接获取Uri真实路径是不被允许的，如果想要获取，需要进行如下配置。
        // 在AndroidManifest的application中，7.0+手机如需直接访问文件，需要对VmPolicy做如下配置：
        //这样使得所有的文件牵扯到Uri都不会抛出异常，包括在分享文件Intent
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        //升级xupdate框架检查
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)               //不限于wifi下检查版本更新
                .isGet(true)                     //默认设置使用get请求检查版本
                .isAutoMode(false)               //默认设置非自动模式，可根据具体使用配置

                .param("versionCode", UpdateUtils.getVersionCode(this))
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {     //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        //错误码2004不弹提示
                        if (error.getCode() != 2004) {
                            ToastUtils.show(error.toString());
                        }
                    }
                })
                .supportSilentInstall(true)                     //设置是否支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //这个必须设置！实现网络请求功能。
                .init(this);                             //这个必须初始化


        // X5 and push are the last steps of init(), so neither starts unless init() is called.
        initX5();
        //初始化推送
        initTXTPNS();
    }

    //自定义捕获的init
    private void install() {
        /**
         * 捕获异常后的动作
         */
        Thread.getDefaultUncaughtExceptionHandler();
        // Of the four callbacks overridden here, only the black-screen one does more than log or
        // print.
        Cockroach.install(this, new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(final Thread thread, final Throwable throwable) {
                // The log call is posted to the main looper, so it runs on the main thread
                // whichever thread threw.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Cockroach", "onUncaughtExceptionHappened:" + thread + "<---", throwable);
                    }
                });
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                throwable.printStackTrace();//打印警告级别log
                Log.e("Cockroach", "onBandageExceptionHappened: Cockroach Worked");
            }

            // Left empty, so entering safe mode triggers no extra action here.
            @Override
            protected void onEnterSafeMode() {

            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) { //非闪退异常的后续处理，可能会出现黑屏
                //黑屏时建议直接杀死app
                Log.e("Cockroach", "--->onUncaughtExceptionHappened:" + Looper.getMainLooper().getThread() + "<---", e);

                // Activities are finished 300 ms later through EasyUtils.postDelayed rather than
                // inside the callback; the process itself is not killed here.
                EasyUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ActivityStackManager.getInstance().finishAllActivities();
                    }

                }, 300);
            }
        });
    }

    private void initX5() {
        //x5内核初始化接口
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

            /**
             *  X5初始化完成的回调，为保证功能可用此回调建议必选
             */
            @Override
            public void onCoreInitFinished() {

            }

            /**
             * X5初始化结果的回调，true表示使用X5内核，false表示使用系统内核
             */
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.e("QbSdk", "QbSdk=" + arg0);
                // When X5 fails to load, the WebView cache is cleared and initX5 runs again; there
                // is no retry count, so this repeats for as long as loading keeps failing.
                if (!arg0) {
                    QbSdk.clearAllWebViewCache(instance, true);
                    //重新初始化
                    initX5();
                }
            }


        });

    }


    private void initTXTPNS() {
        // The OPPO, Mi and Meizu IDs come from ConstData and are all set on XGPushConfig before
        // registerPush is called.
        XGPushConfig.setOppoPushAppId(getApplicationContext(), ConstData.OPPOAPPKEY());
        XGPushConfig.setOppoPushAppKey(getApplicationContext(), ConstData.OPPOAPPSECRET());

        // 您需要在XGPushManager.registerPush接口之前调用enableOtherPush接口

        //当xinge push 为混合推送时，在此处传入小米推送参数的APP ID与APP KEY。
        //小米参数申请地址：http://dev.xiaomi.com/
        XGPushConfig.setMiPushAppId(getApplicationContext(), ConstData.MIAPPID());
        XGPushConfig.setMiPushAppKey(getApplicationContext(), ConstData.MIAPPKEY());
        XGPushConfig.enableOtherPush(getApplicationContext(), true);

        //当xinge push 为混合推送时，在此处传入魅族推送参数的APP ID与APP KEY。
        //魅族参数申请地址：http://api.flyme.cn/web/login.html
        XGPushConfig.setMzPushAppId(this, ConstData.MZAPPID());
        XGPushConfig.setMzPushAppKey(this, ConstData.MZAPPKEY());

        // 关闭推送日志
        XGPushConfig.enableDebug(this, false);
        XGPushManager.registerPush(this, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                // On success the token object is saved under TX_TPNS_TOKEN in Hawk; a failure is
                // only logged, leaving any earlier token stored.
                Hawk.put(ConstData.TX_TPNS_TOKEN, data);
                Log.e("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });


    }

}
