/*
 * Row in a multi-type list holding one yes/no answer. itemType goes to MultiItem, and yes stays
 * false until setYes is called.
 */
package com.evlanex.njhealthy.http.response;

import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

/**
 * 智能导诊中用户的回答（是/否）
 */
public class AnswerBean extends MultiItem {
    private boolean yes;

    public AnswerBean(int itemType) {
        super(itemType);
    }

    public boolean isYes() {
        return yes;
    }

    public void setYes(boolean yes) {
        this.yes = yes;
    }
}
