/*
 * Walks the compare-price flow through AppHost. The test logs in, opens a goods detail from the
 * hot-sale grid or a banner, checks whether the compare row shows, opens the shop list and taps a
 * shop. Each new screen is the first entry of host.followStarts() after the tap that started it,
 * so the steps must run in this order. The web page that ends the flow is loaded through
 * host.loadPage, and its body and title bar are checked.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 比价：有别家价格的商品详情里出现比价一行，列出各家价格，点一家在网页里打开它的商品页。
 */
@RunWith(RobolectricTestRunner.class)
public class ComparePriceActivityTest {

    @Test
    public void listsTheOtherShopsAndOpensTheChosenOne() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // 大米没有别家价格
        GridView hot = (GridView) main.findViewById(R.id.ygHomeHotSaleGridview);
        // Grid position 1 is the rice goods, which the assertion below shows has no compare row.
        // The item id passed is the same as the position.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        GoodsDetailsActivity details = (GoodsDetailsActivity) host.followStarts().get(0);
        assertEquals(View.GONE, details.findViewById(R.id.priceCheckLay).getVisibility());

        // Banner 1 opens the earphones. This is the goods the rest of the test uses, because its
        // compare row is visible.
        HomeTfFragmentTest.tapBanner(host, main, 1);
        details = (GoodsDetailsActivity) host.followStarts().get(0);
        assertEquals("蓝牙耳机", text(details, R.id.detailsTitleText));
        assertEquals(View.VISIBLE, details.findViewById(R.id.priceCheckLay).getVisibility());
        details.findViewById(R.id.priceCheckLay).performClick();
        ComparePriceActivity compare = (ComparePriceActivity) host.followStarts().get(0);
        // Lets 100 ms of host time pass before the list is read, so the count of 2 below is taken
        // after the compare screen has had its turn to fill it.
        host.pass(Duration.ofMillis(100));
        ListView shops = (ListView) compare.findViewById(R.id.comparePriceListview);
        assertEquals(2, shops.getCount());
        assertEquals("京东", text(shops.getChildAt(0), R.id.comparePriceItemText));
        // The price text is the full-width yuan sign (U+FFE5), a tab, and then the price with two
        // decimals, so 229 shows as 229.00.
        assertEquals("\uFFE5\t229.00", text(shops.getChildAt(0), R.id.comparePriceItemPriceText));
        assertEquals("天猫", text(shops.getChildAt(1), R.id.comparePriceItemText));

        // Tapping row 1, the second shop, must do two things: finish the compare screen and start
        // the web screen. The web screen's extras carry that shop's page URL and Type 2.
        shops.performItemClick(shops.getChildAt(1), 1, 1);
        assertTrue(compare.isFinishing());
        // 天猫的商品页打开，网页标题显示在标题栏
        WebActivity web = (WebActivity) host.followStarts().get(0);
        assertEquals("https://www.app.example/compare/tmall/104", web.getIntent().getStringExtra("WebUrl"));
        assertEquals(2, web.getIntent().getIntExtra("Type", 0));
        // The loaded page carries the second shop's own price, 239.00, which differs from the
        // 229.00 listed for the first shop.
        assertTrue(host.loadPage((WebView) web.findViewById(R.id.drumbeatingWebView)).contains("\uFFE5239.00"));
        assertEquals("天猫 蓝牙耳机", text(web, R.id.titleName));
    }
}
