// Stand-in for baiiu DropDownMenu: supplies the menu's tabs and the panel shown under each tab.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    int getMenuCount();

    String getMenuTitle(int position);

    /** Space left below the open panel, in pixels, where the dimmed content shows through. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
