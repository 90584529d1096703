/*
 * Checks the idle-goods search screen, opened from the main screen's search view. Typing a keyword
 * into et_new_key and settling runs the search, and titles reads the results from the
 * pull-to-refresh list's adapter. choose switches the kind filter through its popup menu. The
 * second test pulls up on the empty list and checks that the screen stays open and the loading
 * state ends.
 */
package com.ralverio.cn.svse.tongfang.idle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzResultsBean;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 搜索闲置：按关键字找已发布的转让和求购，可只看转让或求购；没有结果时显示提示。
 */
@RunWith(RobolectricTestRunner.class)
public class SeekActivtiyTest {

    @Test
    public void aKeywordFindsPostsOfBothKindsOrOfTheChosenKindAndNothingFoundShowsTheHint() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // 标题栏的“搜索”在各个标签页上都隐藏着（见报告），这里按它连着的点击打开
        main.findViewById(R.id.tv_search).performClick();
        SeekActivtiy seek = (SeekActivtiy) host.followStarts().get(0);
        PullToRefreshListView list = (PullToRefreshListView) seek.findViewById(R.id.order_listview);

        ((EditText) seek.findViewById(R.id.et_new_key)).setText("二手");
        host.settle();
        // Two posts match the keyword, one of each kind.
        assertEquals("[二手微波炉, 求购二手显示器]", titles(list));

        // Kind 2 keeps only the wanted post and kind 1 only the transfer, both within the same
        // keyword.
        choose(host, seek, 2);
        assertEquals("[求购二手显示器]", titles(list));
        choose(host, seek, 1);
        assertEquals("[二手微波炉]", titles(list));
        // 显示发布的那天（种子里的秒数，手机的时区）
        long posted = host.server.shop.data.getAsJsonArray("idles").get(6).getAsJsonObject().get("data_time").getAsLong();
        android.widget.ListView rows = list.getRefreshableView();
        // The first data row comes after the header views; its time text begins with the
        // yyyy-MM-dd date in the default time zone.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(posted * 1000)),
                AppHost.text(rows.getChildAt(rows.getHeaderViewsCount()), R.id.tv_time_views).substring(0, 10));
        assertEquals(View.GONE, seek.findViewById(R.id.no_seek).getVisibility());

        ((EditText) seek.findViewById(R.id.et_new_key)).setText("PS5");
        host.settle();
        // A keyword with no match empties the list and shows the no_seek hint.
        assertEquals("[]", titles(list));
        assertEquals(View.VISIBLE, seek.findViewById(R.id.no_seek).getVisibility());
    }

    @Test
    public void pullingUpBeforeAnySearchKeepsTheScreenAndEndsTheLoading() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        main.findViewById(R.id.tv_search).performClick();
        SeekActivtiy seek = (SeekActivtiy) host.followStarts().get(0);
        PullToRefreshListView list = (PullToRefreshListView) seek.findViewById(R.id.order_listview);

        // 还没输入关键字，列表是空的，就上拉加载更多
        AppHost.swipe(list, list.getHeight() - 10, 10);
        host.pass(java.time.Duration.ofSeconds(1));
        assertFalse(seek.isFinishing());
        // The list must leave its refreshing state even though there was nothing to load.
        assertFalse(list.isRefreshing());
    }

    /** Opens the kind menu and taps 全部 (0), 转让 (1) or 求购 (2). */
    private static void choose(AppHost host, SeekActivtiy seek, int kind) {
        seek.findViewById(R.id.iv_choose).performClick();
        // settle lets the popup show before it is looked up.
        host.settle();
        ViewGroup menu = (ViewGroup) shadowOf(host.app).getLatestPopupWindow().getContentView();
        menu.getChildAt(kind).findViewById(R.id.tv_content).performClick();
        host.settle();
    }

    private static String titles(PullToRefreshListView list) {
        // The list view wraps the adapter in a HeaderViewListAdapter once it has headers;
        // unwrapping it makes count and positions cover only real results.
        ListAdapter rows = list.getRefreshableView().getAdapter();
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            // Each item is an XzResultsBean; the titles are joined as [a, b] so a whole list
            // compares as one string.
            titles.append(i == 0 ? "" : ", ").append(((XzResultsBean) rows.getItem(i)).getTitle());
        }
        return "[" + titles + "]";
    }
}
