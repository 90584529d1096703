/*
 * Exercises the order detail screen, opened by clicking item 0 of an order's inner goods list in
 * the order centre. It reuses the openOrders, row, count and order helpers of OrderActivityTest.
 * The first test cancels an unpaid order, confirms receipt of a shipped one and then finds no
 * action bar on the completed order. The second starts the older OrderDetails screen directly and
 * cancels while the host is offline. The third changes the server order behind an open detail
 * before paying.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.frame.OrderActivityTest.count;
import static com.ralverio.cn.svse.tongfang.frame.OrderActivityTest.openOrders;
import static com.ralverio.cn.svse.tongfang.frame.OrderActivityTest.order;
import static com.ralverio.cn.svse.tongfang.frame.OrderActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListBean;
import com.ralverio.cn.svse.tongfang.order.OrderDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 订单详情：待付款的订单可以取消（库存恢复，订单中心重新加载），已发货的可以确认收货，已完成的没有操作按钮。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void detailCancelsAnUnpaidOrderAndConfirmsReceiptOfAShippedOne() throws Exception {
        AppHost host = new AppHost();
        OrderActivity orders = openOrders(host, R.id.noPayLay);
        ListView noPay = (ListView) orders.findViewById(R.id.noPayListview);
        // The click goes to the row's inner goods list, not to the row itself.
        ConfirmOrderActivityTest.clickRow((ListView) row(noPay, 0).findViewById(R.id.orderGoodsList), 0);
        OrderDetailActivity detail = (OrderDetailActivity) host.followStarts().get(0);
        assertEquals("TF100012", detail.oDetailSnText.getText().toString());
        assertEquals("张伟", detail.orderDetailConsigneeText.getText().toString());
        assertEquals("¥59.90", detail.orderAmountToText.getText().toString());
        assertEquals(View.VISIBLE, detail.oDetailPayGoodsBtn.getVisibility());
        // Stock of the first product is saved so the cancel can be checked as returning one unit.
        int store = host.server.shop.list("products").get(0).getAsJsonObject().get("store").getAsInt();

        detail.oDetailCancelBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        host.settle();
        assertTrue(detail.isFinishing());
        assertEquals(-1, order(host, "TF100012").get("status").getAsInt());
        assertEquals(store + 1, host.server.shop.list("products").get(0).getAsJsonObject().get("store").getAsInt());
        // Resuming the order centre reloads the unpaid tab, which is now empty.
        host.resumeTop();
        assertEquals(0, count((ListView) orders.findViewById(R.id.noPayListview)));

        // 已发货：确认收货
        orders.wholeOrderTabText.performClick();
        // The all-orders tab has the shipped order TF100013 at row 0.
        host.settle();
        ListView all = (ListView) orders.findViewById(R.id.personalOrderListview);
        ConfirmOrderActivityTest.clickRow((ListView) row(all, 0).findViewById(R.id.orderGoodsList), 0);
        detail = (OrderDetailActivity) host.followStarts().get(0);
        assertEquals(View.VISIBLE, detail.oDetailConfirmReceiptBtn.getVisibility());
        assertEquals(View.GONE, detail.oDetailCancelBtn.getVisibility());
        detail.oDetailConfirmReceiptBtn.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        host.settle();
        assertTrue(detail.isFinishing());
        assertEquals(4, order(host, "TF100013").get("status").getAsInt());

        // 已完成：没有操作按钮
        host.resumeTop();
        // The list view is fetched again after the resume, and its top row now shows the completed
        // order.
        all = (ListView) orders.findViewById(R.id.personalOrderListview);
        View finished = row(all, 0);
        assertEquals("已完成", ((android.widget.TextView) finished.findViewById(R.id.goodsStatusText)).getText().toString());
        ConfirmOrderActivityTest.clickRow((ListView) finished.findViewById(R.id.orderGoodsList), 0);
        detail = (OrderDetailActivity) host.followStarts().get(0);
        assertEquals("已完成", detail.goodsStatusText.getText().toString());
        // The whole button bar is gone for a completed order, not just its single buttons.
        assertEquals(View.GONE, detail.oDetailBtnRay.getVisibility());
    }

    @Test
    public void olderDetailReportsNoCancelThatFailed() throws Exception {
        final AppHost host = new AppHost();
        OrderListBean bean = new OrderListBean();
        bean.setSn("TF100012");
        bean.setStatus_str("待付款");
        // The older screen is built only from intent extras: a bean with the order number and the
        // unpaid status text, with both type extras set to 0.
        final OrderDetails details = (OrderDetails) host.start(new Intent(host.app, OrderDetails.class)
                .putExtra("BUNDLE_ORDER_LIST_BEAN", bean).putExtra("BUNDLE_ORDER_TYPE", 0).putExtra("BUNDLE_ORDER_TYPE_WEIWANCHENG", 0));
        // The cancel and its confirm run inside offline, so the request fails and the screen shows
        // the network toast.
        host.offline(new AppHost.Step() {
            public void run() {
                details.tv_qxdd.performClick();
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                host.settle();
            }
        });
        assertEquals("网络不给力", host.toast());
        // The application's static cancel flag stays false and nothing is started after the failed
        // cancel.
        assertFalse(MyApplication.quxiaofanhui);
        assertTrue(host.followStarts().isEmpty());
    }

    @Test
    public void payingAnOrderPaidElsewhereClosesThePayingDialog() throws Exception {
        AppHost host = new AppHost();
        OrderActivity orders = openOrders(host, R.id.noPayLay);
        ListView noPay = (ListView) orders.findViewById(R.id.noPayListview);
        ConfirmOrderActivityTest.clickRow((ListView) row(noPay, 0).findViewById(R.id.orderGoodsList), 0);
        OrderDetailActivity detail = (OrderDetailActivity) host.followStarts().get(0);
        // 同一张订单已在别处付过款
        order(host, "TF100012").addProperty("status", 1);

        // The server already holds status 1 for this order when pay is tapped.
        detail.oDetailPayGoodsBtn.performClick();
        host.settle();
        // The latest dialog is no longer showing once the pay attempt settles.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
