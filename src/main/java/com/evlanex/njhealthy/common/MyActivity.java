/*
 * Base for the app's screens, generic in the presenter type. onCreate runs a fixed sequence: set
 * the layout, bind views, create the presenter, find and listen to a TitleBar, set up the status
 * bar, optionally subscribe to RxBus codes, then call initView and initData. Subclasses can
 * therefore rely on bound views and mPresenter in both. onDestroy tears these down again. It also
 * offers callback-based startActivityForResult, a login and real-name gate for opening screens,
 * and one shared loading dialog.
 */
package com.evlanex.njhealthy.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evlanex.njhealthy.mvp.view.activity.LoginActivity;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.rxbus.RxBus;

import io.reactivex.disposables.Disposable;

import java.util.Random;

/**
 * 项目中的Activity基类：布局、ButterKnife、Presenter、标题栏、状态栏、加载框
 */
public abstract class MyActivity<P extends BasePresenter> extends AppCompatActivity implements OnTitleBarListener {

    /**
     * Null unless the subclass overrides initPresenter; onDestroy checks for that before
     * detaching.
     */
    protected P mPresenter;
    private Unbinder mButterKnife;
    private TitleBar mTitleBar;
    private ImmersionBar mImmersionBar;
    private ProgressDialog mDialog;
    private Disposable mRxBus;
    /**
     * Bound to the main looper. Runnables posted through postDelayed are cleared in onDestroy, so
     * none of them run after the screen is gone.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending callbacks keyed by request code, filled by startActivityForResult(Intent,
     * OnActivityCallback); each entry is removed when its result arrives.
     */
    private final SparseArray<OnActivityCallback> mActivityCallbacks = new SparseArray<>();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected P initPresenter() {
        return null;
    }

    /**
     * 是否接收HttpObserver发出的未登录、未实名消息
     */
    protected boolean useRxBus() {
        // Off by default; a screen returning true reacts to login and real-name codes posted on
        // RxBus while it exists.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, because binding looks up views in it,
        // and the title bar search also walks this content.
        setContentView(getLayoutId());
        mButterKnife = ButterKnife.bind(this);
        mPresenter = initPresenter();
        // Depth-first search in child order, and the first TitleBar found wins. A layout without
        // one leaves mTitleBar null, so setTitle then changes only the window title.
        mTitleBar = findTitleBar((ViewGroup) findViewById(android.R.id.content));
        if (mTitleBar != null) {
            mTitleBar.setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init();
        }
        if (useRxBus()) {
            // Receives every Integer posted on the default bus, so each live screen that opts in
            // reacts to the same code. Values other than the two codes are ignored.
            mRxBus = RxBus.getDefault().toObservable(Integer.class).subscribe(code -> {
                if (code == ConstData.Http.UN_LOGIN) {
                    startActivity(LoginActivity.class);
                } else if (code == ConstData.Http.UN_REAL_NAME) {
                    DialogUtil.show2RealNameDialog(this);
                }
            });
        }
        // initView runs before initData, so loading code can fill views that are already set up.
        initView();
        initData();
    }

    /**
     * Returns null for a group with no TitleBar at any depth.
     */
    private static TitleBar findTitleBar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof TitleBar) {
                return (TitleBar) view;
            }
            if (view instanceof ViewGroup) {
                TitleBar titleBar = findTitleBar((ViewGroup) view);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    public TitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void onLeftClick(View v) {
        onBackPressed();
    }

    @Override
    public void onTitleClick(View v) {
    }

    @Override
    public void onRightClick(View v) {
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体深色模式
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * Built once and cached. isStatusBarDarkFont is read only on this first call, and onCreate
     * initializes this same instance.
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return mImmersionBar;
    }

    public Activity getActivity() {
        return this;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, clazz), callback);
    }

    /**
     * 启动页面，结果交给 callback 而不是 onActivityResult
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // nextInt(0xFFFF) yields 0 to 65534, which fits the 16-bit range startActivityForResult
        // allows. If the code drawn is already pending, put replaces that earlier callback.
        int requestCode = new Random().nextInt(0xFFFF);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Codes not in the map, such as those from plain startActivityForResult, go to the
        // framework. A callback is removed before it runs, so it fires once.
        OnActivityCallback callback = mActivityCallbacks.get(requestCode);
        if (callback != null) {
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface OnActivityCallback {
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    public <T extends Parcelable> T getParcelable(String name) {
        // The return type comes from the caller's assignment; a missing extra gives null.
        return getIntent().getParcelableExtra(name);
    }

    /**
     * 是否可以侧滑返回（本项目没有侧滑返回库，只保留开关）
     */
    public boolean isSwipeEnable() {
        return false;
    }

    public void checkToStartActivity(Class<? extends Activity> clazz) {
        checkToStartActivity(clazz, null);
    }

    /**
     * 先检查登录，再检查实名认证，都通过才打开页面
     */
    public void checkToStartActivity(Class<? extends Activity> clazz, Bundle bundle) {
        // Same order and outcomes as AllCheckAspect: no token opens login, and a token without the
        // AUTH flag (default false) shows the real-name dialog. The bundle is attached only when
        // the target screen actually opens.
        if (TextUtils.isEmpty(Hawk.get(ConstData.TOKEN))) {
            startActivity(LoginActivity.class);
        } else if (!Hawk.get(ConstData.AUTH, false)) {
            DialogUtil.show2RealNameDialog(this);
        } else {
            Intent intent = new Intent(this, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    /**
     * Returns false when the main looper is exiting and the runnable can't be queued.
     */
    public boolean postDelayed(Runnable r, long delayMillis) {
        return mHandler.postDelayed(r, delayMillis);
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setMessage("加载中...");
        }
        // Skipped while the activity is finishing. Repeated calls while the dialog is visible keep
        // a single dialog.
        if (!isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog first, then drops posted runnables, the bus subscription and the
        // presenter's view. Views are unbound last before super.
        hideDialog();
        mHandler.removeCallbacksAndMessages(null);
        if (mRxBus != null) {
            mRxBus.dispose();
        }
        if (mPresenter != null) {
            mPresenter.detach();
        }
        mButterKnife.unbind();
        super.onDestroy();
    }
}
