package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for the AMap marker picture: a bitmap, or a drawable resource loaded by the map view.
 */
public class BitmapDescriptor {

    private final Bitmap mBitmap;
    private final int mResId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        mBitmap = bitmap;
        mResId = resId;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public int getResId() {
        return mResId;
    }
}
