/*
 * Drives the address screens through AppHost: each test logs the member in, opens tab 3 of the
 * main screen, and gets each new screen from followStarts so it can read that screen's fields
 * directly. The first test then checks the screen and the server's member record after every step.
 * It keeps one reference to the member's saved address array and relies on the server updating
 * those same JSON objects in place. The location test installs AppHost.PhoneGeocoder so that the
 * nearby places come from fixed coordinates instead of a real geocoder.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 收货地址：列表、新增（姓名和手机号不对、没选地区、没填详细地址都被拒绝；地区用三级选择弹窗）、
 * 设为默认、编辑、删除，服务器按会员保存；下单时的地址选择页（WorkAddActivity Type 2）也能新增；
 * 定位当前位置列出附近的地址，选一个填进表单。
 */
@RunWith(RobolectricTestRunner.class)
public class AddressManageActivityTest {

    @Test
    public void addressesAreAddedCheckedMadeDefaultEditedAndDeleted() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ((PersonalCenterFragment) ShoppingCarFragmentTest.openTab(host, main, 3)).personalAddressManage.performClick();
        AddressManageActivity manage = (AddressManageActivity) host.followStarts().get(0);
        // Lets the address list request finish before the rows are counted.
        host.pass(Duration.ofMillis(100));
        ListView list = manage.addressManageList;
        // The seeded member starts with exactly one address.
        assertEquals(1, list.getCount());
        assertEquals("中关村大街 1 号", text(list.getChildAt(0), R.id.consigneeAddressText));
        // Taken once, before any change; later assertions read this array and its objects again to
        // see each server write.
        JsonArray saved = host.server.shop.list("members").get(0).getAsJsonObject().getAsJsonArray("dlyAddresses");

