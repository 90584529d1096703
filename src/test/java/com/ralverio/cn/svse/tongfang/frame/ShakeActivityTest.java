/*
 * Tests the shake lottery screen against the shop server's lottery record, and each test sets its
 * start and end times relative to the real clock. tapShakeBanner opens the screen from the third
 * home banner, and host.shake simulates shakes. waitForResult polls until the result popup shows,
 * because the app asks for the result by wall-clock time. The tests cover a winning run, shakes
 * outside the lottery window, and the polling across pause, stop and restart. They also cover
 * requests made while the network is off.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

/**
 * 摇一摇：首页摇一摇广告 → 活动进行中摇手机计数（显示次数为摇动次数的 1.5 倍）→ 结束后弹出排名和关爱币；
 * 未开始时摇动不计数，没摇过的人在结束后看到“没有摇中”。
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @Test
    public void memberShakesWhileTheLotteryRunsAndWinsCoins() throws Exception {
        AppHost host = new AppHost();
        JsonObject state = host.server.shop.data;
        JsonObject lottery = state.getAsJsonObject("lottery");
        host.fitAccelerometer();
        Activity main = host.logInToMain("zhangwei", "zw123456");
        // The times come from the real clock: the lottery began a second ago and ends eight
        // seconds later in wall time.
        long now = System.currentTimeMillis();
        lottery.addProperty("startTime", now - 1000);
        lottery.addProperty("endTime", now + 8000);
        ShakeActivity shake = tapShakeBanner(host, main);
        // The count area is visible because the lottery is running.
        assertEquals(View.VISIBLE, shake.shakeNubLay.getVisibility());

        host.shake(6);
        // Six shakes show as 9, the 1.5 factor from the class comment: 6 × 1.5 = 9.
        assertEquals("9", ((TextView) shake.findViewById(R.id.shakeNotStartNubTextView)).getText().toString());
        PopupWindow result = waitForResult(host);
        // The server stores the displayed 9 under key "1", not the raw 6.
        assertEquals(9, lottery.getAsJsonObject("shakes").get("1").getAsInt());
        View content = result.getContentView();
        assertEquals("恭喜您排名第1名！", ((TextView) content.findViewById(R.id.shakePopRankingTextView)).getText().toString());
        assertEquals("100", ((TextView) content.findViewById(R.id.fuBiNubTextView)).getText().toString());
        JsonObject member = state.getAsJsonArray("members").get(0).getAsJsonObject();
        // The 100 coins won on a 500 balance give 600.
        assertEquals(600, member.get("point").getAsInt());
        assertEquals("摇一摇活动奖励", newest(member.getAsJsonArray("coinRecords")).get("reason").getAsString());

        // “查看”：回到首页的关爱币标签
        content.findViewById(R.id.lookAtFontTextView).performClick();
        host.settle();
        assertTrue(shake.isFinishing());
        boolean coinsShown = false;
        // The coins tab counts as shown when any GuanaibiFragment in the main screen's fragment
        // manager is visible.
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            coinsShown |= fragment instanceof GuanaibiFragment && fragment.isVisible();
        }
        assertTrue(coinsShown);
    }

    @Test
    public void shakesBeforeTheStartDontCountAndNoShakesWinNothing() throws Exception {
        AppHost host = new AppHost();
        JsonObject lottery = host.server.shop.data.getAsJsonObject("lottery");
        long now = System.currentTimeMillis();
        // The seed's own times are kept so they can be restored below.
        long seedStart = lottery.get("startTime").getAsLong(), seedEnd = lottery.get("endTime").getAsLong();
        // The start is an hour ahead and the end 61 minutes ahead (3660000 ms), so the lottery has
        // not begun.
        lottery.addProperty("startTime", now + 3600000);
        lottery.addProperty("endTime", now + 3660000);
        host.fitAccelerometer();
        ShakeActivity shake = tapShakeBanner(host, host.logInToMain("zhangwei", "zw123456"));
        assertEquals("摇一摇活动还未开始", shake.shakeNotStartHintTextView.getText().toString());
        host.shake(4);
        // The shakes before the start leave the count at 0.
        assertEquals("0", ((TextView) shake.findViewById(R.id.shakeNotStartNubTextView)).getText().toString());

        // 活动结束了（种子数据里早已结束的那一场）
        lottery.addProperty("startTime", seedStart);
        lottery.addProperty("endTime", seedEnd);
        // The pass gives the screen's polling time to read the restored, already ended times.
        host.pass(Duration.ofMillis(600));
        assertEquals("本次摇一摇活动已结束", shake.shakeNotStartHintTextView.getText().toString());
        View content = waitForResult(host).getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.shakePopZeroLay).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.shakePopWinningLay).getVisibility());
        // No shakes were recorded, so the popup shows the zero layout instead of the winning one.
        assertEquals(0, lottery.getAsJsonObject("shakes").size());
    }

    @Test
    public void aPauseAndResumeLeavesOnePollingThatStopsWithTheScreen() throws Exception {
        AppHost host = new AppHost();
        JsonObject lottery = host.server.shop.data.getAsJsonObject("lottery");
        long now = System.currentTimeMillis();
        lottery.addProperty("startTime", now + 3600000);
        lottery.addProperty("endTime", now + 3660000);
        host.fitAccelerometer();
        ShakeActivity shake = tapShakeBanner(host, host.logInToMain("zhangwei", "zw123456"));
        // 对话框式的页面（如权限说明）盖住又移开：只暂停、不停止；之后回到桌面
        Instrumentation phone = ShadowInstrumentation.getInstrumentation();
        phone.callActivityOnPause(shake);
        phone.callActivityOnResume(shake);
        phone.callActivityOnPause(shake);
        phone.callActivityOnStop(shake);
        host.settle();
        // The start moves into the past while the screen is stopped. The count area staying hidden
        // after 1.5 real seconds shows that no polling outlived the stop.
        lottery.addProperty("startTime", now - 1000);
        // Real sleeping is needed because the app compares against the wall clock.
        Thread.sleep(1500);
        host.settle();
        assertEquals(View.GONE, shake.shakeNubLay.getVisibility());
        // 回来后重新轮询
        phone.callActivityOnRestart(shake);
        phone.callActivityOnStart(shake);
        phone.callActivityOnResume(shake);
        Thread.sleep(1500);
        host.settle();
        // After restart and resume, the polling sees the running lottery and shows the count area.
        assertEquals(View.VISIBLE, shake.shakeNubLay.getVisibility());
    }

    @Test
    public void aResultRequestWithoutNetworkClosesTheLoadingDialog() throws Exception {
        AppHost host = new AppHost();
        ShakeActivity shake = tapShakeBanner(host, runLottery(host, 4000));
        // Waits at most 40 rounds, each of 300 ms real time and 500 ms looper time, for the count
        // area to hide at the end.
        for (int i = 0; i < 40 && shake.shakeNubLay.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(300);
            host.pass(Duration.ofMillis(500));
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());   // 处理中
        // 结束 5 秒后拉取结果时没有网络
        host.offline(() -> {
            for (int i = 0; i < 40 && !"网络不给力".equals(host.toast()); i++) {
                Thread.sleep(300);
                host.pass(Duration.ofMillis(500));
            }
        });
        assertEquals("网络不给力", host.toast());
        // The failed request has closed the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shakesCountWhenTheMemberIdWasAskedWithoutNetwork() throws Exception {
        AppHost host = new AppHost();
        Activity main = runLottery(host, 8000);
        ShakeActivity[] shake = new ShakeActivity[1];
        // Only the opening of the screen runs offline, and the shakes made afterwards still count
        // and reach the server.
        host.offline(() -> shake[0] = tapShakeBanner(host, main));
        host.pass(Duration.ofMillis(600));
        host.shake(6);
        assertEquals("9", ((TextView) shake[0].findViewById(R.id.shakeNotStartNubTextView)).getText().toString());
        waitForResult(host);
        // String.valueOf prints the stored number element as 9.
        assertEquals("9", String.valueOf(host.server.shop.data.getAsJsonObject("lottery").getAsJsonObject("shakes").get("1")));
    }

    /** Logs in to the main screen (the phone has an accelerometer); the lottery runs from a second ago until endIn ms from now. */
    private static Activity runLottery(AppHost host, long endIn) throws Exception {
        host.fitAccelerometer();
        Activity main = host.logInToMain("zhangwei", "zw123456");
        JsonObject lottery = host.server.shop.data.getAsJsonObject("lottery");
        long now = System.currentTimeMillis();
        lottery.addProperty("startTime", now - 1000);
        lottery.addProperty("endTime", now + endIn);
        return main;
    }

    /** Swipes the home banner to the shake one (the third) and taps it. */
    private static ShakeActivity tapShakeBanner(AppHost host, Activity main) {
        ViewPager banner = null;
        ViewGroup component = (ViewGroup) main.findViewById(R.id.advertisementComponent);
        // Keeps the last ViewPager among the component's children; banner stays null if there is
        // none.
        for (int i = 0; i < component.getChildCount(); i++) {
            banner = component.getChildAt(i) instanceof ViewPager ? (ViewPager) component.getChildAt(i) : banner;
        }
        // 轮播每 5 秒自己翻页：翻到第三张后、点之前不再让主线程跑
        do {
            banner.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (banner.getCurrentItem() != 2);
        // 每页排在“页号 × 宽度”处
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == 2 * banner.getWidth()) {
                // Clicks the image of the page found at two widths from the left, the third page.
                banner.getChildAt(i).findViewById(R.id.image).performClick();
                break;
            }
        }
        ShakeActivity shake = (ShakeActivity) host.followStarts().get(0);
        // The 600 ms pass lets the new screen load before it is returned.
        host.pass(Duration.ofMillis(600));
        return shake;
    }

    /** The app asks for the result five seconds after the end (its own clock, not the looper's). */
    private static PopupWindow waitForResult(AppHost host) throws Exception {
        // Up to 40 rounds of 500 ms looper time and 300 ms real sleep, about 12 seconds of wall
        // time, before giving up.
        for (int i = 0; i < 40; i++) {
            host.pass(Duration.ofMillis(500));
            PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                return popup;
            }
            Thread.sleep(300);
        }
        throw new AssertionError("no result");
    }

    /** The latest care-coin record (the seed holds earlier ones). */
    static JsonObject newest(com.google.gson.JsonArray records) {
        // An empty array makes get(-1) throw.
        return records.get(records.size() - 1).getAsJsonObject();
    }
}
