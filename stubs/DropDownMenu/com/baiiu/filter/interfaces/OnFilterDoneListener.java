// Stand-in for baiiu DropDownMenu: a filter choice was made.
package com.baiiu.filter.interfaces;

public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
