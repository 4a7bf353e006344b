package com.amap.api.maps;

/**
 * Stand-in for the AMap control settings. The stand-in map draws no controls, so there is
 * nothing to switch.
 */
public class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
