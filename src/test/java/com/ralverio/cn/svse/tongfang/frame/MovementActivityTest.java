/*
 * Walks from the home tab's activity channel, found by tag 6 on a cell's content text, to the
 * activity list, and from a row to its web page. Pages are driven through host.loadPage and
 * tapPageButton. Sign-ups are checked in the server data's activityRecords and travelRecords. Rows
 * are found by scrolling each position into view and matching the title text. The second test
 * checks that an ended activity is refused and that a server reset makes the page send the app
 * back to login: the web page and the list finish and the login flag is cleared.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 员工活动：首页活动频道 → 活动列表 → 活动网页报名（网页拿到用户和活动）；员工出游 → 景点选择 → 线路网页报名；
 * 登录失效时网页通知 App 回到登录页。
 */
@RunWith(RobolectricTestRunner.class)
public class MovementActivityTest {

    @Test
    public void memberSignsUpForAnActivityAndAnOutingOnTheirPages() throws Exception {
        AppHost host = new AppHost();
        JsonObject state = host.server.shop.data;
        Activity main = host.logInToMain("zhangwei", "zw123456");
        MovementActivity events = openActivities(host, main);
        assertEquals("员工活动", events.titleName.getText().toString());
        assertEquals("报名中", state(host, events.movementListview, R.id.movementTitleTextview, "春季羽毛球赛", R.id.movementStateTextview));
        assertEquals("已结束", state(host, events.movementListview, R.id.movementTitleTextview, "年会节目征集", R.id.movementStateTextview));

        tapRow(host, events.movementListview, R.id.movementTitleTextview, "春季羽毛球赛");
        WebActivity web = (WebActivity) host.followStarts().get(0);
        WebView page = (WebView) web.findViewById(R.id.drumbeatingWebView);
        assertEquals("https://www.shop.example/shop/activity.html", shadowOf(page).getLastLoadedUrl());
        host.loadPage(page);
        assertEquals("员工活动", AppHost.text(web, R.id.titleName));
        // After the page loads, the app hands it data by loading a
        // javascript:testJsCallAndroid('…') URL. The regex keeps the single-quoted argument and
        // parses it as JSON, whose keys include activityId and urseId as spelled.
        JsonObject handed = JsonParser.parseString(shadowOf(page).getLastLoadedUrl().replaceFirst("^javascript:testJsCallAndroid\\('(.*)'\\)$", "$1")).getAsJsonObject();
        assertEquals("501", handed.get("activityId").getAsString());
        assertEquals(PreferencesUtils.getString(web, "user_id"), handed.get("urseId").getAsString());
        host.tapPageButton(page, "signUp");
        // The sign-up record must hold activity 501 and member id 1 for the logged-in member.
        JsonObject record = state.getAsJsonArray("activityRecords").get(0).getAsJsonObject();
        assertEquals(501, record.get("activity_id").getAsInt());
        assertEquals(1, record.get("member_id").getAsInt());
        web.finish();

        // The 员工出游 row opens TourismActivity, a second list, instead of a web page. Its own rows
        // then open travel.html.
        tapRow(host, events.movementListview, R.id.movementTitleTextview, "员工出游");
        TourismActivity outings = (TourismActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        assertEquals("已结束", state(host, outings.tourismListview, R.id.tourismTitleTextview, "千岛湖三日游", R.id.tourismStateTextview));
        tapRow(host, outings.tourismListview, R.id.tourismTitleTextview, "北戴河两日游");
        web = (WebActivity) host.followStarts().get(0);
        page = (WebView) web.findViewById(R.id.drumbeatingWebView);
        assertEquals("https://www.shop.example/shop/travel.html", shadowOf(page).getLastLoadedUrl());
        host.loadPage(page);
        assertEquals("出游线路", AppHost.text(web, R.id.titleName));
        host.tapPageButton(page, "signUp");
        assertEquals(601, state.getAsJsonArray("travelRecords").get(0).getAsJsonObject().get("travel_id").getAsInt());
        web.finish();
        outings.finish();

        // 刷新活动列表：已报名
        events.finish();
        events = openActivities(host, main);
        assertEquals("已报名", state(host, events.movementListview, R.id.movementTitleTextview, "春季羽毛球赛", R.id.movementStateTextview));
    }

    @Test
    public void anEndedActivityRefusesAndAnExpiredLoginLeadsBackToLogin() throws Exception {
        AppHost host = new AppHost();
        JsonObject state = host.server.shop.data;
        MovementActivity events = openActivities(host, host.logInToMain("zhangwei", "zw123456"));
        tapRow(host, events.movementListview, R.id.movementTitleTextview, "年会节目征集");
        WebActivity web = (WebActivity) host.followStarts().get(0);
        WebView page = (WebView) web.findViewById(R.id.drumbeatingWebView);
        host.loadPage(page);
        // tapPageButton returns the response text. "status":0 means the ended activity was
        // refused: no record is added and the page stays open.
        assertTrue(host.tapPageButton(page, "signUp").contains("\"status\":0"));
        assertEquals(0, state.getAsJsonArray("activityRecords").size());
        assertFalse(web.isFinishing());
        web.finish();

        tapRow(host, events.movementListview, R.id.movementTitleTextview, "春季羽毛球赛");
        web = (WebActivity) host.followStarts().get(0);
        page = (WebView) web.findViewById(R.id.drumbeatingWebView);
        host.loadPage(page);
        // 服务器重启，登录状态丢失
        host.server.shop.reset();
        assertTrue(host.tapPageButton(page, "signUp").contains("user no login"));
        assertTrue(web.isFinishing());
        assertTrue(events.isFinishing());
        assertTrue(host.followStarts().get(0) instanceof LoginActivity);
        assertEquals(0, state.getAsJsonArray("activityRecords").size());
        assertFalse(host.app.getSharedPreferences("tf_login_flag", 0).getBoolean("flag", true));
    }

    /** Taps the home tab's activity channel. */
    static MovementActivity openActivities(AppHost host, Activity main) {
        // Only cells currently laid out in the grid are searched. The click passes id 0 and the
        // cell's index among the grid's children as its position.
        host.pass(Duration.ofMillis(100));
        GridView channels = (GridView) main.findViewById(R.id.channelGridView);
        for (int i = 0; i < channels.getChildCount(); i++) {
            View cell = channels.getChildAt(i);
            if (Integer.valueOf(6).equals(cell.findViewById(R.id.ygChannelContentText).getTag())) {
                channels.performItemClick(cell, i, 0);
                host.settle();
            }
        }
        MovementActivity events = (MovementActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        return events;
    }

    /** Scrolls to the row whose title shows that text and taps it, as a user would. */
    static void tapRow(AppHost host, ListView list, int titleId, String title) {
        // getPositionForView gives the adapter position of the row found, so the click reports the
        // same position a real tap would.
        View row = row(host, list, titleId, title);
        list.performItemClick(row, list.getPositionForView(row), 0);
        host.settle();
    }

    private static String state(AppHost host, ListView list, int titleId, String title, int stateId) {
        return ((TextView) row(host, list, titleId, title).findViewById(stateId)).getText().toString();
    }

    private static View row(AppHost host, ListView list, int titleId, String title) {
        // Selects each position in turn and waits 100 ms. The row's child index is then its
        // position minus the first visible position, and it is null when that row is not laid out.
        // fail always throws, so the return after it only satisfies the compiler.
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            host.pass(Duration.ofMillis(100));
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            TextView text = row == null ? null : (TextView) row.findViewById(titleId);
            if (text != null && title.equals(text.getText().toString())) {
                return row;
            }
        }
        fail("no row " + title);
        return null;
    }
}
