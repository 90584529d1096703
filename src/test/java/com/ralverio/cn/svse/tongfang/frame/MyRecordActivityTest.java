/*
 * Signs the member up for one event and one outing through their web pages, then checks the
 * my-activities list built from those sign-ups and the pages its rows open. The first test borrows
 * the navigation helpers of MovementActivityTest. It must unwind every activity above main before
 * openMyActivities, because that helper clicks views on main and takes the first started activity.
 * The second test opens the list without any sign-ups.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * 我的活动：在活动网页上报名后，“我的”→“我的活动”列出报名的出游和活动，点开是它的网页；没报过名时显示空状态。
 */
@RunWith(RobolectricTestRunner.class)
public class MyRecordActivityTest {

    @Test
    public void myActivitiesListWhatTheMemberSignedUpFor() throws Exception {
        AppHost host = new AppHost();
        Activity main = host.logInToMain("zhangwei", "zw123456");
        MovementActivity events = MovementActivityTest.openActivities(host, main);
        MovementActivityTest.tapRow(host, events.movementListview, R.id.movementTitleTextview, "春季羽毛球赛");
        WebView page = (WebView) host.followStarts().get(0).findViewById(R.id.drumbeatingWebView);
        host.loadPage(page);
        host.tapPageButton(page, "signUp");
        MovementActivityTest.tapRow(host, events.movementListview, R.id.movementTitleTextview, "员工出游");
        TourismActivity outings = (TourismActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        MovementActivityTest.tapRow(host, outings.tourismListview, R.id.tourismTitleTextview, "古北水镇一日游");
        page = (WebView) host.followStarts().get(0).findViewById(R.id.drumbeatingWebView);
        host.loadPage(page);
        host.tapPageButton(page, "signUp");
        // Finishing whatever is on top until main is reached clears the event list, the outing
        // list and the pages left by the sign-ups, however many there are.
        for (Activity activity = host.top(); activity != main; activity = host.top()) {
            activity.finish();
        }

        MyRecordActivity records = openMyActivities(host, main);
        // Only data rows count: the header and footer are taken off the adapter's count, which
        // leaves the two sign-ups.
        assertEquals(2, records.myRecordListview.getAdapter().getCount() - records.myRecordListview.getHeaderViewsCount() - records.myRecordListview.getFooterViewsCount());
        MovementActivityTest.tapRow(host, records.myRecordListview, R.id.myRecordItemTitle, "古北水镇一日游");
        View trip = host.followStarts().get(0).findViewById(R.id.drumbeatingWebView);
        // The outing row loads a fixed travel page, while the event row below gets a page whose
        // URL carries its activity id as JSON.
        assertEquals("https://www.shop.example/shop/travel.html", shadowOf((WebView) trip).getLastLoadedUrl());
        host.top().finish();
        MovementActivityTest.tapRow(host, records.myRecordListview, R.id.myRecordItemTitle, "春季羽毛球赛");
        page = (WebView) host.followStarts().get(0).findViewById(R.id.drumbeatingWebView);
        host.loadPage(page);
        // The id 501 in the loaded URL shows the event page was opened for the badminton event the
        // member signed up for.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"activityId\":\"501\""));
    }

    @Test
    public void aMemberWithoutSignUpsSeesTheEmptyHint() throws Exception {
        AppHost host = new AppHost();
        MyRecordActivity records = openMyActivities(host, host.logInToMain("zhangwei", "zw123456"));
        assertEquals(View.VISIBLE, records.myRecordHollowRay.getVisibility());
        assertEquals("还没有活动哦！", ((TextView) records.findViewById(R.id.hollowHintTextview)).getText().toString());
    }

    private static MyRecordActivity openMyActivities(AppHost host, Activity main) {
        // The fourth bottom tab has to be shown and settled before the entry inside it can be
        // clicked.
        main.findViewById(R.id.myfragment_fourth_iv).performClick();
        host.settle();
        main.findViewById(R.id.personalEventLay).performClick();
        MyRecordActivity records = (MyRecordActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        return records;
    }
}
