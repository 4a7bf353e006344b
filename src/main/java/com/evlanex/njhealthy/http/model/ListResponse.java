/*
 * One page of results that doubles as a row in a multi-type list. The constructor passes itemType
 * to MultiItem, content can be set afterward, and nothing in the class sets totalPage.
 */
package com.evlanex.njhealthy.http.model;

import com.evlanex.njhealthy.mvp.model.entity.MultiItem;

import java.util.List;

/**
 * 分页列表：content 为当前页数据，totalPage 为总页数。
 * 也作为首页列表的一行（itemType）
 */
public class ListResponse<T> extends MultiItem {
    private List<T> content;
    private int totalPage;

    public ListResponse(int itemType) {
        super(itemType);
    }

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
