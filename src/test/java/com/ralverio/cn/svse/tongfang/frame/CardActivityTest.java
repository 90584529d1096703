/*
 * Exercises the card coupon screens against AppHost's fake server and reads its JSON state
 * directly. This lets the tests use the SMS code the server issued and check coins, stock and
 * orders after each step. Card detail pages are WebViews: loadPage renders one and returns its
 * content, and tapPageButton presses a named page button. tapCard scrolls a row into view before
 * clicking it, because only on-screen rows have child views. openTrafficCards is the shared setup
 * for the two paging tests, which sleep in real time because the list waits before it requests the
 * next page.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.CardItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 卡券：首页京东E卡 → 卡券列表 → 商城卡券页（页面按钮调 JsCall）→ 填写订单（验证码、关爱币兑换）→ 兑换成功 → 订单详情（重发卡密，120 秒后可再发）；
 * 交通卡列表上拉加载第二页。
 */
@RunWith(RobolectricTestRunner.class)
public class CardActivityTest {

    @Test
    public void memberBuysAnECardWithCoinsAndHasItsPasswordResent() throws Exception {
        AppHost host = new AppHost();
        // Live server state: values read from it after a step reflect that step's writes.
        JsonObject state = host.server.shop.data;
        Activity main = host.logInToMain("zhangwei", "zw123456");
        main.findViewById(R.id.jingDongECardLay).performClick();
        CardActivity cards = (CardActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        assertEquals("京东E卡", cards.titleName.getText().toString());
        // The list adds header and footer views of its own, so they are taken out of the count;
        // the category holds three cards.
        assertEquals(3, cards.cardListview.getAdapter().getCount() - cards.cardListview.getHeaderViewsCount() - cards.cardListview.getFooterViewsCount());

        tapCard(host, cards.cardListview, "京东E卡 50元");
        CardDetailsActivity details = (CardDetailsActivity) host.followStarts().get(0);
        WebView page = details.cardDetailWebView;
        // The detail page is a store web page addressed by goods id.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/store/card.html?goodsId=201"));
        host.loadPage(page);
        // The page's exchange button is what opens the order form.
        host.tapPageButton(page, "exchange");
        CardOrderActivity order = (CardOrderActivity) host.followStarts().get(0);
        assertEquals("京东E卡 50元", order.cardConfirmNameTextview.getText().toString());

        order.confirmCardOrderPhoneNub.setText("13800000001");
        // A valid phone gets a code sent, and the send button stops taking clicks while it counts
        // down.
        order.confirmCardOrderOkBtn.performClick();
        host.settle();
        assertFalse(order.confirmCardOrderOkBtn.isClickable());
        // The code is read from the server's smsCodes map, keyed by the phone number.
        order.confirmCardOrderCode.setText(state.getAsJsonObject("smsCodes").get("13800000001").getAsString());
        order.confirmBuyBtn.performClick();
        host.settle();
        assertTrue(order.isFinishing());
        ExchangeSuccessActvity success = (ExchangeSuccessActvity) host.followStarts().get(0);
        // The phone is shown masked: first three and last four digits are kept, so 13800000001
        // becomes 138****0001.
        assertTrue(((TextView) success.findViewById(R.id.exchangeSuccessContent)).getText().toString().contains("138****0001"));
        JsonObject member = state.getAsJsonArray("members").get(0).getAsJsonObject();
        // 500 coins minus the 50-coin card leaves 450, and one unit comes off the card's stock.
        assertEquals(450, member.get("point").getAsInt());
        assertEquals(19, state.getAsJsonArray("virtualCards").get(0).getAsJsonObject().get("store").getAsInt());

        success.showCurrentOrderBtn.performClick();
        host.settle();
        // Showing the order closes both the detail page and the card list beneath it.
        assertTrue(details.isFinishing() && cards.isFinishing());
        CardOrderDetailsActivity detail = (CardOrderDetailsActivity) host.followStarts().get(0);
        JsonObject bought = state.getAsJsonArray("virtualOrders").get(0).getAsJsonObject();
        assertEquals("订单号：" + bought.get("sn").getAsString(), detail.cardOrderDetailSnText.getText().toString());
        assertEquals("兑换价：50.00关爱币", detail.cardOrderDetailsGoodsPriceTextview.getText().toString());
        Button resend = detail.retransmissionBtn;
        resend.performClick();
        host.settle();
        // The purchase sent the password once and the resend counts as the second send.
        assertEquals(2, bought.get("sent").getAsInt());
        assertFalse(resend.isClickable());
        // 121 seconds is just past the 120-second lockout, after which the button's text and
        // clickability come back.
        host.pass(Duration.ofSeconds(121));
        assertEquals("重新发送", resend.getText().toString());
        assertTrue(resend.isClickable());

        // 订单中心的全部订单：这张卡的订单排在最前，点开是它的卡券订单详情
        ShoppingCarFragmentTest.openTab(host, main, 3).getView().findViewById(R.id.personalOrderLay).performClick();
        // The orders screen loads its list after it starts, hence the short pass.
        ListView all = (ListView) host.followStarts().get(0).findViewById(R.id.personalOrderListview);
        host.pass(Duration.ofMillis(100));
        assertEquals("订单号：" + bought.get("sn").getAsString(), AppHost.text(OrderActivityTest.row(all, 0), R.id.orderSnText));
        // The first data row sits right after the header rows; a card order opens the card order
        // detail instead of an ordinary order.
        ConfirmOrderActivityTest.clickRow(all, all.getHeaderViewsCount());
        detail = (CardOrderDetailsActivity) host.followStarts().get(0);
        assertEquals("订单号：" + bought.get("sn").getAsString(), detail.cardOrderDetailSnText.getText().toString());
    }

    @Test
    public void wrongCodeTooFewCoinsOrAnEmptyShelfAreRefused() throws Exception {
        AppHost host = new AppHost();
        JsonObject state = host.server.shop.data;
        Activity main = host.logInToMain("zhangwei", "zw123456");
        main.findViewById(R.id.jingDongECardLay).performClick();
        CardActivity cards = (CardActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        // A 1000-coin card against a member with 500 coins, used to test the coin check after the
        // code check.
        tapCard(host, cards.cardListview, "京东E卡 1000元");
        WebView page = ((CardDetailsActivity) host.followStarts().get(0)).cardDetailWebView;
        host.loadPage(page);
        host.tapPageButton(page, "exchange");
        CardOrderActivity order = (CardOrderActivity) host.followStarts().get(0);

        // Seven digits are refused before any code is sent.
        order.confirmCardOrderPhoneNub.setText("1380000");
        order.confirmCardOrderOkBtn.performClick();
        host.settle();
        assertEquals("手机号码输入有误", ShadowToast.getTextOfLatestToast());
        order.confirmCardOrderPhoneNub.setText("13800000001");
        order.confirmCardOrderOkBtn.performClick();
        host.settle();
        String code = state.getAsJsonObject("smsCodes").get("13800000001").getAsString();
        // A wrong code that is sure to differ from the real one: 111111 if the real code is
        // 000000, otherwise 000000.
        order.confirmCardOrderCode.setText(code.equals("000000") ? "111111" : "000000");
        order.confirmBuyBtn.performClick();
        host.settle();
        // A wrong code leaves the form open.
        assertFalse(order.isFinishing());
        order.confirmCardOrderCode.setText(code);
        order.confirmBuyBtn.performClick();
        host.settle();
        // 1000 关爱币的卡，会员只有 500
        assertFalse(order.isFinishing());
        // Refused purchases change neither the balance nor the order list.
        assertEquals(500, state.getAsJsonArray("members").get(0).getAsJsonObject().get("point").getAsInt());
        assertEquals(0, state.getAsJsonArray("virtualOrders").size());

        // 1号店礼品卡已兑完：页面按钮不打开订单
        order.finish();
        // The gift card category is opened from its own home tile; this card has nothing left in
        // stock.
        main.findViewById(R.id.shopOneLay).performClick();
        CardActivity giftCards = (CardActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        tapCard(host, giftCards.cardListview, "1号店礼品卡 100元");
        page = ((CardDetailsActivity) host.followStarts().get(0)).cardDetailWebView;
        // loadPage returns the page content, which marks the card as sold out.
        assertTrue(host.loadPage(page).contains("已兑完"));
        host.tapPageButton(page, "exchange");
        // No activity is started, so the order form never opens.
        assertTrue(host.followStarts().isEmpty());
    }

    @Test
    public void trafficCardsLoadTheirSecondPageAndStopAtTheEnd() throws Exception {
        AppHost host = new AppHost();
        CardActivity cards = openTrafficCards(host);
        // The first page holds ten cards.
        assertEquals(10, cards.cardListview.getAdapter().getCount() - cards.cardListview.getHeaderViewsCount() - cards.cardListview.getFooterViewsCount());
        // 滑到底：加载第二页；再滑到底：已是最后一页，不再请求
        for (int i = 0; i < 2; i++) {
            // Each swipe moves up from 90% to 18% of the list height, for example from 900 to 180
            // on a 1000-pixel list. It repeats until the last row before the footer is visible.
            do {
                swipe(cards.cardListview, cards.cardListview.getHeight() * 9 / 10, cards.cardListview.getHeight() * 9 / 50);
                host.pass(Duration.ofMillis(100));
            } while (cards.cardListview.getLastVisiblePosition() < cards.cardListview.getCount() - 2);
            // Real time must pass because the list waits about two seconds before requesting; on
            // the second round nothing is requested.
            Thread.sleep(2500);
            host.pass(Duration.ofMillis(100));
        }
        // The second page adds two cards, making 12; a third request would have changed nothing,
        // since this is the last page.
        assertEquals(12, cards.cardListview.getAdapter().getCount() - cards.cardListview.getHeaderViewsCount() - cards.cardListview.getFooterViewsCount());
        tapCard(host, cards.cardListview, "成都天府通 50元");
        GoodsDetailsActivity goods = (GoodsDetailsActivity) host.followStarts().get(0);
        // A traffic card opens as goods with JoinType 4 instead of a card detail page.
        assertEquals(312, goods.getIntent().getIntExtra("GoodsID", 0));
        assertEquals(4, goods.getIntent().getIntExtra("JoinType", 0));
        // 交通卡是商品：详情显示它，唯一的面值已选好，加入购物车
        assertEquals("成都天府通 50元", ((TextView) goods.findViewById(R.id.detailsTitleText)).getText().toString());
        goods.findViewById(R.id.addShoppingCartRay).performClick();
        host.settle();
        // The spec popup has only one face value, already selected, so OK adds it directly.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.SelectSpecOkBtn).performClick();
        host.settle();
        // The member's cart on the server gains an entry under this key.
        assertTrue(host.server.shop.list("members").get(0).getAsJsonObject().getAsJsonObject("cart").has("3121"));
    }

    @Test
    public void aRefreshWithoutNetworkEndsAndTheListStillLoadsItsSecondPage() throws Exception {
        AppHost host = new AppHost();
        CardActivity cards = openTrafficCards(host);
        // The refresh runs with the network down. It must still end, or the later load would not
        // start.
        host.offline(() -> CategoryActivityTest.pull(host, cards.cardListview));
        // 刷新失败后有网了：滑到底仍加载第二页
        CategoryActivityTest.loadMore(host, cards.cardListview);
        assertEquals(12, cards.cardListview.getAdapter().getCount() - cards.cardListview.getHeaderViewsCount() - cards.cardListview.getFooterViewsCount());
    }

    /** Scrolls to the list row that shows the card of that name and taps it, as a user would. */
    static void tapCard(AppHost host, ListView list, String name) {
        // Positions include header and footer rows; the instanceof check skips them.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof CardItemBean && name.equals(((CardItemBean) item).getName())) {
                list.setSelection(i);
                host.pass(Duration.ofMillis(100));
                // Children exist only for visible rows, so the view is found by subtracting the
                // first visible position; setSelection above makes sure the row is on screen.
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, 0);
                host.settle();
                return;
            }
        }
        // Reached only when no row carries that name.
        fail("no row " + name);
    }

    /** Zhangwei logs in and opens the traffic cards from the home tab. */
    private static CardActivity openTrafficCards(AppHost host) throws Exception {
        Activity main = host.logInToMain("zhangwei", "zw123456");
        main.findViewById(R.id.transportationCardLay).performClick();
        CardActivity cards = (CardActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        return cards;
    }
}
