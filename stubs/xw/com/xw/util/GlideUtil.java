package com.xw.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the xw GlideUtil: sets Glide up and loads pictures into ImageViews.
 */
public final class GlideUtil {

    private GlideUtil() {}

    public static void init(Context context) {
        Glide.get(context);
    }

    public static void load(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void load(String url, ImageView imageView, int placeholder, int error) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(error).into(imageView);
    }
}
