package com.lzy.okgo;

import android.app.Application;

/**
 * Stand-in for the OkGo HTTP library. The app sends its requests through Retrofit and only
 * initialises OkGo, so there is no client to set up.
 */
public class OkGo {

    public static void init(Application app) {
    }
}
