/*
 * Holds one carousel slide through getters only; linkType decides whether info is treated as a URL
 * or as HTML, and needLogin and needAuth are int flags where 1 turns the requirement on.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 轮播图
 */
public class BannerBean {
    private String title;
    private String pic; // 图片地址
    private String info; // 链接地址或 html 内容
    private int linkType; // 1 链接 2 html
    private int needLogin; // 1 需要登录
    private int needAuth; // 1 需要实名认证

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getInfo() {
        return info;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public int getNeedAuth() {
        return needAuth;
    }
}
