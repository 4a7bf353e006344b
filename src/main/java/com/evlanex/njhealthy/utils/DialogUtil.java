/*
 * Helpers for two-button confirm dialogs. One showNormaDialog builds a CustomDialog through its
 * Builder and leaves closing on confirm to the caller. The other inflates custom_delete_dialog
 * into a com.hjq.base.BaseDialog, closes it on either button and then calls onConfirm or onCancel.
 * show2RealNameDialog uses the first to offer real-name certification.
 */
package com.evlanex.njhealthy.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.activity.CertificationActivity;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.hjq.base.BaseDialog;

/**
 * 常用的确认弹窗
 */
public class DialogUtil {

    /**
     * Receives the builder so the handler can dismiss the dialog itself.
     */
    public interface onConfirmBtnClickListener {
        void onConfirmBtnClicked(CustomDialog.Builder builder);
    }

    /**
     * 提示去实名认证，确定后打开实名认证页面
     */
    public static void show2RealNameDialog(MyActivity activity) {
        showNormaDialog(activity, "实名认证", "您还没有进行实名认证，是否立即认证？", "去认证", builder -> {
            builder.dismiss();
            activity.startActivity(CertificationActivity.class);
        });
    }

    /**
     * 取消、确定两个按钮的弹窗；确定交给 listener（由它关闭弹窗），取消直接关闭
     */
    public static void showNormaDialog(Context context, String title, String content, String yes, onConfirmBtnClickListener listener) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setContent(title, content, yes);
        // Confirm does not close the dialog here; the listener must call builder.dismiss.
        builder.addViewOnclick(R.id.yes, v -> listener.onConfirmBtnClicked(builder));
        builder.addViewOnclick(R.id.no, v -> builder.dismiss());
        builder.build().show();
    }

    /**
     * 同上，点击任一按钮先关闭弹窗，再回调 onConfirm / onCancel
     */
    public static void showNormaDialog(Context context, String title, String content, String yes, BaseDialog.OnListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_delete_dialog, null);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        ((TextView) view.findViewById(R.id.yes)).setText(yes);
        // This BaseDialog is the com.hjq.base class, not the dialog package's BaseDialog, though
        // both use R.style.Dialog.
        BaseDialog dialog = new BaseDialog(context, R.style.Dialog);
        dialog.setContentView(view);
        view.findViewById(R.id.yes).setOnClickListener(v -> {
            // Dismissing first means the listener receives a dialog that is already closed.
            dialog.dismiss();
            listener.onConfirm(dialog);
        });
        view.findViewById(R.id.no).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onCancel(dialog);
        });
        dialog.show();
        // The width is set after show, to 80% of screen width. Example: a 1080 px screen gives 864
        // px.
        dialog.getWindow().setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