        manage.addAddressBtn.performClick();
        AddressActivity add = (AddressActivity) host.followStarts().get(0);
        // Saving an empty form: the checks run in the order name, phone, area, detail, so filling
        // one field at a time brings up the next message.
        add.titleKeepBtn.performClick();
        host.settle();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        add.consigneeNameEditText.setText("李雷");
        // Seven digits fail the phone check; the eleven-digit number set below passes it.
        add.consigneePhoneEditText.setText("1390000");
        add.titleKeepBtn.performClick();
        host.settle();
        assertEquals("联系电话填写有误哦~", ShadowToast.getTextOfLatestToast());
        add.consigneePhoneEditText.setText("13900000002");
        add.titleKeepBtn.performClick();
        host.settle();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());

        // The area can only be set through the region popup; the text view is not edited directly.
        pickArea(host, add, "广东省", "广州市", "天河区");
        host.settle();
        assertEquals("广东省广州市天河区", add.addressAreaText.getText().toString());
        add.titleKeepBtn.performClick();
        host.settle();
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        add.addressInfoEditText.setText("体育西路 100 号");
        // Turns default on, so the new address becomes the default and the seeded one drops to 0,
        // as asserted below.
        add.addressDefaultWiperSwitch.performClick();
        add.titleKeepBtn.performClick();
        // Waits for the save request and the list reload before counting two rows.
        host.pass(Duration.ofMillis(100));
        assertTrue(add.isFinishing());
        assertEquals(2, list.getCount());
        // The new address is appended after the seeded one, at index 1.
        JsonObject lilei = saved.get(1).getAsJsonObject();
        // The server stores the area as separate province, city and region fields; joined with
        // addr they match the displayed area plus the detail.
        assertEquals("广东省广州市天河区体育西路 100 号", lilei.get("province").getAsString() + lilei.get("city").getAsString()
                + lilei.get("region").getAsString() + lilei.get("addr").getAsString());
        assertEquals("13900000002", lilei.get("mobile").getAsString());
        assertEquals(1, lilei.get("def_addr").getAsInt());
        assertEquals(0, saved.get(0).getAsJsonObject().get("def_addr").getAsInt());

        // 张伟的地址设回默认
        list.getChildAt(0).findViewById(R.id.addressDefaultCheckBox).performClick();
        host.pass(Duration.ofMillis(100));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.get(0).getAsJsonObject().get("def_addr").getAsInt());
        assertEquals(0, lilei.get("def_addr").getAsInt());

        // 编辑李雷的地址
        list.getChildAt(1).findViewById(R.id.addressManageEditBtn).performClick();
        // Editing opens the same AddressActivity, filled in from the address and titled for
        // editing.
        AddressActivity edit = (AddressActivity) host.followStarts().get(0);
        assertEquals("修改地址", edit.titleName.getText().toString());
        assertEquals("广东省广州市天河区", edit.addressAreaText.getText().toString());
        assertEquals("体育西路 100 号", edit.addressInfoEditText.getText().toString());
        edit.addressInfoEditText.setText("体育东路 8 号");
        edit.titleKeepBtn.performClick();
        host.pass(Duration.ofMillis(100));
        // An edit changes the existing entry instead of adding one, so the size stays 2 and the
        // held object shows the new street.
        assertEquals(2, saved.size());
        assertEquals("体育东路 8 号", lilei.get("addr").getAsString());
        assertEquals("体育东路 8 号", text(list.getChildAt(1), R.id.consigneeAddressText));

        list.getChildAt(1).findViewById(R.id.addressManageDelBtn).performClick();
        host.pass(Duration.ofMillis(100));
        // Deleting the second row leaves one address both on the server and in the list.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.size());
        assertEquals(1, list.getCount());

        // 确认订单换收货地址时的地址页：列出收货地址，新增后重新列出
        WorkAddActivity choose = (WorkAddActivity) host.start(new Intent(host.app, WorkAddActivity.class).putExtra("Type", 2));
        host.pass(Duration.ofMillis(100));
        assertEquals(1, choose.workAddSelectList.getCount());
        choose.addPersonalAddressBtnLay.performClick();
        AddressActivity more = (AddressActivity) host.followStarts().get(0);
        more.consigneeNameEditText.setText("韩梅梅");
        more.consigneePhoneEditText.setText("13700000003");
        pickArea(host, more, "上海市", "上海市", "浦东新区");
        more.addressInfoEditText.setText("世纪大道 2 号");
        more.titleKeepBtn.performClick();
        host.pass(Duration.ofMillis(100));
        // Returning from the add form reloads the chooser, so it now lists two addresses.
        assertEquals(2, choose.workAddSelectList.getCount());
        // One address remained after the delete, so the new one lands at index 1.
        assertEquals("韩梅梅", saved.get(1).getAsJsonObject().get("name").getAsString());
    }

    @Test
    @Config(shadows = AppHost.PhoneGeocoder.class)
    public void theCurrentPositionFillsTheAddressForm() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ((PersonalCenterFragment) ShoppingCarFragmentTest.openTab(host, main, 3)).personalAddressManage.performClick();
        AddressManageActivity manage = (AddressManageActivity) host.followStarts().get(0);
        manage.addAddressBtn.performClick();
        AddressActivity add = (AddressActivity) host.followStarts().get(0);

        // 手机在中关村：附近的地址最近的在前，远处的不列
        host.placePhone(39.9834, 116.3160, AppHost.place(39.9870, 116.3160, "北京市", "北京市", "海淀区", "中关村大街 59 号"),
                AppHost.place(39.9835, 116.3161, "北京市", "北京市", "海淀区", "中关村大街 27 号"),
                AppHost.place(31.2304, 121.4737, "上海市", "上海市", "黄浦区", "人民大道 200 号"));
        // The phone sits at 39.9834, 116.3160. The 27 号 place is about 11 m away and the 59 号
        // place about 400 m north (0.0036° of latitude), so they are listed in that order.
        // Shanghai is far away and is left out, which gives 2 rows.
        add.positionLay.performClick();
        PositionActivity position = (PositionActivity) host.followStarts().get(0);
        ListView nearby = position.positionList;
        assertEquals(2, nearby.getCount());
        // PhoneGeocoder records the thread that asked it; that must not be the main looper thread,
        // so the lookup runs off the UI thread.
        assertNotSame("the screen does not wait for the geocoder", Looper.getMainLooper().getThread(), AppHost.PhoneGeocoder.asker);
        assertEquals("中关村大街 59 号", text(nearby.getChildAt(1), R.id.nearbyItemTitleTextview));
        nearby.performItemClick(nearby.getChildAt(1), 1, 1);
        host.settle();
        assertTrue(position.isFinishing());
        // Picking a place fills the area with its three region fields joined together and the
        // detail with its street.
        assertEquals("北京市北京市海淀区", add.addressAreaText.getText().toString());
        assertEquals("中关村大街 59 号", add.addressInfoEditText.getText().toString());
    }

    /** Opens the region picker and taps the province, city and district rows, then confirms. */
    private static void pickArea(AppHost host, AddressActivity address, String... names) {
        // Opening the area row shows the picker as the app's latest popup window.
        address.selectAreaLay.performClick();
        View picker = shadowOf(host.app).getLatestPopupWindow().getContentView();
        ListView areas = (ListView) picker.findViewById(R.id.areaPopMyListView);
        // The same list shows provinces, then cities, then districts, so each name is looked up
        // again after the previous tap.
        for (String name : names) {
            int row = 0;
            // The row views are built from the adapter instead of taken from the visible children,
            // so a name further down the list is still found; each name must exist at its level.
            while (!name.equals(text(areas.getAdapter().getView(row, null, areas), R.id.areaItemHintText))) {
                row++;
            }
            areas.performItemClick(areas.getAdapter().getView(row, null, areas), row, row);
        }
        // Confirming writes the chosen area into the form; settle lets the popup close first.
        picker.findViewById(R.id.areaPopConfirmHint).performClick();
        host.settle();
    }

}
