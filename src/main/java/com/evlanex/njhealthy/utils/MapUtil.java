/*
 * Starts driving navigation in an installed map app by building that app's URI scheme and starting
 * a VIEW intent. Installation is checked through the application's PackageManager; openGaoDeNavi
 * and openBaiDuNavi check first and show a toast instead when the app is missing. toNavigate
 * parses a "lon,lat" string, then shows a sheet offering those two launchers or cancel, each
 * button dismissing the sheet before it acts.
 */
package com.evlanex.njhealthy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptButtonListener;
import me.leefeng.promptlibrary.PromptDialog;

public class MapUtil {
    /**
     * Package names for the installation checks; openGaoDeNavi and openTencentMap also pin their
     * intents to them with setPackage.
     */
    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
    public static final String PN_TENCENT_MAP = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return isInstallPackage(PN_GAODE_MAP);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstallPackage(PN_BAIDU_MAP);
    }

    public static boolean isTencentMapInstalled() {
        return isInstallPackage(PN_TENCENT_MAP);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package this app cannot see, which becomes
     * false; flag 0 asks for no extra details.
     */
    public static boolean isInstallPackage(String packageName) {
        // Installation is judged by the package manager; the manifest's <queries> lists the
        // packages asked about.
        try {
            MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 打开高德APP
     */
    public static void openGaoDeNavi(Context mContext, String address, double lat, double lon) {
        if (!isGdMapInstalled()) {
            ToastUtils.show("请安装高德地图");
            return;
        }
        // The address is URL encoded, so "&", "#" or "?" in it stay part of the name.
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://route?sourceApplication=2131755052&sname=我的位置&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(address) + "&dev=0&m=0&t=0"));
        // Pinning the package sends the androidamap URI straight to that app instead of letting
        // any handler of the scheme take it.
        intent.setPackage(PN_GAODE_MAP);
        intent.addCategory("android.intent.category.DEFAULT");
        mContext.startActivity(intent);
    }

    /***
     * 开启腾讯地图导航
     * @param context
     * @param slat  //起点纬度
     * @param slng    //起点经度
     * @param sname   //起点名称
     * @param dlat    //终点纬度
     * @param dlng    //终点经度
     * @param dname    //终点名称
     */
    public static void openTencentMap(Context context,
                                      double slat, double slng, String sname,
                                      double dlat, double dlng, String dname) {
        //驾车导航
        StringBuilder url = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=YOUR_REFERER_KEY");

        //起点纬度为0时不传起点
        if (slat != 0) {
            // Example: slat 32.04, slng 118.78, sname "A" appends
            // "&from=A&fromcoord=32.04,118.78".
            url.append("&from=").append(Uri.encode(sname)).append("&fromcoord=").append(slat).append(",").append(slng);
        }
        url.append("&to=").append(Uri.encode(dname)).append("&tocoord=").append(dlat).append(",").append(dlng);
        // Unlike the other two launchers, this one runs no installation check before
        // startActivity.
        Intent iamap = new Intent(Intent.ACTION_VIEW);
        iamap.setPackage(PN_TENCENT_MAP);
        iamap.setData(Uri.parse(url.toString()));
        context.startActivity(iamap);
    }

    /**
     * 打开百度APP
     */
    public static void openBaiDuNavi(Context mContext, String address, double lat, Double lon) {
        if (!isBaiduMapInstalled()) {
            ToastUtils.show("请安装百度地图");
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Example: lat 32.04, lon 118.78, address "X" gives
        // destination=latlng:32.04,118.78|name:X&mode=driving&src= followed by this app's package
        // name.
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                + lat + "," + lon + "|name:" + Uri.encode(address) + "&mode=driving&src=" + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    /**
     * 导航，选择地图
     */
    public static void toNavigate(Activity activity, String address, String gpsStr) {
        // A value like "118.78," still passes this check; split then leaves one element, and
        // that, like a non-numeric part, gets the same message below.
        if (TextUtils.isEmpty(gpsStr) || !gpsStr.contains(",")) {
            ToastUtils.show("地址为空或格式错误");
            return;
        }
        // Parts after the second, as in "118.78,32.04,5", are ignored.
        String[] split = gpsStr.split(",");
        // gpsStr puts longitude first: "118.78,32.04" gives lat 32.04 and lon 118.78.
        double lat;
        double lon;
        try {
            // parseDouble trims surrounding whitespace, so "118.78, 32.04" also parses.
            lat = Double.parseDouble(split[1]);
            lon = Double.parseDouble(split[0]);
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            ToastUtils.show("地址为空或格式错误");
            return;
        }
        // The dialog is built before the buttons so each listener can capture it and dismiss it
        // before launching.
        PromptDialog promptDialog = new PromptDialog(activity);
        PromptButton gaodeBtn = new PromptButton("高德地图", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
                // lat and lon are assigned once, with the catch returning early, so they count as
                // effectively final and the anonymous listeners may use them.
                MapUtil.openGaoDeNavi(activity, address, lat, lon);
            }
        });
        gaodeBtn.setTextColor(activity.getResources().getColor(R.color.selected_color));
        PromptButton baiduBtn = new PromptButton("百度地图", new PromptButtonListener() {
            @Override
            public void onClick(PromptButton button) {
                promptDialog.dismiss();
                // lon is autoboxed here because openBaiDuNavi takes a Double.
                MapUtil.openBaiDuNavi(activity, address, lat, lon);
            }
        });
        baiduBtn.setTextColor(activity.getResources().getColor(R.color.selected_color));
        PromptButton cancel =
                new PromptButton("取消", new PromptButtonListener() {
                    @Override
                    public void onClick(PromptButton button) {
                        promptDialog.dismiss();
                    }
                });
        cancel.setTextColor(Color.parseColor("#666666"));
        // Only the two launchers that check installation are offered; openTencentMap is not
        // reachable from this sheet.
        promptDialog.showAlertSheet("选择地图", true, cancel, baiduBtn, gaodeBtn);
    }

}
