/*
 * Plain record of a bank's code, name and icon URL. It has getters only, and nothing in the class
 * sets the fields.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 支持绑定的银行
 */
public class Bank {
    private String bankCode;
    private String bankName;
    private String imgUrl; // 银行图标

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
