/*
 * Bottom share panel. The WeChat and Moments buttons report 0 and 1 to the listener, after closing
 * the popup when auto-dismiss is on. Cancel only closes the popup.
 */
package com.evlanex.njhealthy.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evlanex.njhealthy.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 底部分享面板：0 微信好友，1 朋友圈
 */
public class SharePopView extends BottomPopupView {

    private final OnClickListener mListener;

    public SharePopView(@NonNull Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.tv_wx).setOnClickListener(v -> share(0));
        findViewById(R.id.tv_wx_circle).setOnClickListener(v -> share(1));
        // Cancel closes the panel without calling the listener.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    private void share(int platform) {
        if (popupInfo.autoDismiss) {
            dismiss();
        }
        // The listener must be non-null; 0 and 1 match what WxShareUtil.shareWeb expects, where 1
        // means Moments.
        mListener.onClick(platform);
    }

    public interface OnClickListener {

        void onClick(int platform);
    }
}
