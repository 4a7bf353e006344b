/*
 * Base for fragments, typed by host activity and presenter. The view is inflated and bound in
 * onCreateView; only in onViewCreated is the presenter created and initView then initData run, so
 * both see bound views. onDestroyView detaches the presenter and unbinds, and a recreated view
 * gets a fresh binding and presenter. Toasts and the loading dialog go through the host
 * MyActivity.
 */
package com.evlanex.njhealthy.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 项目中的Fragment基类
 */
public abstract class MyFragment<A extends MyActivity, P extends BasePresenter> extends Fragment {

    protected P mPresenter;
    private Unbinder mButterKnife;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected P initPresenter() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        mButterKnife = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = initPresenter();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When a subclass turns this on, it is applied on every resume, so coming back to this
        // fragment restores its status-bar font.
        if (isStatusBarEnabled()) {
            ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont()).init();
        }
    }

    /**
     * 是否在Fragment使用沉浸式
     */
    public boolean isStatusBarEnabled() {
        return false;
    }

    protected boolean isStatusBarDarkFont() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // Unchecked cast, so the host must really be an A. getActivity is null once the fragment
        // is detached, so toast and the dialog helpers must only be called while it is attached.
        return (A) getActivity();
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    public void toast(CharSequence text) {
        getAttachActivity().toast(text);
    }

    public void showDialog() {
        getAttachActivity().showDialog();
    }

    public void hideDialog() {
        getAttachActivity().hideDialog();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        mButterKnife.unbind();
        super.onDestroyView();
    }
}
