/*
 * Logs in and taps a channel cell on the home grid, then checks the category list it opens. The
 * checks cover the intent extras, one tab per category (tab views have ids 1000, 1001, …), and
 * per-tab paging of 10 with load-more and pull-to-refresh. Each page is an activity embedded in
 * the ViewPager, so every test first calls host.hostEmbeddedActivities(), and page() finds a
 * page's list by the catId extra of its embedded activity. Paging and row taps use
 * CategoryActivityTest's loadMore, pull, goods and tapRow. The card channel's page ends in a grid
 * of cards that open card or phone-top-up screens.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.frame.CategoryActivityTest.goods;
import static com.ralverio.cn.svse.tongfang.frame.CategoryActivityTest.loadMore;
import static com.ralverio.cn.svse.tongfang.frame.CategoryActivityTest.pull;
import static com.ralverio.cn.svse.tongfang.frame.CategoryActivityTest.tapRow;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * 首页的频道格打开分类列表：每个分类一个标签页，各页每页 10 件、上拉到最后一页、下拉刷新；
 * 卡券频道的页底是一排卡片。
 */
@RunWith(RobolectricTestRunner.class)
public class SortListActivityTest {

    @Test
    public void channelTabsListTheirCategoriesGoodsAndACardChannelItsCards() throws Exception {
        AppHost host = new AppHost();
        host.hostEmbeddedActivities();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        GridView channels = (GridView) main.findViewById(R.id.channelGridView);
        // Cell 3 is the fresh-food channel: type 1, channel 14.
        channels.performItemClick(channels.getChildAt(3), 3, 3);
        SortListActivity sortList = (SortListActivity) host.followStarts().get(0);
        assertEquals(1, sortList.getIntent().getIntExtra("TAGTypeID", 0));
        assertEquals(14, sortList.getIntent().getIntExtra("ChannelTagID", 0));
        host.pass(Duration.ofMillis(100));
        assertEquals("生鲜食品", text(sortList, R.id.titleName));
        // Tab views are found by the numeric ids 1000 and 1001, one per category in order.
        assertEquals("水果", text(sortList, 1000));
        assertEquals("进口", text(sortList, 1001));

        ListView fruits = page(sortList, "1401");
        // Pages hold 10 goods. The first load-more adds the one remaining item (11), and the
        // second finds nothing more, so the count stays 11.
        assertEquals(10, goods(fruits));
        loadMore(host, fruits);
        assertEquals(11, goods(fruits));
        loadMore(host, fruits);
        assertEquals(11, goods(fruits));
        // The list is scrolled back to the top before pulling, then the refresh drops it back to
        // the first page of 10.
        fruits.setSelection(0);
        host.pass(Duration.ofMillis(100));
        pull(host, fruits);
        assertEquals(10, goods(fruits));

        // Clicking tab view 1001 moves the pager to index 1.
        sortList.findViewById(1001).performClick();
        host.pass(Duration.ofMillis(100));
        assertEquals(1, sortList.mViewPager.getCurrentItem());
        ListView imported = page(sortList, "1402");
        assertEquals(3, goods(imported));

        sortList.findViewById(R.id.helpInfoImgBtn).performClick();
        // getNextStartedActivity reads the intent without following it, so no web screen is
        // created.
        Intent web = shadowOf(host.app).getNextStartedActivity();
        assertEquals("关爱币使用规则", web.getStringExtra("Title"));
        assertEquals("https://www.app.example/pointrule.html", web.getStringExtra("WebUrl"));

        // 商品详情的返回键回到分类列表，购物车图标关掉分类列表
        tapRow(host, imported, 1);
        GoodsDetailsActivity details = (GoodsDetailsActivity) host.followStarts().get(0);
        // Goods opened from this list carry JoinType 5.
        assertEquals(5, details.getIntent().getIntExtra("JoinType", 0));
        assertEquals("佳沛奇异果 12个", text(details, R.id.detailsTitleText));
        details.findViewById(R.id.titleReturnImgBtn).performClick();
        host.pass(Duration.ofMillis(100));
        assertTrue(details.isFinishing());
        assertFalse(sortList.isFinishing());
        tapRow(host, imported, 1);
        details = (GoodsDetailsActivity) host.followStarts().get(0);
        // The cart icon on goods detail closes the category list as well.
        details.findViewById(R.id.goodsDetailCartRay).performClick();
        host.settle();
        assertTrue(sortList.isFinishing());
        // currentPage 1 is the cart tab's index, the same index openTab uses.
        assertEquals(1, Global.currentPage);

        // 卡券频道：页底的卡片打开对应的卡券或话费充值
        main.findViewById(R.id.myfragment_first_iv).performClick();
        host.pass(Duration.ofMillis(100));
        // Cell 1 is the card channel, which the intent marks with type 3.
        channels.performItemClick(channels.getChildAt(1), 1, 1);
        sortList = (SortListActivity) host.followStarts().get(0);
        assertEquals(3, sortList.getIntent().getIntExtra("TAGTypeID", 0));
        host.pass(Duration.ofMillis(100));
        GridView cards = (GridView) page(sortList, "1201").findViewById(R.id.cardHorizontalGridview);
        assertEquals(3, cards.getCount());
        // Each row holds the expected target class, Type extra and CardID extra for card i. A 0
        // means the extra is absent or 0.
        Object[][] opens = {{CardActivity.class, 1, 1}, {PhoneFareActivity.class, 0, 0}, {CardActivity.class, 3, 3}};
        for (int i = 0; i < opens.length; i++) {
            cards.performItemClick(cards.getChildAt(i), i, i);
            Intent next = shadowOf(host.app).getNextStartedActivity();
            assertEquals(((Class<?>) opens[i][0]).getName(), next.getComponent().getClassName());
            assertEquals(opens[i][1], next.getIntExtra("Type", 0));
            assertEquals(opens[i][2], next.getIntExtra("CardID", 0));
        }
    }

