/*
 * Pays an order from checkout through the pay screen and checks the shop data after each attempt.
 * openPay seeds zhangwei's cart with two rice cookers, checks out, confirms the order and returns
 * the pay screen. The tests read the newest order and the member record from the server data,
 * which the server changes in place, so the same objects show later changes. The first test tries
 * Alipay, then WeChat unpaid, then WeChat paid, in that order; the second marks the order paid
 * before paying.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.member;
import static com.ralverio.cn.svse.tongfang.frame.ShoppingCarFragmentTest.seedCart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/**
 * 在线支付关爱币不够的部分：支付宝和微信的替身都回答未支付，页面给出未支付的结果，订单仍待付款；
 * 把微信替身切换为已支付（并由支付平台通知服务端到账）后，查询支付状态成功，进入支付成功页。
 */
@RunWith(RobolectricTestRunner.class)
public class orderPayActivityTest {

    @Test
    public void alipayAndWechatAnswerUnpaidUntilWechatIsSwitchedToPaid() throws Exception {
        AppHost host = new AppHost();
        // The member record is taken before login; its point balance is 500 and must stay so until
        // a payment succeeds.
        JsonObject member = member(host, 1);
        orderPayActivity pay = openPay(host, member);
        JsonArray orders = host.server.shop.list("orders");
        // The newest order is the one that openPay just created.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // ¥98.00 is the part paid online; the point balance is spent only once this part is paid.
        assertEquals("¥98.00", pay.realPaymentText.getText().toString());

        // 支付宝（默认选中）：替身回答用户取消
        assertTrue(pay.aliPayCheckBox.isChecked());
        pay.confirmPayBtn.performClick();
        host.settle();
        // The Alipay answer needs time beyond settle before its toast shows.
        host.pass(Duration.ofMillis(200));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // A cancelled payment keeps the pay screen open for another try.
        assertFalse(pay.isFinishing());

        // 微信：替身回到 WXPayEntryActivity，未支付
        pay.wxPayCheckBox.performClick();
        // The two boxes act as one choice: checking WeChat clears Alipay.
        assertFalse(pay.aliPayCheckBox.isChecked());
        pay.confirmPayBtn.performClick();
        host.settle();
        // The WeChat answer arrives as a started WXPayEntryActivity, which shows the failure and
        // closes.
        Activity result = host.followStarts().get(0);
        assertTrue(result instanceof WXPayEntryActivity);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
        // Status 0 means the order is still unpaid, and the 500 points are untouched.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(500, member.get("point").getAsInt());

        // 再付一次，这次微信替身回答已支付，支付平台通知服务端到账
        pay.confirmPayBtn.performClick();
        host.settle();
        Intent answer = shadowOf(host.app).getNextStartedActivity();
        // errcode 0 is the WeChat success code; it is written into the queued intent before the
        // intent is started.
        answer.putExtra("_wxapi_baseresp_errcode", 0);
        // The notify call tells the server that the trade succeeded, keyed by the order's sn. It
        // is sent before the answer screen starts, so that screen's status query finds the order
        // paid.
        HttpURLConnection notice = (HttpURLConnection) new URL("https://pay.example/egeoPay/notify.do?out_trade_no="
                + order.get("sn").getAsString() + "&trade_status=TRADE_SUCCESS&pay_type=wxpay").openConnection();
        assertEquals(200, notice.getResponseCode());
        host.start(answer);
        // A confirmed payment opens PaySuccessActivity and closes the pay screen.
        assertTrue(host.followStarts().get(0) instanceof PaySuccessActivity);
        assertTrue(pay.isFinishing());
        assertEquals(1, order.get("status").getAsInt());
        assertEquals("微信支付", order.get("payment_name").getAsString());
        // deduct_money records the 98.00 paid online, and the member's points drop to 0.
        assertEquals(98.0, order.get("deduct_money").getAsDouble(), 0.001);
        assertEquals(0, member.get("point").getAsInt());
    }

    @Test
    public void payingAnOrderPaidElsewhereClosesThePayingDialog() throws Exception {
        AppHost host = new AppHost();
        JsonObject member = member(host, 1);
        orderPayActivity pay = openPay(host, member);
        JsonArray orders = host.server.shop.list("orders");
        // 同一张订单已在别处付过款，支付签名被拒
        orders.get(orders.size() - 1).getAsJsonObject().addProperty("status", 1);

        pay.confirmPayBtn.performClick();
        host.settle();
        // With the signature refused, the pay attempt must still dismiss its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Zhangwei checks out two rice cookers from the cart and confirms the order: the pay page opens. */
    private static orderPayActivity openPay(AppHost host, JsonObject member) throws Exception {
        // The cart is seeded before login, so the cart already holds the item once the user is
        // logged in.
        seedCart(member, "{'1061': {'cart_id': 1, 'product_id': 1061, 'goods_id': 106, 'num': 2, 'checked': false}}");
        // checkout, from ConfirmOrderActivityTest, returns the confirm-order screen.
        ConfirmOrderActivity confirm = ConfirmOrderActivityTest.checkout(host, host.logInToMain("zhangwei", "zw123456"), 0);
        confirm.confirmBtn.performClick();
        host.settle();
        // Confirming starts the pay screen, the first activity started.
        return (orderPayActivity) host.followStarts().get(0);
    }
}
