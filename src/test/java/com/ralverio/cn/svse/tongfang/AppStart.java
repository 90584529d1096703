package com.ralverio.cn.svse.tongfang;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The app's start, with Robolectric as its host: `mvn -q test -Dtest=AppStart`. A first run shows
 * the guide (swiped to its last page, then its button tapped), the main screen and the login screen
 * it opens, where the seeded member logs in; a later run plays the loading animation and lands on
 * the main screen, logged in automatically. Every screen is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.grantPermissions();

        // 首次启动：引导页
        Activity splash = host.launch();
        host.screenshot(splash);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.guideViewPager);
        for (int page = 1; page < guide.getAdapter().getCount(); page++) {
            guide.setCurrentItem(page);
            host.pass(Duration.ofMillis(500));
        }
        host.screenshot(splash);
        splash.findViewById(R.id.experienceImmediatelyBtn).performClick();
        host.settle();
        shootStarts(host);

        // 登录页：种子数据里的会员登录
        host.logIn(host.top(), "zhangwei", "zw123456");
        shootStarts(host);
        Activity main = host.top();
        host.screenshot(main);
        // 首页往下滑：热卖和推荐商品
        main.findViewById(R.id.youGouHomeSv).scrollBy(0, 1200);
        host.pass(Duration.ofMillis(500));
        host.screenshot(main);

        // 再次启动：加载动画后进入首页（自动登录）
        Activity again = host.launch();
        host.screenshot(again);
        host.pass(Duration.ofSeconds(2));
        shootStarts(host);
        host.pass(Duration.ofSeconds(1));
        host.screenshot(host.top());
    }

    private static void shootStarts(AppHost host) throws Exception {
        for (Activity next : host.followStarts()) {
            host.screenshot(next);
        }
    }
}
