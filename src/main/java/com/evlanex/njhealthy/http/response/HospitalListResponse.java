/*
 * A ListResponse of HospitalBean tagged with a list item type for the home page row.
 */
package com.evlanex.njhealthy.http.response;

import com.evlanex.njhealthy.http.model.ListResponse;

/**
 * 医院列表（首页热门医院一行）
 */
public class HospitalListResponse extends ListResponse<HospitalBean> {

    public HospitalListResponse(int itemType) {
        super(itemType);
    }
}
