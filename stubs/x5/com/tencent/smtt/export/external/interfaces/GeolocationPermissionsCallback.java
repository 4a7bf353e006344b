package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 GeolocationPermissionsCallback: answers a page's request for the location
 * (handed on to Android's GeolocationPermissions.Callback).
 */
public interface GeolocationPermissionsCallback {

    void invoke(String origin, boolean allow, boolean retain);
}
