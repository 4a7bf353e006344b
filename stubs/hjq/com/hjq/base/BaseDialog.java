package com.hjq.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Stand-in for the hjq base library's BaseDialog: a plain dialog and the confirm/cancel listener
 * that SettingActivity hands to the app's DialogUtil (the app's own widget.dialog.BaseDialog is a
 * different class, used by LoginActivity).
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
