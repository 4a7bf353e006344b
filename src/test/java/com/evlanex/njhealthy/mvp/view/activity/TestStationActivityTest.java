package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30: test stations on the map around the located user; a tapped station shows its details and navigation is offered. */
@RunWith(RobolectricTestRunner.class)
public class TestStationActivityTest {

    @Before
    public void setUp() {
        JobSteps.start();
        System.setProperty("amap.location", "32.0603,118.7969,南京市");
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    @Test
    public void showsStationsAroundTheFixAndOffersNavigation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestStationActivity map = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), TestStationActivity.class));
        MapView mapView = map.findViewById(R.id.mapView);
        AppServer.waitUntil(() -> mapView.getChildCount() == 3);
        mapView.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.ll_bottom).getVisibility());
        System.out.println("STATION " + text(map, R.id.tv_name) + " " + text(map, R.id.tv_distance) + " " + text(map, R.id.tv_phone));
        map.findViewById(R.id.btn_go).performClick();
        JobSteps.tapInDialog("高德地图");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
