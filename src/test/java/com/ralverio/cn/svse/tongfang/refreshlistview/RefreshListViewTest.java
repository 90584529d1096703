package com.ralverio.cn.svse.tongfang.refreshlistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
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
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 600));
        host.pass(Duration.ofMillis(100));
        float density = activity.getResources().getDisplayMetrics().density;

        pull(list, 60 * density);
        assertEquals("a short pull does nothing", "[]", calls.toString());
        pull(list, 300 * density);
        assertEquals("[refresh]", calls.toString());
        list.setOnRefreshComplete();

        swipeUp(list);
        host.pass(Duration.ofMillis(100));
        assertEquals("not at the bottom yet", "[refresh]", calls.toString());
        while (list.getLastVisiblePosition() < list.getCount() - 2) {
            swipeUp(list);
            host.pass(Duration.ofMillis(100));
        }
        assertEquals("[refresh, more]", calls.toString());
        swipeUp(list);
        host.pass(Duration.ofMillis(100));
        assertEquals("no second load while one runs", "[refresh, more]", calls.toString());
        list.setOnLoadMoreComplete();
        swipeUp(list);
        host.pass(Duration.ofMillis(100));
        assertEquals("[refresh, more, more]", calls.toString());
    }

    /** A slow finger swipe up by most of the list's height, lifted after a pause (no fling). */
    private static void swipeUp(RefreshListView list) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 550, 0));
        for (int i = 1; i <= 20; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 40, MotionEvent.ACTION_MOVE, 100, 550 - 25 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1500, MotionEvent.ACTION_MOVE, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1600, MotionEvent.ACTION_UP, 100, 50, 0));
    }

    /** A finger pulling the list down by dy pixels from its top, then letting go. */
    private static void pull(RefreshListView list, float dy) {
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE, 100, 10 + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
    }
}
