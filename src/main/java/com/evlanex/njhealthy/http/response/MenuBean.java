/*
 * One configurable menu entry. Its action string selects the page to open, content feeds url or
 * html actions, and needLogin and needAuth are int flags.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 菜单项，action 决定点击后打开的页面
 */
public class MenuBean {

    private String name;
    private String icon;
    private String action;
    private String content; // action 为 url/html 时的地址或内容
    private int needLogin; // 1 需要登录
    private int needAuth; // 1 需要实名认证

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public int getNeedAuth() {
        return needAuth;
    }
}
