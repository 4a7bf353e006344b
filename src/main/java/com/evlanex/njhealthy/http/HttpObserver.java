/*
 * Adapts an RxJava stream of HttpData responses to a RequestCallBack. onSubscribe shows the owning
 * activity's or fragment's loading dialog, and onError or onComplete hides it. onNext sorts the
 * response code into success, app-wide RxBus events, session expiry or failure. Transport errors
 * are turned into user-facing messages and reported as code -1.
 */
package com.evlanex.njhealthy.http;

import android.util.Log;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.rxbus.RxBus;
import com.evlanex.njhealthy.common.ConstData;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.model.HttpData;
import com.evlanex.njhealthy.http.util.JsonUtil;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.HttpException;

public class HttpObserver<T> implements Observer<HttpData<T>> {
    /**
     * At most one of myFragment and myActivity is set, by the constructor used; with the
     * callback-only constructor no dialog is shown or hidden.
     */
    RequestCallBack<T> callBack;
    MyFragment myFragment;
    MyActivity myActivity;


    public HttpObserver(MyActivity myActivity, RequestCallBack<T> callBack) {
        this.callBack = callBack;
        this.myActivity = myActivity;
    }

    public HttpObserver(MyFragment myFragment, RequestCallBack<T> callBack) {
        this.callBack = callBack;
        this.myFragment = myFragment;
    }

    public HttpObserver(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (myActivity != null) {
            myActivity.showDialog();
        }
        if (myFragment != null) {
            myFragment.showDialog();
        }
    }

    @Override
    public void onNext(HttpData<T> tHttpData) {
        if (callBack != null) {
            try {
                // A null response and any exception thrown while dispatching, including one thrown
                // by callBack.success, are both reported as fail with code -1.
                if (tHttpData == null) {
                    callBack.fail(-1, "网络请求失败");
                } else {
                    switch (tHttpData.getCode()) {
                        case 200:
                            //成功
                            callBack.success(tHttpData.getData());
                            break;
                        // For 400 and 401 the callback gets neither success nor fail; only the
                        // code is posted on RxBus for subscribers elsewhere.
                        case ConstData.Http.UN_LOGIN:
                            RxBus.getDefault().post(ConstData.Http.UN_LOGIN);
                            break;
                        case ConstData.Http.UN_REAL_NAME:
                            RxBus.getDefault().post(ConstData.Http.UN_REAL_NAME);
                            break;
                        case ConstData.Http.TOKEN_INVALID:
                            //token超时退出
                            clearUserInfo();
                            // Without an activity the stored login is still cleared, but no screen
                            // is opened and no toast is shown.
                            if (myActivity != null) {
                                myActivity.startActivity(MainActivity.class);
                                ToastUtils.show("登录过期，请重新登录");
                            }
                            break;
                        default:
                            //其余错误码，直接fail提示
                            callBack.fail(tHttpData.getCode(), tHttpData.getMsg());
                            break;
                    }
                }
            } catch (Exception e) {
                callBack.fail(-1, e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (myActivity != null) {
            myActivity.hideDialog();
        }
        if (myFragment != null) {
            myFragment.hideDialog();
        }
        Log.e("HttpObserver", "onError: " + e.toString());
        String msg = "请求失败:" + e.toString();
        // For an HTTP error status the error body is parsed as HttpData and its msg replaces the
        // default text; if parsing yields null or reading throws IOException, "请求失败:" plus the
        // exception text is kept.
        if (e instanceof HttpException) {
            ResponseBody body = ((HttpException) e).response().errorBody();
            try {
                HttpData data = JsonUtil.fromJson(body.string(), HttpData.class);
                if (data != null) {
                    msg = data.getMsg();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            //网络错误
            msg = "当前网络不可用，请检查网络";
        } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            // Connection and socket timeouts share one message; other exception types keep the
            // default text and have their stack trace printed.
            msg = "网络连接超时";
        } else {
            e.printStackTrace();
        }
        // Every transport failure reaches fail with code -1, whatever the HTTP status was.
        callBack.fail(-1, msg);
    }

    @Override
    public void onComplete() {
        if (myActivity != null) {
            myActivity.hideDialog();
        }
        if (myFragment != null) {
            myFragment.hideDialog();
        }

    }

    //token超时，清空用户信息
    private void clearUserInfo() {
        // Removes exactly these four Hawk keys before MainActivity is opened.
        Hawk.delete(ConstData.USER_HEAD);
        Hawk.delete(ConstData.PHONE);
        Hawk.delete(ConstData.AUTH);
        Hawk.delete(ConstData.TOKEN);

    }
}
