/*
 * Drives the member's idle-goods screen from the personal-centre tab and checks the rows against
 * the fake server's idles list. Both tests reach the screen through open. They read rows with
 * status, shown and edit, and look up server records with idle. The list's pull header takes
 * position 0, so data row n is at list position n + 1. That is why shown and edit add one and the
 * click positions below are shifted.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.frame.LeaveUnusedActivityTest.rows;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 我的转让 / 我的求购：已发布的可以下架，其余的可以删除，操作后列表重新加载；只有已发布的点开是详情。
 */
@RunWith(RobolectricTestRunner.class)
public class MyIdleActivityTest {

    @Test
    public void aPublishedItemIsTakenDownAndARefusedOneDeletedAndTheListReloads() throws Exception {
        AppHost host = new AppHost();
        // The transfer entry shows five rows for this member; row 0 is published and row 4 was
        // refused.
        MyIdleActivity mine = open(host, R.id.personalMakeOverLay);
        assertEquals("我的转让", text(mine, R.id.titleName));
        RefreshListView list = (RefreshListView) mine.findViewById(R.id.myIdleListview);
        assertEquals(5, rows(list).getCount());
        assertEquals("已发布", status(list, 0));

        // 已发布的只能下架
        PopupWindow edit = edit(host, list, 0);
        // A published row's popup hides delete and leaves only take-down.
        assertEquals(View.GONE, edit.getContentView().findViewById(R.id.myIdleDeleteLay).getVisibility());
        edit.getContentView().findViewById(R.id.myIdleDescendShelvesLay).performClick();
        host.settle();
        assertEquals("已下架", status(list, 0));
        // Server idle 1 backs row 0, and taking it down stores its status as the string "1".
        assertEquals("1", idle(host, 1).get("status").getAsString());

        // 审核未通过的可以删除
        assertEquals("审核未通过", status(list, 4));
        edit = edit(host, list, 4);
        assertEquals(View.GONE, edit.getContentView().findViewById(R.id.myIdleDescendShelvesLay).getVisibility());
        edit.getContentView().findViewById(R.id.myIdleDeleteLay).performClick();
        host.settle();
        // Deleting idle 22 removes it from the server, and the reloaded list drops from five rows
        // to four.
        assertEquals(4, rows(list).getCount());
        assertNull(idle(host, 22));
    }

    @Test
    public void onlyAnApprovedRowOpensItsDetailAndATakeDownThatTheServerRefusesSaysSo() throws Exception {
        AppHost host = new AppHost();
        MyIdleActivity mine = open(host, R.id.personalBuyLay);
        assertEquals("我的求购", text(mine, R.id.titleName));
        RefreshListView list = (RefreshListView) mine.findViewById(R.id.myIdleListview);
        assertEquals(1, rows(list).getCount());
        // Position 1 is the first data row behind the header; tapping an approved row starts the
        // detail screen.
        list.performItemClick(list.getChildAt(1), 1, 0);
        IdleDetailsActivity detail = (IdleDetailsActivity) host.followStarts().get(0);
        assertEquals("求购婴儿推车", text(detail, R.id.idleGoodsName));
        detail.finish();

        // 另一台设备上已经下架
        idle(host, 30).addProperty("status", "1");
        // The server already holds status "1", so the take-down is refused with a toast and the
        // row keeps its stale published label.
        edit(host, list, 0).getContentView().findViewById(R.id.myIdleDescendShelvesLay).performClick();
        host.settle();
        assertEquals("下架失败", ShadowToast.getTextOfLatestToast());
        assertEquals("已发布", status(list, 0));

        mine.finish();
        // After the finish the main activity is on top again, so open reuses it instead of logging
        // in a second time.
        mine = open(host, R.id.personalMakeOverLay);
        list = (RefreshListView) mine.findViewById(R.id.myIdleListview);
        assertEquals("待审核", status(list, 2));
        // The pending row 2 sits at list position 3, and clicking it starts nothing.
        list.performItemClick(shown(host, list, 2), 3, 2);
        assertTrue(host.followStarts().isEmpty());
    }

    private static MyIdleActivity open(AppHost host, int entry) throws Exception {
        // Reusing a main activity that is already on top lets a test open the screen twice without
        // a second log-in.
        MyFragmentActivity main = host.top() instanceof MyFragmentActivity ? (MyFragmentActivity) host.top() : host.logInToMain("zhangwei", "zw123456");
        main.findViewById(R.id.myfragment_fourth_iv).performClick();
        host.settle();
        main.findViewById(entry).performClick();
        MyIdleActivity mine = (MyIdleActivity) host.followStarts().get(0);
        // The pause gives the first load time to fill the list before callers count its rows.
        host.pass(Duration.ofMillis(100));
        return mine;
    }

    private static String status(RefreshListView list, int row) {
        // Asks the adapter for the row's view with no recycled view, so the label comes from the
        // adapter's data even when the row is off screen.
        return ((TextView) rows(list).getView(row, null, list).findViewById(R.id.myIdleItemStatusName)).getText().toString();
    }

    /** Taps the row's pencil and returns the edit popup. */
    private static PopupWindow edit(AppHost host, RefreshListView list, int row) {
        shown(host, list, row).findViewById(R.id.myIdleItemBluepencilText).performClick();
        // The popup is the latest one the application shadow recorded, so this must follow the tap
        // that shows it.
        return shadowOf(host.app).getLatestPopupWindow();
    }

    /** Scrolls the row into sight and returns its view. */
    private static View shown(AppHost host, RefreshListView list, int row) {
        // Waiting before and after setSelection lets layout catch up, so getChildAt sees the
        // scrolled children.
        host.pass(Duration.ofMillis(100));
        list.setSelection(row + 1);
        host.pass(Duration.ofMillis(100));
        // The list position minus the first visible position is the child index; for example, row
        // 4 at position 5 with first visible 2 is child 3.
        return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
    }

    private static JsonObject idle(AppHost host, int id) {
        for (com.google.gson.JsonElement e : host.server.shop.list("idles")) {
            if (e.getAsJsonObject().get("idle_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        // null when no idle has that id, as after the deletion of 22.
        return null;
    }
}
