/*
 * Drives the home tab under Robolectric against the host's shop data, tapping each kind of entry
 * and checking which activity is asked for next and with which extras. The first test adds extra
 * banner, poster and notice entries to the server data before logging in, so they are in place
 * when the home page first loads. Each tap is paired with assertOpens, which takes one intent off
 * the application's started-activity queue. A tap that starts nothing, or one left unchecked,
 * therefore breaks every later check. The other tests cover a forced update found on relaunch, a
 * banner that stops once detached, and the older home fragment with an empty recommended list.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shopserver.AccountApis;

/**
 * 首页：轮播图、频道格、海报、公告、热卖、推荐和卡券格，各按类型打开商品详情、频道、网页、活动、摇一摇、
 * 出游、公告、闲置市场、话费充值或卡券；看过的频道，未读数就不再显示。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTfFragmentTest {

    @Test
    public void eachEntryOpensWhatItsTypeSaysAndAChannelOnceSeenLosesItsUnreadCount() throws Exception {
        AppHost host = new AppHost();
        host.hostEmbeddedActivities();
        // 种子之外的几种入口
        JsonObject data = host.server.shop.data;
        // The new banner has type '2' and an act_link, and it is expected as the sixth banner
        // (index 5). It should open WebActivity with its name as Title, the link as WebUrl and
        // Type 0.
        add(data, "banners", "{name:'年货节', type:'2', business_id:'', business_ext_id:'', mobile_image:'banner/6.png', sort:6, act_link:'https://www.app.example/act/newyear.html'}");
        // The seeded ad comes first, so this one is poster 1: target_type 0 is expected to open
        // goods 106 with tag 13. The next ad, with target_type 2, is poster 2 and should open its
        // act_link as a web page.
        add(data, "ads", "{ad_pic:'ad/2.png', target_type:0, goods_id:106, ad_tag_id:13, ad_tag_name:'数码家电', act_link:''}");
        add(data, "ads", "{ad_pic:'ad/3.png', target_type:2, goods_id:0, ad_tag_id:0, ad_tag_name:'春季上新', act_link:'https://www.app.example/act/spring.html'}");
        // Turns the second seeded notice into a link notice: type "1" with a URL as its content.
        // The rotating-notice loop below expects it to open a web page titled 公告详情.
        JsonObject webNotice = data.getAsJsonArray("notices").get(1).getAsJsonObject();
        webNotice.addProperty("type", "1");
        webNotice.addProperty("notice_content", "https://www.app.example/notice/2.html");
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");

        // Each row holds the expected target class followed by name/value pairs of extras, in
        // banner order. Row i is checked against banner page i; for example, row 1 expects
        // GoodsDetailsActivity with GoodsID 104 and GoodsTagID 12.
        Object[][] banners = {
                {CategoryActivity.class, "ChannelTagID", 11, "ChannelTagName", "节日福利"},
                {GoodsDetailsActivity.class, "GoodsID", 104, "GoodsTagID", 12},
                {ShakeActivity.class},
                {MovementActivity.class, "ChannelTagName", "员工活动"},
                {TourismActivity.class},
                {WebActivity.class, "Title", "年货节", "WebUrl", "https://www.app.example/act/newyear.html", "Type", 0}};
        for (int i = 0; i < banners.length; i++) {
            tapBanner(host, main, i);
            assertOpens(host, banners[i]);
        }

        // Channel cells 4 and 5 are clicked with their own child views, so the grid's item
        // listener receives the real cell. They are expected to open the idle market and the
        // activity list.
        GridView channels = (GridView) main.findViewById(R.id.channelGridView);
        channels.performItemClick(channels.getChildAt(4), 4, 4);
        assertOpens(host, LeaveUnusedActivity.class);
        channels.performItemClick(channels.getChildAt(5), 5, 5);
        assertOpens(host, MovementActivity.class, "ChannelTagName", "员工活动");

        // The poster layout's children are tapped by index in the order the ads sit in the data:
        // the seeded ad first, then the two added above.
        ViewGroup posters = (ViewGroup) main.findViewById(R.id.ygPlaybillLay);
        Object[][] ads = {
                {CategoryActivity.class, "ChannelTagID", 14, "ChannelTagName", "生鲜食品"},
                {GoodsDetailsActivity.class, "GoodsID", 106, "GoodsTagID", 13},
                {WebActivity.class, "Title", "春季上新", "WebUrl", "https://www.app.example/act/spring.html"}};
        for (int i = 0; i < ads.length; i++) {
            posters.getChildAt(i).performClick();
            assertOpens(host, ads[i]);
        }

        GridView hot = (GridView) main.findViewById(R.id.ygHomeHotSaleGridview);
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertOpens(host, GoodsDetailsActivity.class, "GoodsID", 103, "GoodsTagID", 11);
        // The more link is expected to open channel tag 11, the same category that the first
        // banner opens.
        main.findViewById(R.id.yougouMoreLay).performClick();
        assertOpens(host, CategoryActivity.class, "ChannelTagID", 11, "ChannelTagName", "节日福利");
        ListView recommended = (ListView) main.findViewById(R.id.yougouHotListview);
        recommended.performItemClick(recommended.getChildAt(0), 0, 0);
        assertOpens(host, GoodsDetailsActivity.class, "GoodsID", 106, "GoodsTagID", 13);

        main.findViewById(R.id.telephoneFareLay).performClick();
        assertOpens(host, PhoneFareActivity.class);
        // Each card layout gets its Type from its place in this array, as i + 1. So the first
        // layout expects Type 1 and the third expects Type 3.
        int[] cards = {R.id.jingDongECardLay, R.id.shopOneLay, R.id.transportationCardLay};
        for (int i = 0; i < cards.length; i++) {
            main.findViewById(cards[i]).performClick();
            assertOpens(host, CardActivity.class, "Type", i + 1);
        }

        // 滚动的公告（每 3 秒换一条）：文字公告打开公告页，链接公告打开网页
        String before = null;
        // Two turns read two different notices. Each turn polls in 100 ms real-time steps, at most
        // 80 times (8 s), until the flipper shows text other than the notice tapped last. On the
        // first turn before is null, so equals is false and the wait is skipped.
        for (int turn = 0; turn < 2; turn++) {
            TextView shown = shownNotice(main);
            for (int wait = 0; shown.getText().toString().equals(before) && wait < 80; wait++) {
                Thread.sleep(100);
                host.settle();
                shown = shownNotice(main);
            }
            before = shown.getText().toString();
            shown.performClick();
            // The shown text is the notice's title. The title is looked up in the data so the
            // expected content comes from the same record. Type "0" means a text notice; anything
            // else is taken as the link notice set up above.
            JsonObject notice = notice(data, before);
            if ("0".equals(notice.get("type").getAsString())) {
                assertOpens(host, ActivityNotice.class, "NoticeTitle", before, "NoticeContent", notice.get("notice_content").getAsString());
            } else {
                assertOpens(host, WebActivity.class, "Title", "公告详情", "WebUrl", "https://www.app.example/notice/2.html");
            }
        }

        // 未读：节日福利 3 件、新品上架 2 件；打开节日福利看过后回到首页，它的未读数不再显示
        assertEquals("3", unread(channels, 0));
        assertEquals("2", unread(channels, 1));
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        SortListActivity sortList = (SortListActivity) host.followStarts().get(0);
        assertEquals(2, sortList.getIntent().getIntExtra("TAGTypeID", 0));
        assertEquals(11, sortList.getIntent().getIntExtra("ChannelTagID", 0));
        sortList.findViewById(R.id.titleReturnImgBtn).performClick();
        host.resumeTop();
        host.pass(Duration.ofMillis(100));
        assertEquals(null, unread(channels, 0));
        assertEquals("2", unread(channels, 1));
    }

    @Test
    public void aForcedUpdateFoundByTheHomeTabDownloads() throws Exception {
        AppHost host = new AppHost();
        // Sets isFirst to false in the First preferences before the launches below; the
        // refused-saved-account login test does the same before it relaunches.
        host.app.getSharedPreferences("First", 0).edit().putBoolean("isFirst", false).commit();
        host.logInToMain("zhangwei", "zw123456");
        // 新进程：这次运行还没查过版本；服务器上有了强制更新，自动登录后首页查到它
        MyApplication.setCheckVersion(false);
        // versionLevel 2 together with needUpdate true is the combination forcedUpdateDownloads
        // expects: an update dialog with no cancel button.
        JsonObject version = AccountApis.appVersion(host.server.shop);
        version.addProperty("versionLevel", 2);
        version.addProperty("needUpdate", true);
        host.launch();
        host.pass(Duration.ofSeconds(2));
        // The relaunch goes straight to the main activity with no login screen in between, so the
        // dialog that forcedUpdateDownloads finds comes from the home tab.
        assertTrue(host.followStarts().get(0) instanceof MyFragmentActivity);
        LoginActivityTest.forcedUpdateDownloads(host);
    }

    @Test
    public void theBannerStopsTurningOnceItLeavesItsWindow() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        View banner = main.findViewById(R.id.advertisementComponent);
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        ((ViewGroup) banner.getParent()).removeView(banner);
        host.settle();
        // The current item is read only after the detach has settled. The comparison then covers
        // only the 4.5 s wait, which is longer than one 4-second turn.
        int shown = pager.getCurrentItem();
        Thread.sleep(4500);   // 轮播间隔 4 秒
        host.settle();
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void theOlderHomePageTakesATapBeforeItsDataAndAnEmptyRecommendedList() throws Exception {
        AppHost host = new AppHost();
        host.server.shop.data.getAsJsonArray("operas").remove(0);   // 推荐列表为空
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // The fragment is added with the platform FragmentManager, and executePendingTransactions
        // runs right away, so its view exists before the tap. With the recommended list empty, the
        // best-seller grid must still have no adapter after the early tap has settled.
        HomeFragment older = new HomeFragment();
        main.getFragmentManager().beginTransaction().add(R.id.content, older).commit();
        main.getFragmentManager().executePendingTransactions();
        older.getView().findViewById(R.id.recommendImgOne).performClick();   // 推荐还没到就点推荐图
        host.settle();
        assertEquals(null, ((GridView) older.getView().findViewById(R.id.bestSellerGridView)).getAdapter());
    }

    /** 点轮播图的第 position 张（翻到那张再点）。 */
    static void tapBanner(AppHost host, MyFragmentActivity main, int position) {
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.advertisementComponent)).getChildAt(0);
        pager.setCurrentItem(position, false);
        host.pass(Duration.ofMillis(100));
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                pager.getChildAt(i).findViewById(R.id.image).performClick();
                return;
            }
        }
        throw new AssertionError("banner " + position + " not shown");
    }

    /** 下一个打开的页面和它带的参数（名字、值成对）。 */
    static void assertOpens(AppHost host, Object... screen) {
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(((Class<?>) screen[0]).getName(), next.getComponent().getClassName());
        for (int i = 1; i < screen.length; i += 2) {
            assertEquals((String) screen[i], screen[i + 1], next.getExtras().get((String) screen[i]));
        }
    }

    /**
     * Gson's parseString reads leniently, which is what lets the single-quoted items with unquoted
     * names above parse.
     */
    private static void add(JsonObject data, String list, String item) {
        data.getAsJsonArray(list).add(JsonParser.parseString(item));
    }

    private static TextView shownNotice(MyFragmentActivity main) {
        return (TextView) ((ViewFlipper) main.findViewById(R.id.contentViewFlipper)).getCurrentView().findViewById(R.id.layoutNoticeContentText);
    }

    /**
     * Returns the first notice whose title matches exactly. It fails the test when none does.
     */
    private static JsonObject notice(JsonObject data, String title) {
        for (JsonElement e : data.getAsJsonArray("notices")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no notice " + title);
    }

    /** 频道格第 i 格显示的未读数，不显示时为 null。 */
    private static String unread(GridView channels, int i) {
        TextView count = (TextView) channels.getChildAt(i).findViewById(R.id.ygChannelCountText);
        // Returns null when the count view is GONE or INVISIBLE, so a hidden count reads as null
        // whatever text it still holds.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : null;
    }
}
