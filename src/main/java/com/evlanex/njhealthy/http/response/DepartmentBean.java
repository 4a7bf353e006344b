/*
 * Wraps the list of Department entries shown under one category.
 */
package com.evlanex.njhealthy.http.response;

import java.util.List;

/**
 * 科室分组（左侧大类与其下科室）
 */
public class DepartmentBean {
    private List<Department> detailList;

    public List<Department> getDetailList() {
        return detailList;
    }
}
