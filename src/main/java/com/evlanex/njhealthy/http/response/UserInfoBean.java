/*
 * Holds the account profile: contact and identity fields, binding flags, and counters for
 * patients, coupons and points. The boolean getters use the get prefix, not is, so callers must
 * use getAuth and the other getter names as written. The ints default to 0 when a field is absent.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 用户（或就诊人）信息
 */
public class UserInfoBean {

    private String mobile;
    private String userName;
    private String realName;
    private String sex;
    private String headImgUrl;
    private boolean auth;
    private boolean bindWx;
    private boolean bindBankCard;
    /**
     * The number of patient records on the account; it is sent as a count, not as the list itself.
     */
    private int patientNum;
    private int couponNum;
    private int integral;
    private String idType;
    private String idNo;
    private String ehealthCardId; // 电子健康卡号

    public String getMobile() {
        return mobile;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public boolean getAuth() {
        return auth;
    }

    public boolean getBindWx() {
        return bindWx;
    }

    public boolean getBindBankCard() {
        return bindBankCard;
    }

    public int getPatientNum() {
        return patientNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getIntegral() {
        return integral;
    }

    public String getIdType() {
        return idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getEhealthCardId() {
        return ehealthCardId;
    }
}
