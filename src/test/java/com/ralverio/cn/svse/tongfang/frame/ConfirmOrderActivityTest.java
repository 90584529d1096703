/*
 * Checks the confirm-order screen against the host's shop server. seedCart writes cart lines
 * straight into the member's JSON, and checkout ticks rows and presses settle. The resulting
 * order, cart and stock are then read back from host.server.shop. The first test carries address,
 * invoice and remark changes into the stored order and ends on the online pay page because the
 * coins fall short. The second test pays with coins in the popup, then has an order refused when
 * stock drops to zero between checkout and submit. checkout and clickRow are the shared steps both
 * tests lean on.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.member;
import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.row;
import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.seedCart;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 确认订单：工作地址或个人地址（地址选择页）、发票（发票页）、留言，提交后按购物车行和价格生成订单并清掉这些行；
 * 关爱币够付时在支付框里用关爱币支付，不够时进入在线支付页。
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {

    @Test
    public void addressesInvoiceAndRemarkGoIntoTheOrderMadeFromTheCartLines() throws Exception {
        AppHost host = new AppHost();
        JsonObject member = member(host, 1);
        // Two unticked cart lines are seeded. checkout below ticks only row 0, so only the 1061
        // line (2 pieces) is ordered and 1071 stays in the cart.
        seedCart(member, "{'1061': {'cart_id': 1, 'product_id': 1061, 'goods_id': 106, 'num': 2, 'checked': false},"
                + "'1071': {'cart_id': 2, 'product_id': 1071, 'goods_id': 107, 'num': 1, 'checked': false}}");
        ConfirmOrderActivity confirm = checkout(host, host.logInToMain("zhangwei", "zw123456"), 0);
        // 598.00 covers the 2 pieces of the ticked line, so one piece is 299.00, and the count
        // line reads 2 pieces.
        assertEquals("¥598.00", confirm.confirmTotalText.getText().toString());
        assertEquals("共2件产品", confirm.confirmNubText.getText().toString());
        assertEquals("北京 清华科技园 1 号楼 前台", confirm.orderConfirmAddressText.getText().toString());

        // 换一个工作地址
        confirm.addressChangeRay.performClick();
        WorkAddActivity pick = (WorkAddActivity) host.followStarts().get(0);
        // The address list is clicked only after 100 ms of host time, once its rows exist as child
        // views for clickRow.
        host.pass(Duration.ofMillis(100));
        clickRow(pick.workAddSelectList, 1);
        host.settle();
        assertTrue(pick.isFinishing());
        assertEquals("上海 张江路 88 号 A 座 前台", confirm.orderConfirmAddressText.getText().toString());

        // 改为送到个人地址：默认地址，再在地址选择页里选它
        confirm.customAddressCheckBox.performClick();
        // Ticking the custom-address box swaps the shown address to the member's default personal
        // address at once, before any pick is made.
        assertEquals("北京北京市海淀区中关村大街 1 号", confirm.orderConfirmAddressText.getText().toString());
        confirm.addressChangeRay.performClick();
        pick = (WorkAddActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        clickRow(pick.workAddSelectList, 0);
        host.settle();
        assertEquals("张伟", confirm.orderConfirmConsigneeText.getText().toString());

        // 普通发票，个人抬头
        confirm.SelectReceiptLay.performClick();
        ReceiptActivity receipt = (ReceiptActivity) host.followStarts().get(0);
        // Child 0 of the tag layout holds the three invoice type tags. Tag 1 is the ordinary
        // invoice named in the assertions below.
        ViewGroup tags = (ViewGroup) receipt.receiptTypeTagLay.getChildAt(0);
        assertEquals(3, tags.getChildCount());
        tags.getChildAt(1).performClick();
        receipt.invoiceTitleEditText.setText("张伟");
        receipt.receiptConfirmBtn.performClick();
        host.settle();
        assertTrue(receipt.isFinishing());
        assertEquals("普通发票", confirm.cOrderReceiptStatusName.getText().toString());

        confirm.orderRemarksEd.setText("工作日送达");
        // Submitting uses the address, invoice and remark set above. The checks that follow read
        // the order as the last entry of the orders list.
        confirm.confirmBtn.performClick();
        host.settle();
        JsonArray orders = host.server.shop.list("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // Status 0 with need_pay_money 598 marks the order unpaid, unlike the coin-paid order in
        // the next test, which ends with status 1.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(598.0, order.get("need_pay_money").getAsDouble(), 0.001);
        assertEquals(1, order.getAsJsonArray("items").size());
        assertEquals(2, order.getAsJsonArray("items").get(0).getAsJsonObject().get("num").getAsInt());
        assertEquals("张伟", order.get("ship_name").getAsString());
        assertTrue(order.get("ship_addr").getAsString().contains("中关村大街 1 号"));
        assertEquals("工作日送达", order.get("remark").getAsString());
        assertEquals("普通发票", order.getAsJsonObject("receipt").get("typeTitle").getAsString());
        assertEquals("张伟", order.getAsJsonObject("receipt").get("titleContent").getAsString());
        // 下单的行离开购物车，库存减少；没选的行还在
        assertFalse(member.getAsJsonObject("cart").has("1061"));
        assertTrue(member.getAsJsonObject("cart").has("1071"));
        // The product at index 7 of the products list ends with a store of 28 after the 2 pieces
        // are ordered.
        assertEquals(28, host.server.shop.list("products").get(7).getAsJsonObject().get("store").getAsInt());

        // 关爱币 500 不够 598：进入在线支付页，抵扣 500
        orderPayActivity pay = (orderPayActivity) host.followStarts().get(0);
        assertTrue(confirm.isFinishing());
        // The total stays at the full 598.00. The deduction line shows the coin part with a
        // leading minus and a tab, leaving 598 − 500 = 98 that the coins do not cover.
        assertEquals("¥598.00", pay.orderTotalPriceText.getText().toString());
        assertEquals("-\t¥500.00", pay.deductionPriceText.getText().toString());
    }

    @Test
    public void enoughCareCoinsPayInThePopupAndAnOrderOfGoodsSoldMeanwhileIsRefused() throws Exception {
        AppHost host = new AppHost();
        JsonObject member = member(host, 1);
        seedCart(member, "{'1011': {'cart_id': 1, 'product_id': 1011, 'goods_id': 101, 'num': 1, 'checked': false},"
                + "'1051': {'cart_id': 2, 'product_id': 1051, 'goods_id': 105, 'num': 1, 'checked': false}}");
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ConfirmOrderActivity confirm = checkout(host, main, 0);
        // 发票只在金额超过可用关爱币时可开
        confirm.SelectReceiptLay.performClick();
        assertEquals("积分抵扣订单不支持开具发票", toast());
        confirm.confirmBtn.performClick();
        host.settle();
        // The pay popup is read through the static field on ConfirmOrderActivity, not from a
        // started screen.
        View popup = ConfirmOrderActivity.orderPayPopupWindow.getContentView();
        assertTrue(ConfirmOrderActivity.orderPayPopupWindow.isShowing());
        assertEquals("59.90关爱币", text(popup, R.id.payNubText));
        popup.findViewById(R.id.confirmPayBtn).performClick();
        host.settle();
        Activity success = host.followStarts().get(0);
        assertTrue(success instanceof PaySuccessActivity);
        // 500 − 59.90 = 440.10 coins remain, and the newest coin record gives the order's sn as
        // its reason.
        assertEquals(440.1, member.get("point").getAsDouble(), 0.001);
        JsonArray orders = host.server.shop.list("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("订单支付 " + order.get("sn").getAsString(), ShakeActivityTest.newest(member.getAsJsonArray("coinRecords")).get("reason").getAsString());

        // 继续逛逛，再结算另一行：结算后库存被别人买光，提交被拒，确认页关闭
        success.findViewById(R.id.succesStrollBtn).performClick();
        host.resumeTop();
        confirm = checkout(host, main, 0);
        // Stock is zeroed after the confirm screen is already open, so the shortage is met by the
        // submit and not by the checkout.
        host.server.shop.list("products").get(6).getAsJsonObject().addProperty("store", 0);
        confirm.confirmBtn.performClick();
        host.settle();
        assertEquals("商品库存不足", toast());
        assertTrue(confirm.isFinishing());
        // No new order is stored and the 1051 line is still in the cart, so the refused submit
        // changed nothing on the server.
        assertEquals(0, orders.size() - host.server.shop.list("orders").size());
        assertTrue(member.getAsJsonObject("cart").has("1051"));
    }

    /** Opens the cart tab, ticks the given rows and presses 结算. */
    static ConfirmOrderActivity checkout(AppHost host, Activity main, int... rows) {
        // Tab 1 of the main screen is the cart. The rows given are cart list positions, and each
        // one has its checkbox clicked once.
        ShoppingCarFragment cart = (ShoppingCarFragment) ShoppingCarFragmentTest.openTab(host, main, 1);
        for (int position : rows) {
            row(cart, position).findViewById(R.id.TrolleyCheckBox).performClick();
        }
        // Settles after the ticks and again after the press. It then lets 100 ms pass, so the
        // confirm screen has loaded before callers read its views.
        host.settle();
        cart.settleAccountsAllBtn.performClick();
        host.settle();
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        return confirm;
    }

    static void clickRow(ListView list, int position) {
        // getChildAt takes the index of a visible child, so the adapter position is shifted by the
        // first visible position. For example, position 3 with first visible 2 is child 1. The id
        // comes from the adapter, so item-click listeners see the row's own id.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }
}
