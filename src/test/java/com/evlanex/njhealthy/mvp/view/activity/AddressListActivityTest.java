/*
 * Drives the address list and the edit screen as the logged-in demo user. Each edit screen is
 * opened from the intent that the list started, and its result code is handed back with
 * receiveResult. The list is then checked after it reloads from the server. The second test
 * submits an empty form and fixes one field per step, checking that each toast names the next
 * field that is missing or wrong. The click, setText, pickRegion, row and text helpers come from
 * CertificationActivityTest.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.click;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.pickRegion;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.row;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.setText;
import static com.evlanex.njhealthy.mvp.view.activity.CertificationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evlanex.njhealthy.AppServer;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyApplication;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15: the address list; add, edit and delete an address. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Before
    public void setUp() {
        // Starts the server, runs the app's init and logs in the demo user, so the address
        // requests carry a valid token.
        AppServer.start();
        MyApplication.getInstance().init();
        AppServer.loginDemoUser();
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The title bar's right view starts the add-address screen.
        click(list.getTitleBar().getRightView());
        // The intent is kept so the edit screen's result can be handed back to the request that
        // started it.
        Intent asked = shadowOf(list).getNextStartedActivity();
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, asked).setup().get();
        setText(edit, R.id.et_real_name, "张明");
        setText(edit, R.id.et_phone, "13800000001");
        pickRegion(edit, R.id.tv_choose_address, "江苏省", "南京市", "鼓楼区");
        setText(edit, R.id.et_detail_address, "北京西路 2 号");
        ((SwitchButton) edit.findViewById(R.id.sb)).setChecked(true);
        click(edit.findViewById(R.id.btn));
        // The edit screen finishes only after the server has answered the save.
        AppServer.waitUntil(edit::isFinishing);
        // Robolectric does not pass results between activities that were built separately, so the
        // result code is forwarded here; null data is enough for the list to reload.
        shadowOf(list).receiveResult(asked, shadowOf(edit).getResultCode(), null);
        AppServer.waitUntil(() -> list.addressBeanList.size() == 1);
        // The shown address joins province, city, district and detail with no separators.
        assertEquals("江苏省南京市鼓楼区北京西路 2 号", text(row(rows, 0), R.id.tv_address));
        assertEquals(View.VISIBLE, row(rows, 0).findViewById(R.id.tv_default).getVisibility());

        click(row(rows, 0).findViewById(R.id.tv_edit));
        asked = shadowOf(list).getNextStartedActivity();
        EditAddressActivity change = Robolectric.buildActivity(EditAddressActivity.class, asked).setup().get();
        // The edit screen opens already filled with the saved address, for example its phone.
        assertEquals("13800000001", text(change.getWindow().getDecorView(), R.id.et_phone));
        setText(change, R.id.et_detail_address, "北京西路 8 号");
        click(change.findViewById(R.id.btn));
        AppServer.waitUntil(change::isFinishing);
        shadowOf(list).receiveResult(asked, shadowOf(change).getResultCode(), null);
        AppServer.waitUntil(() -> "北京西路 8 号".equals(list.addressBeanList.get(0).getAddress()));
        assertEquals("江苏省南京市鼓楼区北京西路 8 号", text(row(rows, 0), R.id.tv_address));

        // Deleting goes through a confirm dialog, and the row disappears only after yes is tapped.
        click(row(rows, 0).findViewById(R.id.tv_delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        AppServer.waitUntil(() -> list.addressBeanList.isEmpty());
        // Asks the server directly, so the test checks the stored data as well as the screen.
        assertTrue(Http.http.createApi(HttpApi.class).getAddressList().blockingFirst().getData().isEmpty());
    }

    @Test
    public void submitNamesTheFirstMissingOrWrongField() {
        // Built without an intent, so the screen opens an empty form for a new address.
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class).setup().get();
        View btn = edit.findViewById(R.id.btn);
        click(btn);
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        setText(edit, R.id.et_real_name, "张明");
        click(btn);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A 10-digit number passes the empty check but fails the format check.
        setText(edit, R.id.et_phone, "1380000000");
        click(btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        setText(edit, R.id.et_phone, "13800000001");
        click(btn);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickRegion(edit, R.id.tv_choose_address, "江苏省", "南京市", "鼓楼区");
        click(btn);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
    }
}
