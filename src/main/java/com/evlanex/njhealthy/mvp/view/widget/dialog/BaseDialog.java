/*
 * Dialog built from a caller-supplied content view in the Dialog style. onCreate sizes it to 80%
 * of screen width and its content's height, centres it and makes its background transparent. The
 * nested listener closes a SingleBtnDialog.Builder's dialog before handing the click to
 * onClickAuto.
 */
package com.evlanex.njhealthy.mvp.view.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.evlanex.njhealthy.R;

/**
 * 弹窗基类：与 CustomDialog 等弹窗相同的样式（R.style.Dialog，居中，宽为屏幕的 80%，透明背景）
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, View view) {
        super(context, R.style.Dialog);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        // Example: a 1080 px wide screen gives an 864 px wide dialog.
        params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // With a transparent window background, only the content view's own background shows.
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * 点击后先关闭 builder 建出的弹窗，再交给 onClickAuto 处理。
     * SingleBtnDialog 不是 BaseDialog，onClickAuto 收到的 dialog 为 null（弹窗已关闭）。
     */
    public abstract static class AutoDismissOnclickListener implements View.OnClickListener {

        private final SingleBtnDialog.Builder mBuilder;

        /**
         * The context is not kept; only the builder is stored.
         */
        public AutoDismissOnclickListener(Context context, SingleBtnDialog.Builder builder) {
            mBuilder = builder;
        }

        @Override
        public void onClick(View v) {
            mBuilder.dismiss();
            onClickAuto(null, v);
        }

        public abstract void onClickAuto(BaseDialog dialog, View view);
    }
}
