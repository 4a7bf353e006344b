/*
 * Pairs a location string with its list of MenuBean entries; both getters return the fields as
 * set, null if never filled.
 */
package com.evlanex.njhealthy.http.response;

import java.util.List;

/**
 * 菜单分组：location 为 outpatient/hospitalization/feature
 */
public class ParentMenuBean {

    private String location;
    private List<MenuBean> menu;

    public String getLocation() {
        return location;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }
}
