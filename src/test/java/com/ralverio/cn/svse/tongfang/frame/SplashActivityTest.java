/*
 * Launches the app from the splash with AppHost and follows the activities it starts. A first run
 * shows the guide pager and ends on the main screen with a login page above it. A later run, with
 * the isFirst preference already false, shows no guide and opens the main screen after two
 * seconds. The first test also taps all four tabs and checks that exactly one fragment of the
 * expected class is visible each time.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * 启动：首次进入是四页引导，最后一页的按钮进入带四个标签的首页；以后进入播放加载动画后直接到首页。
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenWhoseFourTabsOpen() throws Exception {
        AppHost host = new AppHost();
        // Permissions are granted first, since this run goes all the way from the guide to the
        // main screen.
        host.grantPermissions();
        Activity splash = host.launch();
        ViewPager guide = (ViewPager) splash.findViewById(R.id.guideViewPager);
        View button = splash.findViewById(R.id.experienceImmediatelyBtn);
        assertEquals(4, guide.getAdapter().getCount());
        // The enter button stays hidden until the last guide page.
        assertEquals(View.GONE, button.getVisibility());

        // Index 3 is the fourth and last guide page.
        guide.setCurrentItem(3);
        host.settle();
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        host.settle();
        assertTrue(splash.isFinishing());
        List<Activity> opened = host.followStarts();
        // Leaving the guide starts the main screen first, then the login page on top.
        assertTrue(opened.get(0) instanceof MyFragmentActivity);
        // 未登录时首页上面打开登录页
        assertTrue(opened.get(1) instanceof LoginActivity);

        host.logIn(opened.get(1), "zhangwei", "zw123456");
        MyFragmentActivity main = (MyFragmentActivity) host.followStarts().get(0);
        // tabs and pages are parallel arrays: tab i must show a fragment of class pages[i].
        int[] tabs = {R.id.myfragment_first_iv, R.id.myfragment_second_iv, R.id.myfragment_third_iv, R.id.myfragment_fourth_iv};
        Class<?>[] pages = {HomeTfFragment.class, ShoppingCarFragment.class, GuanaibiFragment.class, PersonalCenterFragment.class};
        // Tabs are tapped from last to first, so the home tab is only checked after switching back
        // to it from another tab.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            host.settle();
            Fragment shown = null;
            for (Fragment fragment : main.getFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    // A second visible fragment fails here, so each tap must hide the previous
                    // page.
                    assertNull("one page at a time", shown);
                    shown = fragment;
                }
            }
            assertEquals(pages[i], shown.getClass());
            assertTrue(shown.getView().isShown());
        }
    }

    @Test
    public void laterRunPlaysTheLoadingAnimationThenOpensTheMainScreen() throws Exception {
        AppHost host = new AppHost();
        // Setting isFirst to false is what makes this launch skip the guide.
        host.app.getSharedPreferences("First", 0).edit().putBoolean("isFirst", false).commit();
        Activity splash = host.launch();
        assertNull(((ViewPager) splash.findViewById(R.id.guideViewPager)).getAdapter());
        // Nothing starts before the loading animation ends.
        assertTrue(host.followStarts().isEmpty());

        host.pass(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertTrue(host.followStarts().get(0) instanceof MyFragmentActivity);
    }
}
