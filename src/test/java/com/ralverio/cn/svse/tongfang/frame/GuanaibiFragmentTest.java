/*
 * Checks the coin tab of the main screen. The test covers the balance text and its font, the paged
 * coin records in a RefreshListView, and expanding a record to list its goods. It also covers the
 * unread badge, the server's seen counter, loading the second page by swiping to the bottom, and
 * going back to page one when the tab is left and re-entered. The second test first makes a phone
 * top-up, so that it becomes the newest record. It then scrolls so that the top-up's row view is
 * reused, and checks that its expanded goods area is empty. rows and row turn list positions into
 * record counts and visible child views.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.swipe;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 关爱币标签：余额用 LeagueGothic 字体，明细每页 10 条、最新在前，点开一条看所购商品；未读角标消失；
 * 上拉加载第二页，回到标签时不会把同一页再加一遍；兑换话费的记录翻回来点开，不带别的记录的商品。
 */
@RunWith(RobolectricTestRunner.class)
public class GuanaibiFragmentTest {

    @Test
    public void coinTabShowsBalanceAndPagedHistoryAndClearsTheBadge() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // The badge shows before the tab is opened. Opening tab 2 hides it and stores a seen count
        // of 11 on the server member.
        assertEquals("new coin records", View.VISIBLE, MyApplication.coinBadgeView.getVisibility());

        GuanaibiFragment coins = (GuanaibiFragment) ShoppingCarFragmentTest.openTab(host, main, 2);
        assertEquals("500.00", coins.guanaibiSumText.getText().toString());
        assertEquals("fonts/LeagueGothic.ttf", shadowOf(coins.guanaibiSumText.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(View.GONE, MyApplication.coinBadgeView.getVisibility());
        JsonObject member = host.server.shop.list("members").get(0).getAsJsonObject();
        // 11 is the full record count: 10 on the first page and 1 on the second.
        assertEquals(11, member.getAsJsonObject("seen").get("coin").getAsInt());

        RefreshListView list = coins.transactionRecordListview;
        assertEquals(10, rows(list));
        // The newest record is read at list position 1, the same position that is passed to
        // performItemClick below.
        View newest = row(list, 1);
        assertEquals("购买商品", text(newest, R.id.coinDetailText));
        assertEquals("-99.80", text(newest, R.id.coinMoneyText));
        list.performItemClick(newest, 1, 0);
        host.pass(Duration.ofMillis(100));
        // The row is looked up again after the click and 100 ms of host time, instead of reusing
        // the newest view.
        LinearLayout goods = (LinearLayout) row(list, 1).findViewById(R.id.coinDetailLay);
        assertEquals(View.VISIBLE, goods.getVisibility());
        assertEquals("赣南脐橙 5kg", text(goods.getChildAt(0), R.id.coinDetailTitleText));

        // 停在底部：加载第二页（最后一条）
        while (list.getLastVisiblePosition() < list.getCount() - 2) {
            swipe(list, list.getHeight() - 10, (list.getHeight() - 10) / 5);
            host.pass(Duration.ofMillis(100));
        }
        // the fragment waits 2 s on its own thread before it asks for the page
        for (int i = 0; i < 40 && rows(list) < 11; i++) {
            Thread.sleep(100);
            host.pass(Duration.ofMillis(100));
        }
        assertEquals(11, rows(list));

        // 换到“我的”再回来：重新读第一页，而不是再加一遍第二页
        main.findViewById(R.id.myfragment_fourth_iv).performClick();
        host.settle();
        main.findViewById(R.id.myfragment_third_iv).performClick();
        host.pass(Duration.ofMillis(100));
        assertEquals(10, rows(list));
    }

    @Test
    public void aTopUpInARowThatShowedAnOrderShowsNoGoods() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // Exchanging the first fare option for a phone number adds a top-up record, which then
        // leads the coin list.
        main.findViewById(R.id.telephoneFareLay).performClick();
        PhoneFareActivity fare = (PhoneFareActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        fare.rechargePhoneEditText.setText("13800000001");
        fare.telephoneFareGridView.performItemClick(fare.telephoneFareGridView.getChildAt(0), 0, 0);
        host.settle();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.confirmFareBtn).performClick();
        host.settle();
        ((ExchangeSuccessActvity) host.followStarts().get(0)).showHomeBtn.performClick();
        host.settle();
        host.resumeTop();

        // 话费是最新的一条；往下翻再翻回来，它落在别的记录用过的行里
        RefreshListView list = ((GuanaibiFragment) ShoppingCarFragmentTest.openTab(host, main, 2)).transactionRecordListview;
        // The list is scrolled down until the first visible position is at least 5, then back
        // until it is at most 1. Row 1 is then shown in a view that earlier held another record.
        while (list.getFirstVisiblePosition() < 5) {
            swipe(list, list.getHeight() - 10, 10);
            host.pass(Duration.ofMillis(100));
        }
        while (list.getFirstVisiblePosition() > 1) {
            swipe(list, 10, list.getHeight() / 2);
            host.pass(Duration.ofMillis(100));
        }
        View topUp = row(list, 1);
        assertTrue(text(topUp, R.id.coinDetailText).startsWith("兑换"));
        list.performItemClick(topUp, 1, 0);
        host.pass(Duration.ofMillis(100));
        LinearLayout goods = (LinearLayout) row(list, 1).findViewById(R.id.coinDetailLay);
        assertEquals(View.VISIBLE, goods.getVisibility());
        // The goods area is expanded but has no child views, so no goods from the row's earlier
        // record remain.
        assertEquals(0, goods.getChildCount());
    }

    private static int rows(RefreshListView list) {
        // Adapter count minus the header and footer views is the number of coin records in the
        // list.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(RefreshListView list, int position) {
        // Only the visible rows are children, so the position is offset by the first visible
        // position.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }


}
