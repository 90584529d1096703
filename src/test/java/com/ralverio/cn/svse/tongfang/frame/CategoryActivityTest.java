/*
 * Opens a channel from the first home poster and checks its paging through the list's wrapped
 * adapter, the coin-rule web page, and moves to and from goods details. The package helpers
 * tapRow, goods, loadMore and pull are also used by the card tests. loadMore and pull send real
 * touch swipes, sleep past the list's two-second delay, then pump the main looper twice.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.entity.ChanneGoodBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 频道商品列表：首页的海报打开，每页 10 件，上拉加载下一页、到最后一页为止，下拉刷新回到第一页；
 * 关爱币卡片显示会员的关爱币和有效期。
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void listsAChannelTenGoodsAPageWithTheCoinCard() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ((ViewGroup) main.findViewById(R.id.ygPlaybillLay)).getChildAt(0).performClick();
        CategoryActivity category = (CategoryActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        assertEquals("生鲜食品", text(category, R.id.titleName));
        // The member's coin balance is 500.
        assertEquals("500", text(category, R.id.scoreNubText));
        // The message argument prints the actual text if the prefix does not match.
        assertTrue(text(category, R.id.scoreTime), text(category, R.id.scoreTime).startsWith("有效期至：2027-03-31"));
        assertEquals("关爱币专享商品只能用关爱币兑换", text(category, R.id.categoryHintText));
        ListView list = category.categoryContentListview;
        assertEquals(10, goods(list));

        loadMore(host, list);
        assertEquals(11, goods(list));
        // Position 0 is the refresh header, so position 11 holds the eleventh item, the only one
        // on page two.
        assertEquals("广西百香果 3kg", ((ChanneGoodBean) list.getItemAtPosition(11)).getName());
        // 已是最后一页：不再请求
        loadMore(host, list);
        assertEquals(11, goods(list));
        list.setSelection(0);
        host.pass(Duration.ofMillis(100));
        // The list is scrolled back to the top first, because a pull only refreshes from there;
        // the refresh keeps page one alone, 10 goods.
        pull(host, list);
        assertEquals(10, goods(list));
        // 下拉不是点按：手指下的商品不打开
        assertNull(shadowOf(host.app).getNextStartedActivity());

        // 关爱币规则：网页的标题显示在标题栏
        category.findViewById(R.id.helpInfoImgBtn).performClick();
        WebActivity web = (WebActivity) host.followStarts().get(0);
        assertEquals("https://www.app.example/pointrule.html", web.getIntent().getStringExtra("WebUrl"));
        host.loadPage((WebView) web.findViewById(R.id.drumbeatingWebView));
        // The title bar takes the loaded page's title.
        assertEquals("关爱币使用规则", text(web, R.id.titleName));

        // 商品详情返回列表；详情里的购物车图标关掉列表，首页切到购物车
        tapRow(host, list, 1);
        GoodsDetailsActivity details = (GoodsDetailsActivity) host.followStarts().get(0);
        // Goods opened from a channel carry JoinType 1.
        assertEquals(1, details.getIntent().getIntExtra("JoinType", 0));
        assertEquals("赣南脐橙 5kg", text(details, R.id.detailsTitleText));
        details.findViewById(R.id.titleReturnImgBtn).performClick();
        host.pass(Duration.ofMillis(100));
        assertFalse(category.isFinishing());
        tapRow(host, list, 2);
        details = (GoodsDetailsActivity) host.followStarts().get(0);
        details.findViewById(R.id.goodsDetailCartRay).performClick();
        host.settle();
        // The cart icon closes the category and leaves Global.currentPage at 1; the value is
        // static, so it outlives both screens.
        assertTrue(category.isFinishing());
        assertEquals(1, Global.currentPage);
    }

    /** 点列表的第 position 行（第 0 行是下拉刷新的头部）。 */
    static void tapRow(AppHost host, ListView list, int position) {
        list.setSelection(position);
        host.pass(Duration.ofMillis(100));
        // Scrolls first so that the row has a child view; the child index is the position minus
        // the first visible one.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** 列表里的商品数（不算头尾）。 */
    static int goods(ListView list) {
        // The cast holds only when the list wraps its adapter for headers or footers, as the
        // refresh header makes it do.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** 手指往上慢慢划到底，停下后等加载（列表等 2 秒再请求）。 */
    static void loadMore(AppHost host, ListView list) throws Exception {
        // Starts at 90% of the height and moves to a tenth of that; on a 900-pixel list that is
        // 810 to 90.
        int bottom = list.getHeight() * 9 / 10;
        // Stops after 20 swipes or once the last row, the footer, is visible, whichever comes
        // first.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            swipe(list, bottom, bottom / 9);
        }
        // 2.6 seconds of real time covers the list's two-second wait before it requests.
        Thread.sleep(2600);
        host.pass(Duration.ofMillis(100));
        // One pass runs the request and a second handles its result, so the rows are in place
        // before the caller counts them.
        host.pass(Duration.ofMillis(100));
    }

    /** 手指从列表顶上往下拉过头部再松开，等刷新（列表等 2 秒再请求）。 */
    static void pull(AppHost host, ListView list) throws Exception {
        // 300 dp in pixels, for example 600 at density 2, which is enough to pull past the header;
        // the drag starts 10 pixels from the top.
        float dy = 300 * list.getResources().getDisplayMetrics().density;
        swipe(list, 10, 10 + dy);
        Thread.sleep(2600);
        host.pass(Duration.ofMillis(100));
        host.pass(Duration.ofMillis(100));
    }
}
