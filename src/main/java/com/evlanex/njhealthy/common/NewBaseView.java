package com.evlanex.njhealthy.common;

import com.hjq.toast.ToastUtils;

/**
 * Base of every Contact.View: presenters report a failed request through showErrorMsg.
 */
public interface NewBaseView {

    /**
     * Shows the server's message. Screens that need more (stop refreshing, empty list) override
     * it; the others (e.g. LoginActivity, SettingActivity) show it as a toast.
     */
    default void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }
}
