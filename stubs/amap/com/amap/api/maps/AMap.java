package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;

/**
 * Stand-in for the AMap map controller: holds the camera (centre and zoom), the markers and the
 * "my location" fed by the LocationSource; MapView places them.
 */
public class AMap {

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    private final MapView mView;
    private final UiSettings mUiSettings = new UiSettings();
    LatLng mTarget = new LatLng(0, 0);
    float mZoom = 10;
    private OnMarkerClickListener mMarkerClickListener;
    private LocationSource mLocationSource;
    private MyLocationStyle mStyle = new MyLocationStyle();
    private Marker mMyLocation;

    AMap(MapView view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mStyle = style;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            mTarget = update.target;
        }
        mZoom = update.zoom;
        mView.requestLayout();
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (mLocationSource == null) {
            return;
        }
        if (!enabled) {
            mLocationSource.deactivate();
            return;
        }
        mLocationSource.activate(location -> {
            LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
            if (mMyLocation != null) {
                mMyLocation.setPosition(position);
            } else if (mStyle.isMyLocationShowing()) {
                mMyLocation = new Marker(position, mStyle.getMyLocationIcon());
                mView.addMarkerView(mMyLocation, false);
            }
            mView.requestLayout();
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> markers = new ArrayList<>();
        double latitude = 0;
        double longitude = 0;
        for (MarkerOptions option : options) {
            Marker marker = new Marker(option.getPosition(), option.getIcon());
            markers.add(marker);
            mView.addMarkerView(marker, true);
            latitude += option.getPosition().latitude;
            longitude += option.getPosition().longitude;
        }
        // AMap's moveToCenter changes the camera so that every marker fits on screen; here only
        // the centre moves, to the plain average of the points, and the zoom stays as it was. For
        // example, markers at (30,120) and (32,122) centre the map on (31,121) at the old zoom.
        if (moveToCenter && !markers.isEmpty()) {
            mTarget = new LatLng(latitude / markers.size(), longitude / markers.size());
        }
        mView.requestLayout();
        return markers;
    }

    void onMarkerClick(Marker marker) {
        if (mMarkerClickListener != null) {
            mMarkerClickListener.onMarkerClick(marker);
        }
    }
}
