/*
 * Drives the delivery-address screens under Robolectric. setUp signs in, opens the profile
 * settings screen and taps its address row to reach DeliveryAddrActivity, and every test then
 * starts from that list. The tests fill the add form, pick an area from the picker dialog, and
 * check the save request, the toast and the list counts against the server's "addresses" list.
 * They also open a row's edit screen and delete it through a confirm dialog, and post a refresh
 * with a one-shot list answer whose area has only two parts. Request counts go through AppRun.sent
 * with the mark returned at login.
 */
package com.veltanex.leyou_shop.feas.activity.addr;

import static com.veltanex.leyou_shop.feas.run.AppRun.clickText;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.user_info.UserInfoSettingActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Delivery address jobs: the list opened from my profile, adding one with the area picker, deleting. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    private Context app;
    private StandInServer server;
    /**
     * Mark returned by AppRun.loginAndMark; every sent call in this class passes it, so the counts
     * are taken against this mark.
     */
    private int seen;
    private DeliveryAddrActivity addresses;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        seen = AppRun.loginAndMark();
        UserInfoSettingActivity profile = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        AppRun.click(profile, R.id.rl_user_delivery_addr);
        // follow returns the activity that the profile screen started, and the cast fails setup if
        // the address row opens anything else.
        addresses = (DeliveryAddrActivity) AppRun.follow(profile);
    }

    @Test
    public void addingAnAddressNeedsAnAreaFromThePickerThenSaves() throws Exception {
        ListView list = addresses.findViewById(R.id.lv_delivery_addr);
        int before = server.list("addresses").size();
        // The adapter must already match the server's list, so the later before + 1 checks measure
        // only the one save.
        assertEquals(before, list.getAdapter().getCount());

        AppRun.click(addresses, R.id.action_bar_rigth_text);
        Activity add = AppRun.follow(addresses);
        assertEquals(DeliveryAddrAddOrEditActivity.class, add.getClass());
        AppRun.type(add, R.id.et_delivery_reciever_name, "赵收货");
        AppRun.type(add, R.id.et_delivery_reciever_phone, "13800000021");
        AppRun.type(add, R.id.et_delivery_reciever_location_detail, "东直门南大街9号");
        AppRun.click(add, R.id.tv_submit);
        // Name, phone and street are filled in, yet submitting without an area only shows the
        // pick-area prompt and sends no save request.
        assertEquals("请选择所在区域", toast());
        assertFalse(sent("api/cola/app/user/address/save", seen) > 0);

        AppRun.click(add, R.id.tv_delivery_reciever_location_area);
        // The picker's wheels are not turned, so confirming accepts its first entries, which the
        // next assertion pins as a three-part province, city and district text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Lets the posted dialog and text updates run before the area view is read.
        AppRun.settle();
        assertEquals("北京市,北京市,东城区", ((TextView) add.findViewById(R.id.tv_delivery_reciever_location_area)).getText().toString());
        AppRun.click(add, R.id.tv_submit);
        assertTrue(sent("api/cola/app/user/address/save", seen) > 0);
        assertEquals("保存成功", toast());
        assertTrue(add.isFinishing());
        assertEquals(before + 1, server.list("addresses").size());
        // The list activity underneath refreshed after the save, and the new row is at index
        // before, the end of the list.
        assertEquals(before + 1, list.getAdapter().getCount());
        // the new row holds the street typed (sent as adress)
        assertEquals("东直门南大街9号", AppRun.rowText(list, before, R.id.tv_addr_detail));

        // the addresses are 01's own: 03 lists none of them
        AppRun.loginAndMark("13800000003");
        UserInfoSettingActivity other = AppRun.start(UserInfoSettingActivity.class, new Intent(app, UserInfoSettingActivity.class));
        AppRun.click(other, R.id.rl_user_delivery_addr);
        assertEquals(0, ((ListView) AppRun.follow(other).findViewById(R.id.lv_delivery_addr)).getAdapter().getCount());
    }

    @Test
    public void anAddressCanBeDeletedFromItsEditScreen() throws Exception {
        ListView list = addresses.findViewById(R.id.lv_delivery_addr);
        // Builds row 0 straight from the adapter with no recycled view, so the seeded list must
        // hold at least one address.
        View row = list.getAdapter().getView(0, null, list);
        String name = ((TextView) row.findViewById(R.id.tv_reciever_name)).getText().toString();
        row.findViewById(R.id.tv_addr_edit).performClick();
        Activity edit = AppRun.follow(addresses);
        assertEquals(DeliveryAddrAddOrEditActivity.class, edit.getClass());
        // The edit screen is filled from the tapped row, checked here by the receiver's name.
        assertEquals(name, ((TextView) edit.findViewById(R.id.et_delivery_reciever_name)).getText().toString());

        // On the edit screen the action bar's right text starts a delete, where on the list it
        // opened the add screen.
        AppRun.click(edit, R.id.action_bar_rigth_text);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除该地址吗？", ((TextView) dialog.findViewById(R.id.txt_show)).getText().toString());
        // Confirms the delete; settle runs the request and its response handling before the
        // request and toast are checked.
        dialog.findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertTrue(sent("api/cola/app/user/address/del", seen) > 0);
        assertEquals("删除成功", toast());
    }

    @Test
    public void anAddressWhoseAreaHasNoDistrictOpensForEditing() throws Exception {
        // a stored area of province and city only: the edit screen opens and asks for the area again
        server.answerOnce("api/cola/app/user/address/list", "{\"data\":[{\"id\":\"ad1\",\"name\":\"张店主\",\"phone\":\"13800000001\","
                + "\"area\":\"上海市,上海市\",\"areaCode\":\"310100\",\"address\":\"张杨路1001号\",\"isDefault\":\"1\"}]}");
        // Posting AddrListRefreshEvent makes the open list reload, and that reload uses up the
        // one-shot answer queued above.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.veltanex.leyou_shop.feas.network.bean.AddrListRefreshEvent());
        AppRun.settle();
        ListView list = addresses.findViewById(R.id.lv_delivery_addr);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_addr_edit).performClick();
        Activity edit = AppRun.follow(addresses);
        // The stored two-part area is shown as is, but submitting gives the same prompt as a
        // missing area, so an area without a district counts as unset.
        assertEquals("上海市,上海市", ((TextView) edit.findViewById(R.id.tv_delivery_reciever_location_area)).getText().toString());
        AppRun.click(edit, R.id.tv_submit);
        assertEquals("请选择所在区域", toast());
    }
}
