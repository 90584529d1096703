/*
 * Opens the idle market from home channel cell 4 and checks its two tabs. The sell list sits in
 * the activity layout and the buy list inside the tab pager's second page. Each keeps its own
 * rows, and load-more appends only to the list it was triggered on. A row opens a detail screen
 * whose phone entry starts a call. rows() unwraps the list's header/footer adapter so counts are
 * data rows only. loadMore swipes to the end and then waits out the screen's loading delay.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 闲置交换：首页频道打开，转让和求购两页各自分页，加载更多接在所属的页上；点一行看详情，点电话直接拨打。
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveUnusedActivityTest {

    @Test
    public void theHomeChannelOpensBothTabsWhosePagesLoadIntoTheirOwnListAndARowShowsItsDetail() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        host.pass(Duration.ofMillis(100));
        GridView channels = (GridView) main.findViewById(R.id.channelGridView);
        channels.performItemClick(channels.getChildAt(4), 4, 4);
        LeaveUnusedActivity market = (LeaveUnusedActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        RefreshListView sell = (RefreshListView) market.findViewById(R.id.leaveUnusedListview);
        // The buy list is looked up inside the pager's second child, because it lives on that page
        // rather than in the activity's own layout.
        RefreshListView buy = (RefreshListView) ((ViewPager) market.findViewById(R.id.tabViewPager)).getChildAt(1).findViewById(R.id.idleBuyListview);
        // The first pages hold 10 sell rows and 3 buy rows. One load-more takes sell to 12 while
        // buy stays 3. A second load adds nothing, so the second sell page, with 2 rows, is the
        // last.
        assertEquals(10, rows(sell).getCount());
        assertEquals(3, rows(buy).getCount());
        assertEquals("求购考研资料", ((TextView) rows(buy).getView(2, null, buy).findViewById(R.id.idleTitleText)).getText().toString());

        // 转让页滑到底加载第二页：两行接在转让页上，求购页不变；再滑到底已是最后一页
        loadMore(host, sell);
        assertEquals(12, rows(sell).getCount());
        assertEquals(3, rows(buy).getCount());
        assertEquals("吉他入门款", ((TextView) rows(sell).getView(11, null, sell).findViewById(R.id.idleTitleText)).getText().toString());
        loadMore(host, sell);
        assertEquals(12, rows(sell).getCount());

        // 第一行是最新的转让：两张图、价格、成色、联系人和电话
        sell.setSelection(0);
        host.pass(Duration.ofMillis(100));
        // Position 1 is the first data row, with the list's header at position 0. The child index
        // subtracts the first visible position reached after setSelection(0).
        sell.performItemClick(sell.getChildAt(1 - sell.getFirstVisiblePosition()), 1, 0);
        IdleDetailsActivity detail = (IdleDetailsActivity) host.followStarts().get(0);
        assertEquals("九成新山地自行车", text(detail, R.id.idleGoodsName));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.idleDeatilsImgsViewPager)).getAdapter().getCount());
        assertEquals("680.00", text(detail, R.id.idlePriceText));
        assertEquals("九成新", text(detail, R.id.oldLevelText));
        assertEquals("张伟", text(detail, R.id.linkmanText));
        // The phone entry must start ACTION_CALL with the linkman's number as a tel: URI, not a
        // dialer screen.
        detail.findViewById(R.id.callPhoneLay).performClick();
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
    }

    static ListAdapter rows(ListView list) {
        // The ListView's adapter is a HeaderViewListAdapter. The wrapped adapter counts only data
        // rows, so a count of 10 means ten items.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }


    /** Swipes up until the list stops at its end, then waits out the screen's two seconds of loading. */
    static void loadMore(AppHost host, RefreshListView list) throws Exception {
        // Swipes up at most 10 times, stopping once the last visible position reaches count − 2.
        // Then it sleeps 2.3 s of real time, a little over the two-second load, and settles.
        for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 2; i++) {
            swipe(list, list.getHeight() - 10, 10);
            host.pass(Duration.ofMillis(100));
        }
        Thread.sleep(2300);
        host.settle();
        host.pass(Duration.ofMillis(100));
    }
}
