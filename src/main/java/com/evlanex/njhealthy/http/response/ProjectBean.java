/*
 * Describes one orderable examination item with its price and its sub-items. money stays a string,
 * and getItemDetails returns the internal list itself, so a caller that changes that list changes
 * this bean.
 */
package com.evlanex.njhealthy.http.response;

import java.util.ArrayList;

/**
 * 自费开单/核酸的检查项目，itemDetails 为其包含的子项
 */
public class ProjectBean {

    private String itemId;
    private String itemName;
    private String money;
    private ArrayList<ProjectBranchBean> itemDetails;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getMoney() {
        return money;
    }

    public ArrayList<ProjectBranchBean> getItemDetails() {
        return itemDetails;
    }
}
