/*
 * Chooses the server base URL once, at class load, and exposes it as SERVER. Static blocks run in
 * source order, so urls is filled before the second block reads it.
 */
package com.evlanex.njhealthy.http;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.common.ConstData;

import java.util.ArrayList;
import java.util.List;

public class HttpConstData {
    public static List<String> urls = new ArrayList<>();

    public static String LOCATION = "http://192.168.0.200:8094";
    public static String DEBUG = "http://203.0.113.10:18082";
    public static String RELEASE = "http://www.health-portal.example";

    static {

        urls.add(RELEASE);
    }

    public static Server SERVER;

    static {
        String url = Hawk.get(ConstData.ROOT_URL);
        Log.e("HttpConstData", "url=" + url);
        // Both branches end with RELEASE, since urls holds only that entry; Hawk must already be
        // initialised.
        if (TextUtils.isEmpty(url)) {
            url = urls.get(0);
            Hawk.put(ConstData.ROOT_URL, url);
        } else {
            url = RELEASE;
            Hawk.put(ConstData.ROOT_URL, url);
        }

        SERVER = new Server(url);
    }
}
