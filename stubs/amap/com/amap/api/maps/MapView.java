package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Stand-in for the AMap map view. There are no map tiles here (they come from AMap's servers):
 * the view shows the markers and "my location" as pictures placed by Web Mercator projection
 * around the camera centre; tapping a marker reports it to the map's marker listener.
 */
public class MapView extends FrameLayout {

    private final AMap mMap = new AMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    // 没有地图引擎需要随生命周期启停
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    void addMarkerView(final Marker marker, boolean clickable) {
        ImageView view = new ImageView(getContext());
        int min = (int) (24 * getResources().getDisplayMetrics().density);
        view.setMinimumWidth(min);
        view.setMinimumHeight(min);
        BitmapDescriptor icon = marker.getIcon();
        // A marker with no icon shows as an empty 24dp view here, where AMap draws its default
        // pin.
        if (icon != null && icon.getBitmap() != null) {
            view.setImageBitmap(icon.getBitmap());
        } else if (icon != null && icon.getResId() != 0) {
            view.setImageResource(icon.getResId());
        }
        view.setTag(marker);
        if (clickable) {
            view.setOnClickListener(v -> mMap.onMarkerClick(marker));
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 世界宽度（像素）= 256dp × 2^zoom，标记的底边中点落在它的位置上
        double world = 256 * getResources().getDisplayMetrics().density * Math.pow(2, mMap.mZoom);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LatLng position = ((Marker) child.getTag()).getPosition();
            int x = (int) ((x(position) - x(mMap.mTarget)) * world) + getWidth() / 2;
            int y = (int) ((y(position) - y(mMap.mTarget)) * world) + getHeight() / 2;
            int width = child.getMeasuredWidth();
            child.layout(x - width / 2, y - child.getMeasuredHeight(), x + width - width / 2, y);
        }
    }

    private static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    private static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
