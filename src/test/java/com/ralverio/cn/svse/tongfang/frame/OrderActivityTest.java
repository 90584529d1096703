/*
 * Checks the order centre's three tabs against the fake server's orders: paging of the all-orders
 * list, the counts in the shipped and unpaid tabs, and cancel, confirm-receipt and pay taken from
 * list rows. OrderDetailActivityTest reuses the static helpers openOrders, order, row and count.
 * row scrolls a position into view and waits so its child exists. count strips the pull header and
 * the load-more footer. Each action is confirmed in a dialog; the test then settles and reads the
 * server record and the reloaded list.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.member;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * 订单中心：待付款、待收货、全部订单三栏，分页加载（第二页不重复、到底不再请求）；在列表上取消、确认收货、
 * 付款（关爱币不足被拒，够了进入支付成功页），列表随之重新加载。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void tabsListTheOrdersByStateAndLoadingMoreAppendsPageTwoOnce() throws Exception {
        AppHost host = new AppHost();
        OrderActivity orders = openOrders(host, R.id.personalOrderLay);
        RefreshListView all = (RefreshListView) orders.findViewById(R.id.personalOrderListview);
        // The first page holds ten orders.
        assertEquals(10, count(all));
        View first = row(all, 0);
        assertEquals("订单号：TF100013", text(first, R.id.orderSnText));
        assertEquals("已发货", text(first, R.id.goodsStatusText));
        assertEquals("合计：¥299.00", text(first, R.id.orderAmountText));
        assertEquals(View.VISIBLE, first.findViewById(R.id.orderConfirmReceiptBtn).getVisibility());

        // getCount includes the header and footer, so count - 2 is the last data row. With 10
        // orders the list holds 12 positions, and swiping stops once position 10 is visible.
        while (all.getLastVisiblePosition() < all.getCount() - 2) {
            swipe(all, all.getHeight() - 10, 20);
            host.pass(Duration.ofMillis(100));
        }
        assertEquals(13, count(all));
        Set<String> sns = new HashSet<String>();
        for (int i = 0; i < count(all); i++) {
            // getItemAtPosition takes list positions, so the header count is added to reach data
            // item i.
            sns.add(((com.ralverio.cn.svse.tongfang.entity.OrderItemBean) all.getItemAtPosition(i + all.getHeaderViewsCount())).getSn());
        }
        // Thirteen distinct order numbers in thirteen rows show the second page was appended once
        // with no duplicates.
        assertEquals(13, sns.size());
        // 已到最后一页：再上拉不再请求
        swipe(all, all.getHeight() - 10, 20);
        // The count stays at 13 after another swipe at the end.
        host.pass(Duration.ofMillis(100));
        assertEquals(13, count(all));

        orders.orderNoDeliveryTabText.performClick();
        host.settle();
        assertEquals(5, count((ListView) orders.findViewById(R.id.noTakeDelieryListview)));
        orders.orderNoPayTabText.performClick();
        host.settle();
        ListView noPay = (ListView) orders.findViewById(R.id.noPayListview);
        assertEquals(1, count(noPay));

        // 从订单详情回来：从第一页重新加载，不把当前页再接一遍
        host.pass(Duration.ofMillis(100));
        // Clicking the first data row of the unpaid tab opens that order's detail.
        ConfirmOrderActivityTest.clickRow(noPay, noPay.getHeaderViewsCount());
        OrderDetailActivity detail = (OrderDetailActivity) host.followStarts().get(0);
        assertEquals("待付款", detail.goodsStatusText.getText().toString());
        detail.titleReturnImgBtn.performClick();
        host.resumeTop();
        // Back from the detail, the all-orders list holds the first page's ten again instead of
        // the thirteen it had.
        assertEquals(10, count(all));
    }

    @Test
    public void cancelConfirmReceiptAndPayFromTheListChangeTheOrderOnTheServer() throws Exception {
        AppHost host = new AppHost();
        JsonObject member = member(host, 1);
        OrderActivity orders = openOrders(host, R.id.noTakeDeliveryLay);
        ListView waiting = (ListView) orders.findViewById(R.id.noTakeDelieryListview);

        // 已付款（可取消）的订单：取消后关爱币退回、库存恢复，列表重载后不在待收货里
        View paid = row(waiting, 1);
        // Row 1 of the shipped tab is the paid order that can still be cancelled.
        assertEquals("订单号：TF100011", text(paid, R.id.orderSnText));
        paid.findViewById(R.id.orderCancelBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        host.settle();
        // Status -1 marks the order cancelled on the server, and 699 is the member's balance after
        // the refund.
        assertEquals(-1, order(host, "TF100011").get("status").getAsInt());
        assertEquals(699, member.get("point").getAsInt());
        assertEquals(4, count(waiting));

        // 已发货的订单：确认收货后为已完成
        host.pass(Duration.ofMillis(100));
        row(waiting, 0).findViewById(R.id.orderConfirmReceiptBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        host.settle();
        // Confirming receipt sets TF100013 to status 4, which takes it out of the tab and leaves
        // three.
        assertEquals(4, order(host, "TF100013").get("status").getAsInt());
        assertEquals(3, count(waiting));

        // 待付款的订单：关爱币够付，打开订单详情的支付框；此时关爱币已花掉只剩 10，支付被拒
        orders.orderNoPayTabText.performClick();
        host.settle();
        host.pass(Duration.ofMillis(100));
        ListView noPay = (ListView) orders.findViewById(R.id.noPayListview);
        row(noPay, 0).findViewById(R.id.orderPayBtn).performClick();
        host.settle();
        OrderDetailActivity detail = (OrderDetailActivity) host.followStarts().get(0);
        View popup = shadowOf(host.app).getLatestPopupWindow().getContentView();
        // The popup shows the full total before the balance is cut to 10, so the refusal comes
        // from the pay call itself.
        assertEquals("59.90关爱币", text(popup, R.id.payNubText));
        member.addProperty("point", 10);
        popup.findViewById(R.id.confirmPayBtn).performClick();
        host.settle();
        assertEquals("关爱币不足", toast());
        assertEquals(0, order(host, "TF100012").get("status").getAsInt());
        // A refused payment leaves the order at status 0 and the balance at 10.
        assertEquals(10, member.get("point").getAsInt());

        member.addProperty("point", 100);
        popup.findViewById(R.id.confirmPayBtn).performClick();
        host.settle();
        assertTrue(host.followStarts().get(0) instanceof PaySuccessActivity);
        assertTrue(detail.isFinishing());
        assertEquals(1, order(host, "TF100012").get("status").getAsInt());
        // Paying 59.90 out of 100 leaves 40.1; the delta absorbs floating-point error.
        assertEquals(40.1, member.get("point").getAsDouble(), 0.001);
    }

    static OrderActivity openOrders(AppHost host, int entry) throws Exception {
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ShoppingCarFragmentTest.openTab(host, main, 3).getView().findViewById(entry).performClick();
        OrderActivity orders = (OrderActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        return orders;
    }

    static JsonObject order(AppHost host, String sn) {
        for (JsonElement e : host.server.shop.list("orders")) {
            if (e.getAsJsonObject().get("sn").getAsString().equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The row of an order, scrolled into view first as a user would. */
    static View row(ListView list, int position) {
        // The header count shifts data positions, so position p is selected as p plus the headers.
        list.setSelection(position + list.getHeaderViewsCount());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Subtracting the first visible position turns a list position into a child index; for
        // example, order 5 with one header and first visible 3 is child 3.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** Orders in a list, without its pull header and load-more footer. */
    static int count(ListView list) {
        // For example, 10 orders with one header and one footer report a count of 12, and this
        // returns 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A slow finger swipe up by most of the list's height, lifted after a pause (no fling). */
}
