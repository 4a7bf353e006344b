/*
 * Inpatient deposit summary, Serializable so it can travel in a Bundle or Intent. Money values are
 * kept as strings, and the deposit history is a list of nested HospitalPrepayItem records.
 */
package com.evlanex.njhealthy.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 住院预交金信息
 */
public class HospitalPrepayBean implements Serializable {
    private String name; // 住院人
    private String hosNo; // 住院号
    private String departmentName;
    private String hospitalizationBed; // 床号
    /**
     * Amounts are strings such as "500.00", so any arithmetic needs parsing first.
     */
    private String prepaySum; // 预交总额
    private String costSum; // 费用总额
    /**
     * Serializing this object serializes the list too, which works only because HospitalPrepayItem
     * also implements Serializable.
     */
    private List<HospitalPrepayItem> orderDetailList; // 预交记录

    public String getName() {
        return name;
    }

    public String getHosNo() {
        return hosNo;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getHospitalizationBed() {
        return hospitalizationBed;
    }

    public String getPrepaySum() {
        return prepaySum;
    }

    public String getCostSum() {
        return costSum;
    }

    public List<HospitalPrepayItem> getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * 一次预交
     */
    public static class HospitalPrepayItem implements Serializable {
        private String dateTime;
        private String prepayMoney;
        /**
         * Since this is a string, compare it against "1", "2" or "3" as text.
         */
        private String prepayWay; // 1 窗口 2 线上 3 其他

        public String getDateTime() {
            return dateTime;
        }

        public String getPrepayMoney() {
            return prepayMoney;
        }

        public String getPrepayWay() {
            return prepayWay;
        }
    }
}
