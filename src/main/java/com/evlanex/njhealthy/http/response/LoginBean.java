/*
 * Login result holding the session token, the real-name flag and the bound mobile.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 登录/注册结果
 */
public class LoginBean {

    private String token;
    private boolean auth; // 是否已实名
    private String mobile; // 绑定的手机号，微信登录未绑定时为空

    public String getToken() {
        return token;
    }

    /**
     * Named getAuth rather than isAuth.
     */
    public boolean getAuth() {
        return auth;
    }

    public String getMobile() {
        return mobile;
    }
}
