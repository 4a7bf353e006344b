/*
 * Groups one visit date with its outpatient charges, each an OutpatientDetailBean.
 */
package com.evlanex.njhealthy.http.response;

import java.util.List;

/**
 * 门诊缴费记录：一次就诊日期下的各笔费用
 */
public class OutpatientBean {

    private String dateTime;
    private List<OutpatientDetailBean> costList;

    public String getDateTime() {
        return dateTime;
    }

    public List<OutpatientDetailBean> getCostList() {
        return costList;
    }
}
