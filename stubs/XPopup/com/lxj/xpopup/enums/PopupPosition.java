// Stand-in for XPopup: the side of the screen a popup is placed on.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
