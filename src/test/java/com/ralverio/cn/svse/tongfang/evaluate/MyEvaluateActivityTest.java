/*
 * Checks the logged-in member's own reviews. Each test logs the seeded member in through
 * LoginActivity with Type 1 before open starts MyEvaluateActivity. rows unwraps the list's header
 * adapter, row finds the first review's view after scrolling to the top, and review reads the flag
 * the server stores. Pages are loaded with EvaluateActivityTest.pullUp, using this test's host.
 */
package com.ralverio.cn.svse.tongfang.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.mycomment.MyCommentDataResultBean;
import com.ralverio.cn.svse.tongfang.frame.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 我的评价：全部与追评两个标签，每页 10 条，上拉加载；每条评价可切换匿名，切换保存在服务器上。
 */
@RunWith(RobolectricTestRunner.class)
public class MyEvaluateActivityTest {
    private AppHost host;

    @Test
    public void myReviewsShowAllAndFollowUpsAndTheAnonymousSwitchIsKept() throws Exception {
        host = new AppHost();
        Activity login = host.start(new Intent(host.app, LoginActivity.class).putExtra("Type", 1));
        host.logIn(login, "zhangwei", "zw123456");
        MyEvaluateActivity mine = open();
        // The member has 12 reviews, so the first page of 10 leaves 2 for the next pull.
        assertEquals(10, rows(mine).getCount());
        MyCommentDataResultBean newest = (MyCommentDataResultBean) rows(mine).getItem(0);
        assertEquals("五常大米 5kg", newest.getName());
        EvaluateActivityTest.pullUp(host, mine.lv_my_evaluate);
        assertEquals("zhangwei 的 12 条评价", 12, rows(mine).getCount());

        mine.rep_my_evaluate.performClick();
        host.settle();
        assertEquals("两条追评", 2, rows(mine).getCount());
        mine.all_my_evaluate.performClick();
        host.settle();
        // Back on the all tab the list holds 10 again: the first page, not all 12.
        assertEquals(10, rows(mine).getCount());

        // The toggle starts unselected. The test expects the first row to be review 23, whose
        // stored flag turns to "1" after the tap.
        ImageView anonymous = (ImageView) row(mine).findViewById(R.id.myCommentAnonymousImg);
        assertEquals(R.drawable.anonymous, shadowOf(anonymous.getDrawable()).getCreatedFromResId());
        anonymous.performClick();
        host.settle();
        assertEquals("1", review(23));
        assertEquals(R.drawable.anonymous_select, shadowOf(((ImageView) row(mine).findViewById(R.id.myCommentAnonymousImg)).getDrawable()).getCreatedFromResId());

        // Reopening loads the rows again, so the "1" read here is the stored flag and not the
        // earlier screen's state.
        mine = open();
        assertEquals("再进来仍是匿名", "1", ((MyCommentDataResultBean) rows(mine).getItem(0)).getIs_anonymous());
        row(mine).findViewById(R.id.myCommentAnonymousImg).performClick();
        host.settle();
        // A second tap turns the stored flag back to "0", and the remark is left as it was.
        assertEquals("0", review(23));
        assertEquals("米很香，煮粥也好", ((TextView) row(mine).findViewById(R.id.myCommentRemarkText)).getText().toString());
    }

    @Test
    public void aPullWithoutNetworkEndsAndTheNextPullBringsTheSecondPage() throws Exception {
        host = new AppHost();
        Activity login = host.start(new Intent(host.app, LoginActivity.class).putExtra("Type", 1));
        host.logIn(login, "zhangwei", "zw123456");
        MyEvaluateActivity mine = open();
        // Runs the pull while the host has no network. The list must not be left refreshing, and
        // it keeps its 10 rows.
        host.offline(() -> EvaluateActivityTest.pullUp(host, mine.lv_my_evaluate));
        assertFalse("没网时上拉：列表不停在加载中", mine.lv_my_evaluate.isRefreshing());
        assertEquals(10, rows(mine).getCount());
        // With the network back, the next pull yields 12 rows, which shows that the failed pull
        // did not move past page two.
        EvaluateActivityTest.pullUp(host, mine.lv_my_evaluate);
        assertEquals("有网再上拉，拿到的是第二页", 12, rows(mine).getCount());
    }

    /** Opens my reviews as the older "me" page does. */
    private MyEvaluateActivity open() {
        MyEvaluateActivity mine = (MyEvaluateActivity) host.start(new Intent(host.app, MyEvaluateActivity.class));
        host.pass(Duration.ofMillis(100));
        return mine;
    }

    private static ListAdapter rows(MyEvaluateActivity mine) {
        return ((HeaderViewListAdapter) mine.lv_my_evaluate.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** The first review's row on screen. */
    private View row(MyEvaluateActivity mine) {
        ListView list = mine.lv_my_evaluate.getRefreshableView();
        // Scrolling to the top makes the first visible position 0, so the child index equals the
        // header count.
        list.setSelection(0);
        host.pass(Duration.ofMillis(100));
        return list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    /** The review's anonymous flag as the server keeps it. */
    private String review(int commentId) {
        // Finds the review in the server's reviews table by comment_id and reads is_anonymous as a
        // string.
        return host.server.shop.find("reviews", "comment_id", commentId).get("is_anonymous").getAsString();
    }
}
