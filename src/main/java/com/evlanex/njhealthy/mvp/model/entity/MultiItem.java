/*
 * Holds only the view type for a multi-type list adapter; setItemType changes the layout chosen
 * the next time the item is bound.
 */
package com.evlanex.njhealthy.mvp.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型列表的条目，itemType 决定布局
 */
public class MultiItem implements MultiItemEntity {

    private int itemType;

    public MultiItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
