package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.evlanex.njhealthy.http.response.HospitalBean;

import java.util.List;

/**
 * Hot hospitals on the home page: the same rows as the hospital list (address and phone taps
 * included).
 */
public class HomeHospitalListAdapter extends HospitalListAdapter {

    public HomeHospitalListAdapter(@Nullable List<HospitalBean> data) {
        super(data);
    }
}
