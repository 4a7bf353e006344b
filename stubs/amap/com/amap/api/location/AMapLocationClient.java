package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the AMap location client; there is no positioning device here. Once started it
 * reports on the main thread, every interval until stopped: error 12 without a location
 * permission, else the fix set in the system property "amap.location" ("lat,lng,city"), or
 * error 13 (no location source) when that is unset.
 */
public class AMapLocationClient {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            // 先排下一次，回调里 stopLocation 会把它取消
            mHandler.postDelayed(this, mOption.getInterval());
            if (mListener != null) {
                mListener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(12, "缺少定位权限");
        }
        String fix = System.getProperty("amap.location");
        if (TextUtils.isEmpty(fix)) {
            return new AMapLocation(13, "定位失败，没有可用的定位来源");
        }
        String[] parts = fix.split(",");
        AMapLocation location = new AMapLocation(0, "success");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setCity(parts.length > 2 ? parts[2].trim() : "");
        return location;
    }
}
