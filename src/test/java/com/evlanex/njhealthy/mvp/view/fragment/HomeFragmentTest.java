/*
 * Checks the home tab against the local server, starting offline. With the server stopped,
 * launching MainActivity shows the network toast and leaves the menu and hospital lists empty. The
 * test then restarts the server, grants location and sets a fixed position through a system
 * property. A pull to refresh must then fill the banner, the menu groups and the hospital list,
 * and store the position in Hawk.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import static com.evlanex.njhealthy.mvp.view.activity.AccountSteps.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.mvp.view.activity.MainActivity;
import com.evlanex.njhealthy.server.StubServer;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: the home tab shows the server's banner, menus and hot hospitals; pull to refresh loads again. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Kept so a test can stop the server it started.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
        MyApplication.getInstance().init();
    }

    @After
    public void tearDown() {
        // Cleared after every test so the fixed position cannot leak into other tests.
        System.clearProperty("amap.location");
    }

    @Test
    public void offlineLaunchThenPullToRefreshLoadsTheHome() {
        // Stopping before the launch makes the first home load fail.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppServer.waitUntil(() -> toast().equals("当前网络不可用，请检查网络"));
        RecyclerView menus = main.findViewById(R.id.rv_parent_menu);
        RecyclerView hospitals = main.findViewById(R.id.rv_hospital);
        ViewPager banner = (ViewPager) ((Banner) main.findViewById(R.id.banner)).getChildAt(0);
        // A sum of 0 means both lists are empty.
        assertEquals(0, menus.getAdapter().getItemCount() + hospitals.getAdapter().getItemCount());

        // back online, location granted, pull down
        AppServer.start();
        // Both coarse and fine location are granted, so the refresh may ask for a position.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The property gives the position as latitude,longitude.
        System.setProperty("amap.location", "32.05,118.79");
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        // The wait ends only when all three parts have data; the banner's pager gets an adapter
        // only after images are set.
        AppServer.waitUntil(() -> hospitals.getAdapter().getItemCount() > 0 && menus.getAdapter().getItemCount() > 0
                && banner.getAdapter() != null);

        // Three banner pages are expected from the server's data.
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(Arrays.asList("门诊服务", "住院服务", "特色服务"), texts(menus, R.id.tv_menu_name));
        assertEquals(Arrays.asList("市第一人民医院", "江北中心医院"), texts(hospitals, R.id.tv_name));
        // The stored position is longitude first: the property "32.05,118.79" becomes
        // "118.79,32.05".
        assertEquals("118.79,32.05", Hawk.get("position"));
    }

    private static List<String> texts(RecyclerView list, int id) {
        // A RecyclerView creates child views only after it is measured and laid out. The 4000 px
        // height is a limit: only rows that fit are read, in order from the top.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
