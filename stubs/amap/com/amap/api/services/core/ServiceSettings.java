package com.amap.api.services.core;

import android.content.Context;

/**
 * Stand-in for the AMap search-service settings. The stand-in has no search service for the
 * privacy answers to unlock, so they change nothing.
 */
public class ServiceSettings {

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }
}
