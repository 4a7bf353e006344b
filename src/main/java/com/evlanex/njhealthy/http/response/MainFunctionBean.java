/*
 * Describes one grouped section of main-screen functions for a multi-type list, pairing a location
 * key with a display name and a list of menu entries.
 */
package com.evlanex.njhealthy.http.response;

import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

import java.util.List;

public class MainFunctionBean extends MultiItem {

    private String location; // 位置
    private String name; // 名字
    private List<MenuBean> menu; // 列表

    public MainFunctionBean(int itemType,String name) {
        super(itemType);
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Setting the location also overwrites name: for example "feature" gives 特色服务, while any key
     * that does not match, including one in different case, gives 未知服务. A later setName call still
     * replaces that name, and a null location throws NullPointerException from the string switch.
     */
    public void setLocation(String location) {
        this.location = location;
        switch (location){
            case "outpatient":
                name = "门诊服务";
                break;
            case "hospitalization":
                name = "住院服务";
                break;
            case "feature":
                name = "特色服务";
                break;
            default:
                name = "未知服务";
                break;
        }
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
