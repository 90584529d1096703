/*
 * Checks the product reviews screen against the seeded reviews of goods 104 and 101. Each step
 * opens the screen with a goods id through open, reads the list through rows, and loads more pages
 * through pullUp. rows unwraps the adapter that the pull-to-refresh list wraps around its header
 * views. The host field must be set before open or pullUp runs, since both use it.
 */
package com.ralverio.cn.svse.tongfang.evaluate;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentDataResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 商品的全部评价：全部、好评、中评、差评四个标签（后三个带条数），每页 20 条，上拉加载下一页；评价的是商品详情页传来的商品。
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
    private AppHost host;

    @Test
    public void aProductsReviewsShowTheFourRanksWithTheirCountsAndComeInPages() throws Exception {
        host = new AppHost();
        // Goods 104 has 13 + 5 + 4 = 22 reviews, so the first page holds 20 and the second pull
        // adds the remaining 2.
        EvaluateActivity reviews = open(104);
        assertEquals("全部", reviews.all.getText().toString());
        assertEquals("好评(13)", reviews.good.getText().toString());
        assertEquals("中评(5)", reviews.middle.getText().toString());
        assertEquals("差评(4)", reviews.bad.getText().toString());
        assertEquals(20, rows(reviews).getCount());
        ListView list = reviews.evaluate_listview.getRefreshableView();
        // getChildAt counts header views too, so the first review's row sits at the header count.
        assertEquals("lina", ((TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.commentNameText)).getText().toString());

        pullUp(reviews.evaluate_listview);
        assertEquals("第二页的两条接在后面", 22, rows(reviews).getCount());
        // A third pull finds nothing past row 22, so the list stays at 22 and the toast appears.
        pullUp(reviews.evaluate_listview);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(22, rows(reviews).getCount());

        int[] tabs = {R.id.bad, R.id.middle, R.id.good};
        int[] counts = {4, 5, 13};
        // Sums over the three rank tabs, which together cover all 22 reviews: bad takes scores up
        // to 2, middle takes 3 or 4, and good takes only 5.
        int anonymous = 0;
        for (int t = 0; t < tabs.length; t++) {
            reviews.findViewById(tabs[t]).performClick();
            host.settle();
            ListAdapter rows = rows(reviews);
            assertEquals(counts[t], rows.getCount());
            for (int i = 0; i < rows.getCount(); i++) {
                CommentDataResultBean row = (CommentDataResultBean) rows.getItem(i);
                int score = row.getScore();
                assertTrue(t == 0 ? score <= 2 : t == 1 ? score == 3 || score == 4 : score == 5);
                anonymous += "匿名用户".equals(row.getUname()) ? 1 : 0;
            }
        }
        assertEquals("匿名的评价不显示评价人", 4, anonymous);

        // Goods 101 has just one review, a middle one, so the all tab lists one row.
        reviews = open(101);
        assertEquals("好评(0)", reviews.good.getText().toString());
        assertEquals("中评(1)", reviews.middle.getText().toString());
        assertEquals(1, rows(reviews).getCount());
        assertEquals("米很香，煮粥也好", ((CommentDataResultBean) rows(reviews).getItem(0)).getRemark());
    }

    /** Opens the reviews as the goods details' "查看全部评论" does. */
    private EvaluateActivity open(int goodsId) {
        EvaluateActivity reviews = (EvaluateActivity) host.start(new Intent(host.app, EvaluateActivity.class).putExtra("GoodsID", goodsId));
        host.pass(Duration.ofMillis(100));
        return reviews;
    }

    private static ListAdapter rows(EvaluateActivity reviews) {
        return ((HeaderViewListAdapter) reviews.evaluate_listview.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    /** Swipes the list up, slowly, until its end comes in and the last swipe pulls it beyond, then lets go. */
    static void pullUp(AppHost host, PullToRefreshListView refresh) {
        // Stops as soon as the list starts refreshing, or after 20 swipes if it never does.
        for (int swipe = 0; swipe < 20 && !refresh.isRefreshing(); swipe++) {
            swipe(refresh, refresh.getHeight() - 10, 10);
            host.pass(Duration.ofMillis(100));
        }
        // Leaves a second for the page load and the list update before the caller counts rows.
        host.pass(Duration.ofSeconds(1));
    }

    private void pullUp(PullToRefreshListView refresh) {
        // Delegates to the static form, which MyEvaluateActivityTest calls with its own host.
        pullUp(host, refresh);
    }
}
