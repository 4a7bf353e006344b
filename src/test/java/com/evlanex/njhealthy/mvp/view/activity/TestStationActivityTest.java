/*
 * Tests the test-station map with a location fed in through the amap.location system property.
 * tearDown clears that property after every test. With location permissions granted, the map shows
 * the stations around the fix, and tapping one fills the bottom panel with its name, distance and
 * phone. Navigation offers a map app: it only toasts until that app's package is installed and
 * afterwards starts an intent aimed at the package. Refusing both location permissions closes the
 * screen with no markers on the map.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.amap.api.maps.MapView;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.utils.MapUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J30: test stations on the map around the located user; a tapped station shows its details and navigation is offered. */
@RunWith(RobolectricTestRunner.class)
public class TestStationActivityTest {

    @Before
    public void setUp() {
        JobSteps.start();
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.location");
    }

    private static MapView map(TestStationActivity screen) {
        return screen.findViewById(R.id.mapView);
    }

    @Test
    public void showsStationsAroundTheFixAndOffersNavigation() {
        // The fixed location is latitude, longitude and city name, separated by commas.
        System.setProperty("amap.location", "32.0603,118.7969,南京市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        TestStationActivity screen = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), TestStationActivity.class));
        // The map gets three children once the stations load, and the child at index 2 is tapped.
        AppServer.waitUntil(() -> map(screen).getChildCount() == 3);
        map(screen).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("鼓楼区宁海路社区卫生服务中心 2.5km 咨询电话：025-20000002",
                text(screen, R.id.tv_name) + " " + text(screen, R.id.tv_distance) + " " + text(screen, R.id.tv_phone));
        JobSteps.allowClick();
        screen.findViewById(R.id.btn_go).performClick();
        // Chooses the map app in the navigation dialog, which only toasts while the app is
        // missing.
        JobSteps.tapInDialog("高德地图");
        assertEquals("请安装高德地图", JobSteps.toast());

        // Registers a package under the map app's name with the shadow package manager so the app
        // counts as installed.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = MapUtil.PN_GAODE_MAP;
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = MapUtil.PN_GAODE_MAP;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
        JobSteps.allowClick();
        screen.findViewById(R.id.btn_go).performClick();
        JobSteps.tapInDialog("高德地图");
        // With the app installed, navigation starts an intent aimed at its package.
        assertEquals(MapUtil.PN_GAODE_MAP, shadowOf(screen).getNextStartedActivity().getPackage());
    }

    /** The map needs the location: refusing the permission closes it. */
    @Test
    public void refusedLocationClosesTheMap() {
        TestStationActivity screen = JobSteps.open(new Intent(RuntimeEnvironment.getApplication(), TestStationActivity.class));
        // The screen requests permission when it opens, and the answer given is both permissions
        // denied.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals(0, map(screen).getChildCount());
    }
}
