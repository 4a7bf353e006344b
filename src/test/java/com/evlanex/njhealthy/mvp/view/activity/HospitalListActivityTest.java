/*
 * Tests the hospital screens against the test server with the AppointUi helpers: filtering the
 * list by region and grade, searching with hot tags and history, keeping loaded rows when a next
 * page fails, booking at a chosen branch from a hospital's page, and the online-consult list.
 * setUp starts the app with AppointUi.start(true); one test starts again with false to get the
 * server it stops. AppointUi.rows is given the expected row count and returns the rows, so it also
 * waits for each list to load.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baiiu.filter.typeview.SingleListView;
import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.server.StubServer;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J16: hospital list with its filters, search, the hospital page and the online-consult list. */
@RunWith(RobolectricTestRunner.class)
public class HospitalListActivityTest {

    @Before
    public void setUp() {
        AppointUi.start(true);
    }

    @Test
    public void filtersByRegionAndGradeThenOpensDepartments() {
        HospitalListActivity screen = AppointUi.open(HospitalListActivity.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv);
        // The unfiltered list holds 3 hospitals.
        AppointUi.rows(rv, 3);
        // The filter bar's drop-down lists are found by type; index 1 is region and index 2 grade.
        List<SingleListView> menus = AppointUi.find(screen.getWindow().getDecorView(), SingleListView.class);

        pick(menus.get(1), 2); // 鼓楼区
        AppointUi.rows(rv, 2);
        pick(menus.get(2), 1); // 三级
        // Both filters together leave a single hospital.
        HospitalBean hospital = (HospitalBean) AppointUi.rows(rv, 1).get(0);
        assertEquals("城南妇幼保健院", hospital.getHospitalName());

        AppointUi.tapRow(rv, 0);
        Intent next = AppointUi.started(screen);
        assertEquals(DepartmentListActivity.class.getName(), next.getComponent().getClassName());
        // Departments open with the hospital's code in this extra.
        assertEquals("H003", next.getStringExtra("hospitalCodeAndHospitalBranchCode"));
    }

    @Test
    public void searchFromHotHospitalRemembersPickAndEmptyQueryShowsHistory() {
        SearchHospitalActivity screen = AppointUi.open(SearchHospitalActivity.class, new Intent());
        TagFlowLayout hot = screen.findViewById(R.id.tagFlowLayout_hot);
        // Hot hospitals arrive from the server as two tags.
        AppServer.waitUntil(() -> hot.getChildCount() == 2);
        AppointUi.tap(hot.getChildAt(1)); // 江北中心医院
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        AppointUi.rows(rv, 1);
        AppointUi.tapRow(rv, 0);
        assertEquals("H002", AppointUi.started(screen).getStringExtra("hospitalCodeAndHospitalBranchCode"));
        // The pick is remembered in Hawk under search_key as a one-item list.
        assertEquals(Collections.singletonList("江北中心医院"), Hawk.get("search_key"));

        ((TextView) screen.findViewById(R.id.et_key)).setText("");
        // Clearing the query empties the results and hides the list.
        assertEquals(0, AppointUi.adapter(rv).getData().size());
        assertEquals(View.GONE, rv.getVisibility());
        TagFlowLayout history = screen.findViewById(R.id.tagFlowLayout_history);
        // History then shows the remembered hospital.
        assertEquals("江北中心医院", ((TextView) history.getChildAt(0)).getText().toString());

        ((TextView) screen.findViewById(R.id.et_key)).setText("江北");
        ((TextView) screen.findViewById(R.id.et_key)).setText("");
        // Typing and then clearing sends a search whose answer can come late; waiting 1.5 seconds
        // gives it time to arrive.
        long answered = System.currentTimeMillis() + 1500;
        AppServer.waitUntil(() -> System.currentTimeMillis() > answered);
        // A late answer must not show the list again once the query is empty.
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void failedLoadMoreKeepsTheHospitalsAndStaysOnTheLoadedPage() {
        // Starts again with false and keeps the server so it can be stopped.
        StubServer server = AppointUi.start(false);
        HospitalListActivity screen = AppointUi.open(HospitalListActivity.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv);
        AppointUi.rows(rv, 3);
        // The online list is loaded too, so both screens hold a first page before the server goes
        // away.
        PingAnHospitalListActivity online = AppointUi.open(PingAnHospitalListActivity.class, new Intent());
        AppointUi.rows(online.findViewById(R.id.rv), 1);

        // With the server down, each load-more request fails.
        server.stop();
        // Counts from zero, so each failure adds exactly one toast.
        ShadowToast.reset();
        screen.onLoadMore(screen.findViewById(R.id.mFilterContentView));
        AppServer.waitUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(3, AppointUi.adapter(rv).getData().size());
        // A failed page leaves the 3 rows and keeps page at 1.
        assertEquals(1, screen.page);
        online.onLoadMore(online.findViewById(R.id.mFilterContentView));
        AppServer.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        // The online list also stays on page 1 after its failure.
        assertEquals(1, online.page);
    }

    @Test
    public void hospitalPageShowsItsMenusAndBooksAtTheChosenBranch() {
        // Gson reads the unquoted JSON leniently; the hospital has two branches, B01 and B02.
        Intent intent = new Intent().putExtra("hospitalBean",
                new Gson().fromJson("{hospitalCode:H001,hospitalName:市第一人民医院,hospitalBranchList:[{hospitalBranchCode:B01,name:本部},"
                        + "{hospitalBranchCode:B02,name:北院区}]}", HospitalBean.class));
        HospitalMenuActivity screen = AppointUi.open(HospitalMenuActivity.class, intent);
        // The page's menu list holds 3 entries.
        AppointUi.rows(screen.findViewById(R.id.rv), 3); // 门诊、住院、特色服务

        // tv_yygh opens a dialog listing the hospital's branches.
        AppointUi.tap(screen.findViewById(R.id.tv_yygh));
        // The branch list is the first RecyclerView in the newest dialog.
        RecyclerView branches = AppointUi.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class).get(0);
        AppointUi.tapRow(branches, 1);
        Intent next = AppointUi.started(screen);
        // Row 1 is B02, so the next screen gets hospital and branch codes joined by a comma,
        // H001,B02, with the branch name as hospitalName.
        assertEquals("H001,B02", next.getStringExtra("hospitalCodeAndHospitalBranchCode"));
        assertEquals("北院区", next.getStringExtra("hospitalName"));
    }

    @Test
    public void onlineConsultListsOnlineHospitalsAndOpensTheirPage() {
        PingAnHospitalListActivity screen = AppointUi.open(PingAnHospitalListActivity.class, new Intent());
        RecyclerView rv = screen.findViewById(R.id.rv);
        assertEquals("H003", ((HospitalBean) AppointUi.rows(rv, 1).get(0)).getHospitalCode());
        AppointUi.tapRow(rv, 0);
        // The online hospital's page URL ends in its code.
        assertTrue(AppointUi.started(screen).getStringExtra("url").contains("/page/pingan/H003.html"));
    }

    private static void pick(ListView list, int position) {
        // Builds the row view from the adapter and clicks it, passing the position as the row id
        // too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
