/*
 * Callback that receives the tapped hospital together with a nearestHospitalCode string.
 */
package com.evlanex.njhealthy.helper;

import com.evlanex.njhealthy.http.response.HospitalBean;

/**
 * 医院标签点击
 */
public interface TagClickListener {

    void onTagClick(HospitalBean hospitalBean, String nearestHospitalCode);
}
