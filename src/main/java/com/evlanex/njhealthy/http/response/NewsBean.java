/*
 * One home page news item with id, title, picture, link and publish time; publishAt stays an
 * unparsed string.
 */
package com.evlanex.njhealthy.http.response;

/**
 * 首页资讯
 */
public class NewsBean {

    private int id;
    private String title;
    private String pic;
    private String url;
    private String publishAt;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public String getPublishAt() {
        return publishAt;
    }
}
