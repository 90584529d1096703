/*
 * Checks RefreshListView's pull-to-refresh and load-more. The test swipes a 40-row list inside a
 * plain activity and records each listener call in order. A refresh needs a pull longer than a
 * threshold measured in density-independent units. Load-more fires when the list stops near its
 * end, and it does not fire again until setOnLoadMoreComplete is called.
 */
package com.ralverio.cn.svse.tongfang.refreshlistview;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralverio.cn.svse.tongfang.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表的下拉刷新和上拉加载：拉过头部高度松手才刷新；停在底部加载更多，加载完成前不再触发。
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshListViewTest {

    @Test
    public void pullRefreshesAndStoppingAtTheBottomLoadsMoreOnce() throws Exception {
        AppHost host = new AppHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity, null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 40; i++) {
            rows.add("订单 " + i);
        }
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
        final List<String> calls = new ArrayList<String>();
        list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }
        });
        list.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });
        // The 300 by 600 size holds only part of the 40 rows, so the list must scroll to reach its
        // end.
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 600));
        host.pass(Duration.ofMillis(100));
        // Pull distances are scaled by density: 60 dp is too short to refresh, while 300 dp goes
        // past the header and refreshes.
        float density = activity.getResources().getDisplayMetrics().density;

        swipe(list, 10, 10 + 60 * density);
        assertEquals("a short pull does nothing", "[]", calls.toString());
        swipe(list, 10, 10 + 300 * density);
        assertEquals("[refresh]", calls.toString());
        // Ends the refresh so that later swipes are not taken as part of it.
        list.setOnRefreshComplete();

        // An upward swipe from y 550 to 50 scrolls the list down.
        swipe(list, 550, 50);
        host.pass(Duration.ofMillis(100));
        assertEquals("not at the bottom yet", "[refresh]", calls.toString());
        // Scrolls until the last visible row is at least the second to last, where load-more
        // fires.
        while (list.getLastVisiblePosition() < list.getCount() - 2) {
            swipe(list, 550, 50);
            host.pass(Duration.ofMillis(100));
        }
        assertEquals("[refresh, more]", calls.toString());
        swipe(list, 550, 50);
        host.pass(Duration.ofMillis(100));
        assertEquals("no second load while one runs", "[refresh, more]", calls.toString());
        // Once loading is marked complete, the next stop at the bottom loads again.
        list.setOnLoadMoreComplete();
        swipe(list, 550, 50);
        host.pass(Duration.ofMillis(100));
        assertEquals("[refresh, more, more]", calls.toString());
    }

}
