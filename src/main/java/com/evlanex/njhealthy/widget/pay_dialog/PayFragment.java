/*
 * Shows a bottom-anchored dialog with an amount text, a close button and a PayPwdView that takes
 * six digits. The callback stored through setPaySuccessCallBack is passed to the input view only
 * when the dialog is created, so it has to be set before the fragment is shown. After a wrong
 * code, the caller can call clearResult to let the user try again.
 */
package com.evlanex.njhealthy.widget.pay_dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.evlanex.njhealthy.R;

/**
 * 底部弹出的支付验证框：显示金额（参数 extra_content），输入 6 位验证码后交给 setPaySuccessCallBack 的回调
 */
public class PayFragment extends DialogFragment {

    private static final String EXTRA_CONTENT = "extra_content";

    /**
     * Read only in onCreateDialog; setting it after the dialog exists does not reach the input
     * view.
     */
    private PayPwdView.InputCallBack mInputCallBack;
    private PayPwdView mPwdView;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the view becomes the dialog's whole content.
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_pay, null);
        // With no arguments, the amount text keeps whatever the layout declares.
        if (getArguments() != null) {
            ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments().getString(EXTRA_CONTENT));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        mPwdView = view.findViewById(R.id.pay_pwd_view);
        mPwdView.setInputCallBack(mInputCallBack);
        // Focus on the input view, together with the always-visible soft input mode below, makes
        // the keyboard open with the dialog.
        mPwdView.requestFocus();

        AppCompatDialog dialog = new AppCompatDialog(requireContext(), R.style.Dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full screen width with content height; together with bottom gravity this makes a bottom
        // sheet.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        return dialog;
    }

    public void setPaySuccessCallBack(PayPwdView.InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /**
     * 清空输入，重新输入
     */
    public void clearResult() {
        // The view is null until onCreateDialog has run, so a call before the dialog is shown does
        // nothing.
        if (mPwdView != null) {
            mPwdView.clearResult();
        }
    }
}
