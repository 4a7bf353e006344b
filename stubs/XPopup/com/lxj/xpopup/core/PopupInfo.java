// Stand-in for XPopup: the options set through XPopup.Builder, read by the popup view.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean isDestroyOnDismiss;
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public boolean hasStatusBarShadow;
    public boolean dismissOnBackPressed = true;
    public PopupPosition popupPosition;
}
