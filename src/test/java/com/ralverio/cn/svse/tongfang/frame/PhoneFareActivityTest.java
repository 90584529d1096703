/*
 * Drives the phone top-up flow end to end against the shop server inside AppHost, and checks both
 * the screens and the server's JSON state. The first test goes from the home tile through the
 * contact picker, the amount grid, the confirm popup and the success screen to the order detail.
 * The second enters bad numbers and an unaffordable amount, then checks that no coins are charged
 * and no order is recorded. Each test builds its own AppHost. tapAmount is the shared step that
 * clicks a grid cell and then settles.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 兑换话费：首页话费 → 从通讯录选号码 → 选面额 → 确认弹窗 → 充值成功 → 订单详情；号码不对、关爱币不够时不充值。
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneFareActivityTest {

    @Test
    public void memberTopsUpAContactsPhoneWithCoins() throws Exception {
        AppHost host = new AppHost();
        // state is the server's live JSON, so later reads see whatever the app's requests changed.
        JsonObject state = host.server.shop.data;
        host.addContact("王芳", "139 1234 5678");
        // Two contacts are added so the list order can be checked: 李娜 is expected as the first row
        // although she was added second.
        host.addContact("李娜", "138 0000 0002");
        Activity main = host.logInToMain("zhangwei", "zw123456");
        main.findViewById(R.id.telephoneFareLay).performClick();
        PhoneFareActivity fare = (PhoneFareActivity) host.followStarts().get(0);
        // The short pass lets the amount grid load. Six denominations are expected, and positions
        // 0, 1 and 5 are used in these tests.
        host.pass(Duration.ofMillis(100));
        assertEquals(6, fare.telephoneFareGridView.getCount());

        fare.contactsRay.performClick();
        SelectContactActivity contacts = (SelectContactActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        ListView list = contacts.selectContactListview;
        assertEquals("李娜", ((TextView) list.getChildAt(0).findViewById(R.id.contactName)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        host.settle();
        assertTrue(contacts.isFinishing());
        // The picked contact's "138 0000 0002" arrives without its spaces, so the field holds
        // eleven digits.
        assertEquals("13800000002", fare.rechargePhoneEditText.getText().toString());

        // Position 1 is the 50-yuan cell, as the popup text below shows.
        tapAmount(host, fare.telephoneFareGridView, 1);
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        TextView info = (TextView) popup.getContentView().findViewById(R.id.popFareInfoText);
        assertEquals("13800000002-中国移动\u00A550.00", info.getText().toString());
        popup.getContentView().findViewById(R.id.confirmFareBtn).performClick();
        host.settle();
        ExchangeSuccessActvity success = (ExchangeSuccessActvity) host.followStarts().get(0);
        // The balance goes from 500 to 450.5, which matches the 49.50-coin price on the order
        // detail below: 500 − 49.5 = 450.5.
        assertEquals(450.5, state.getAsJsonArray("members").get(0).getAsJsonObject().get("point").getAsDouble(), 0.001);
        // The order is read at index 0; the second test expects this list to be empty when nothing
        // is charged.
        JsonObject order = state.getAsJsonArray("virtualOrders").get(0).getAsJsonObject();
        assertEquals("13800000002", order.get("phoneNo").getAsString());

        success.showCurrentOrderBtn.performClick();
        host.settle();
        // Opening the order from the success screen also closes the top-up screen.
        assertTrue(fare.isFinishing());
        CardOrderDetailsActivity detail = (CardOrderDetailsActivity) host.followStarts().get(0);
        assertEquals("中国移动话费充值¥50.00", detail.commentCardOrderDetailsText.getText().toString());
        assertEquals("49.50关爱币", detail.priceCardOrderDetailsText.getText().toString());
        assertEquals("13800000002", detail.phoneNoCardOrderDetailsText.getText().toString());
    }

    @Test
    public void aWrongNumberOrTooFewCoinsTopUpNothing() throws Exception {
        AppHost host = new AppHost();
        JsonObject state = host.server.shop.data;
        Activity main = host.logInToMain("zhangwei", "zw123456");
        main.findViewById(R.id.telephoneFareLay).performClick();
        PhoneFareActivity fare = (PhoneFareActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));

        // With the number field empty, tapping any amount only toasts.
        tapAmount(host, fare.telephoneFareGridView, 0);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Seven digits fail the screen's own check, so a different toast appears.
        fare.rechargePhoneEditText.setText("1380000");
        tapAmount(host, fare.telephoneFareGridView, 0);
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        // 11 位但不是任何运营商的号段：服务器拒绝，不弹确认
        fare.rechargePhoneEditText.setText("11000000000");
        tapAmount(host, fare.telephoneFareGridView, 0);
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        // The popup may be null when none has been created yet in this test; either way no confirm
        // is showing.
        assertTrue(popup == null || !popup.isShowing());

        // 1000 元面额要 980 关爱币，会员只有 500
        fare.rechargePhoneEditText.setText("13800000001");
        // Position 5 is the 1000-yuan cell. The popup still opens because the coin shortfall is
        // only found after confirming.
        tapAmount(host, fare.telephoneFareGridView, 5);
        popup = shadowOf(host.app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.confirmFareBtn).performClick();
        host.settle();
        // After the refused confirm the screen stays open, nothing new starts, the balance stays
        // at 500 and no order is written.
        assertFalse(fare.isFinishing());
        assertTrue(host.followStarts().isEmpty());
        assertEquals(500, state.getAsJsonArray("members").get(0).getAsJsonObject().get("point").getAsInt());
        assertEquals(0, state.getAsJsonArray("virtualOrders").size());
    }

    /**
     * Clicks the cell and settles, so the popup or toast it triggers is in place before the
     * caller's assertions. position serves both as the child index and as the item position, so it
     * relies on the cells being laid out as children from 0.
     */
    private static void tapAmount(AppHost host, GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, 0);
        host.settle();
    }
}
