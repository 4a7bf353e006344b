/*
 * An inpatient bill holding the admission number, department and bed, plus its line items as
 * nested Hospitalization records.
 */
package com.evlanex.njhealthy.http.response;

import java.util.List;

/**
 * 住院清单
 */
public class HospitalBillBean {
    private String hosNo; // 住院号
    private String departmentName;
    private String hospitalizationBed; // 床号
    /**
     * Each element is one dated charge line, and the getter returns the list as held, without
     * copying.
     */
    private List<Hospitalization> hospitalizationList;

    public String getHosNo() {
        return hosNo;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getHospitalizationBed() {
        return hospitalizationBed;
    }

    public List<Hospitalization> getHospitalizationList() {
        return hospitalizationList;
    }

    /**
     * 住院清单的一项
     */
    public static class Hospitalization {
        private String date;
        private String itemName;
        /**
         * Quantity is an int while the prices are doubles.
         */
        private int itemNum;
        private double itemPrice;
        /**
         * Not recomputed from itemPrice and itemNum here; for example, 12.5 and 3 give 37.5.
         */
        private double itemSum; // 金额 = 单价 × 数量

        public String getDate() {
            return date;
        }

        public String getItemName() {
            return itemName;
        }

        public int getItemNum() {
            return itemNum;
        }

        public double getItemPrice() {
            return itemPrice;
        }

        public double getItemSum() {
            return itemSum;
        }
    }
}
