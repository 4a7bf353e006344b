/*
 * One blood donation booking; statusId is a string, so checks against its codes compare text such
 * as "5", not ints.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 献血预约记录
 */
public class DonateBloodAppointRecordBean {
    private String id;
    private String placeName; // 献血点
    private String appDate; // 预约时间
    private String bloodType; // 献血类型
    private String statusId; // 4 审核中 5 可取消 7 已取消

    public String getId() {
        return id;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getAppDate() {
        return appDate;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getStatusId() {
        return statusId;
    }
}
