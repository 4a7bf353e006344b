/*
 * One lab test result row with item, value, unit and reference range, all kept as strings so
 * non-numeric results fit.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 体检的检验报告：一个检验项目的结果
 */
public class InspectionOrganBean {

    private String itemName;
    private String result;
    private String unit;
    private String referenceRange;

    public String getItemName() {
        return itemName;
    }

    public String getResult() {
        return result;
    }

    public String getUnit() {
        return unit;
    }

    public String getReferenceRange() {
        return referenceRange;
    }
}
