/*
 * Pairs a health education article's title with its URL.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 健康教育
 */
public class HealthEducationBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
