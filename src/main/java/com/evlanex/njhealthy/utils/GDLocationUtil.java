/*
 * Wraps one AMap location client, held in static fields, for single location lookups with a cached
 * result. init must run first to build the client in high-accuracy mode with a 2000 ms interval.
 * getLocation answers from the cached sLocation when it is set, or else calls getCurrentLocation,
 * whose listener stops the client after its first callback in either branch. Successful fixes go
 * into sLocation, which all callers share, and destroy releases the client.
 */
package com.evlanex.njhealthy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位工具类
 */

public class GDLocationUtil {

    //声明mlocationClient对象
    private static AMapLocationClient mlocationClient;
    //声明mLocationOption对象
    public static AMapLocationClientOption mLocationOption = null;

    /**
     * Last successful fix; once it is set, getLocation answers from it without starting the
     * client, and nothing in this class clears it.
     */
    public static AMapLocation sLocation;

    /**
     * 定位结果回调
     */
    public interface MyLocationListener {
        void failed(String err);

        void result(AMapLocation location);
    }

    /**
     * 初始化配置
     *
     * @param context
     */
    public static void init(Context context) {
        // If construction throws on a first init, the client stays null and getCurrentLocation
        // then reports a failure to the listener.
        try {
            //初始化定位
            mlocationClient = new AMapLocationClient(context);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getLocation(MyLocationListener listener) {
        if (sLocation == null) {
            getCurrentLocation(listener);
        } else {
            listener.result(sLocation);
        }
    }


    /**
     * 获取一次定位信息
     *
     * @param listener
     */
    public static void getCurrentLocation(final MyLocationListener listener) {
        if (mlocationClient == null) {
            listener.failed("定位初始化失败");
            return;
        }
//设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A fix counts as success only when the error info text equals "success"; any
                // other text, including empty or null, goes to failed with that text.
                if (!TextUtils.isEmpty(location.getErrorInfo()) && "success".equals(location.getErrorInfo())) {
                    // Stopping here makes the lookup one-shot, so the 2000 ms interval delivers no
                    // further fixes to this listener.
                    mlocationClient.stopLocation();
                    sLocation = location;
                    listener.result(location);
                } else {
                    listener.failed(location.getErrorInfo());
                    mlocationClient.stopLocation();
                }
            }
        });
//启动定位
        mlocationClient.startLocation();
    }


    /**
     * Precondition: init has created the client; the static field is not reset afterwards.
     */
    public static void destroy() {
        //销毁定位客户端
        mlocationClient.onDestroy();
    }


}