    @Test
    public void aRefreshWithoutNetworkEndsAndTheListStillLoadsItsSecondPage() throws Exception {
        AppHost host = new AppHost();
        host.hostEmbeddedActivities();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        GridView channels = (GridView) main.findViewById(R.id.channelGridView);
        channels.performItemClick(channels.getChildAt(3), 3, 3);
        SortListActivity sortList = (SortListActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        ListView fruits = page(sortList, "1401");
        // host.offline runs the pull without network, so the refresh fails.
        host.offline(() -> pull(host, fruits));
        // 刷新失败后有网了：上拉仍加载第二页
        loadMore(host, fruits);
        assertEquals(11, goods(fruits));
    }

    @Test
    public void closingTheListDestroysItsPages() throws Exception {
        AppHost host = new AppHost();
        host.hostEmbeddedActivities();
        host.logInToMain("zhangwei", "zw123456");
        // The intent carries the same extras the fresh-food cell sent, so the list is built
        // without going through the home screen.
        Intent channel = new Intent(host.app, SortListActivity.class).putExtra("ChannelTagID", 14).putExtra("TAGTypeID", 1);
        ActivityController<SortListActivity> controller = Robolectric.buildActivity(SortListActivity.class, channel).setup();
        host.pass(Duration.ofMillis(100));
        // A page list's context is its embedded activity, which lets the test check that activity
        // after the host is destroyed.
        Activity fruits = (Activity) page(controller.get(), "1401").getContext();
        Activity imported = (Activity) page(controller.get(), "1402").getContext();
        controller.pause().stop().destroy();
        assertTrue(fruits.isDestroyed() && imported.isDestroyed());
        // Besides being destroyed, the page activities must leave CommonBaseActivity's static
        // activityHolder.
        assertFalse(CommonBaseActivity.activityHolder.contains(fruits) || CommonBaseActivity.activityHolder.contains(imported));
    }

    /** 标签页里分类 catId 的商品列表（各页是嵌在 ViewPager 里的 SortPageActivity）。 */
    private static ListView page(SortListActivity sortList, String catId) {
        ViewPager pager = sortList.mViewPager;
        // Only pages the pager has built are its children, so a tab not yet built is not found
        // here.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.sortPageList);
            if (catId.equals(((Activity) list.getContext()).getIntent().getStringExtra("catId"))) {
                return list;
            }
        }
        // No built page has that catId, so the test fails with a message naming it.
        throw new AssertionError("no page of category " + catId);
    }
}
