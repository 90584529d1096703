/*
 * Drives the shopping cart fragment through Robolectric against the shop server held by AppHost.
 * member() and goods() return that server's JSON records, and seedCart writes cart lines straight
 * into a member record. openCart then logs in and taps the cart tab. Each click is followed by
 * host.settle() before the asserts check both the server JSON and the fragment's views. openCart,
 * openTab, shownFragment, row and toast are package-level statics, and the logistics and
 * password-change tests in this package call them.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * 购物车：列表、勾选与全选的合计、数量加减、删除、下架商品提示后移除；空购物车和未登录时的去处。
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCarFragmentTest {

    @Test
    public void cartListsTicksTotalsChangesCountsAndDeletesLines() throws Exception {
        AppHost host = new AppHost();
        JsonObject member = member(host, 1);
        // Three unchecked lines keyed by product id. Rice (1011) starts at 2 and oil (1021) and
        // goods 103's line (1031) at 1 each, so the later totals can be traced from these counts.
        seedCart(member, "{'1011': {'cart_id': 1, 'product_id': 1011, 'goods_id': 101, 'num': 2, 'checked': false},"
                + "'1021': {'cart_id': 2, 'product_id': 1021, 'goods_id': 102, 'num': 1, 'checked': false},"
                + "'1031': {'cart_id': 3, 'product_id': 1031, 'goods_id': 103, 'num': 1, 'checked': false}}");
        goods(host, 103).addProperty("market_enable", 0);
        ShoppingCarFragment cart = openCart(host, "zhangwei", "zw123456");

        // 下架商品：提示后从服务端购物车移除
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("亲，已帮您移除已下架的商品", ((TextView) hint.findViewById(R.id.hintMessageText)).getText().toString());
        hint.findViewById(R.id.hintCloseImgBtn).performClick();
        host.settle();
        // The hint is not only shown: closing it must also remove the line from the server-side
        // cart.
        assertFalse(member.getAsJsonObject("cart").has("1031"));

        // Only rice and oil remain, and the asserts below expect rice at row 0 and oil at row 1.
        assertEquals(2, cart.shoppingCartList.getAdapter().getCount());
        View rice = row(cart, 0), oil = row(cart, 1);
        assertEquals("五常大米 5kg", text(rice, R.id.cartTrolleyGoodsNameText));
        assertEquals("规格:5kg\t", text(rice, R.id.cartGoodsPigmentTrolleyText));
        assertEquals("¥59.90", text(rice, R.id.cartPriceTrolleyText));

        // 勾选一行、再勾选另一行即全选，合计 2×59.9 + 89
        rice.findViewById(R.id.TrolleyCheckBox).performClick();
        host.settle();
        // Only rice is ticked: 2 × 59.90 = 119.80. All-select stays off because oil is still
        // unticked.
        assertEquals("¥119.80", cart.priceAllAmountToText.getText().toString());
        assertFalse(cart.AllCheckBox.isChecked());
        oil.findViewById(R.id.TrolleyCheckBox).performClick();
        host.settle();
        // 119.80 + 89.00 for the single oil = 208.80. With both rows ticked, all-select turns on.
        assertEquals("¥208.80", cart.priceAllAmountToText.getText().toString());
        assertTrue(cart.AllCheckBox.isChecked());

        // 加一件：服务端数量和合计都变
        row(cart, 0).findViewById(R.id.addNubTrolleyText).performClick();
        host.settle();
        // Rice goes 2 → 3 on the server, and the total becomes 3 × 59.90 + 89.00 = 268.70.
        assertEquals(3, line(member, "1011").get("num").getAsInt());
        assertEquals("3", text(row(cart, 0), R.id.cartGoodsTrolleyNub));
        assertEquals("¥268.70", cart.priceAllAmountToText.getText().toString());
        // 回复到来之前又点了另一行：每个回复改它自己那一行
        row(cart, 0).findViewById(R.id.subtractNubTrolleyText).performClick();
        row(cart, 1).findViewById(R.id.addNubTrolleyText).performClick();
        // One settle for both clicks, so both requests are outstanding together. Rice must end at
        // 2 and oil at 2; if a reply updated the wrong row, the counts would cross.
        host.settle();
        assertEquals(2, line(member, "1011").get("num").getAsInt());
        assertEquals("2", text(row(cart, 0), R.id.cartGoodsTrolleyNub));
        assertEquals("2", text(row(cart, 1), R.id.cartGoodsTrolleyNub));

        // 删除食用油：服务端少一行，角标为 1，剩下的一行仍是全选
        row(cart, 1).findViewById(R.id.cartDeleteItemTrolleyImg).performClick();
        // The delete asks for confirmation first, and this is that dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.login_out_confirm_bt_ok).performClick();
        host.settle();
        assertFalse(member.getAsJsonObject("cart").has("1021"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, cart.shoppingCartList.getAdapter().getCount());
        // The cart badge count follows the number of lines, here the one rice line left.
        assertEquals(1, MyApplication.getCarNum());
        // Oil is gone, so the total is just rice again: 2 × 59.90 = 119.80.
        assertEquals("¥119.80", cart.priceAllAmountToText.getText().toString());
        assertTrue(cart.AllCheckBox.isChecked());

        // 删除最后一行：空购物车，"去逛逛"回到首页
        host.pass(Duration.ofMillis(100));
        row(cart, 0).findViewById(R.id.cartDeleteItemTrolleyImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_out_confirm_bt_ok).performClick();
        host.settle();
        assertEquals(0, member.getAsJsonObject("cart").size());
        // An empty cart shows the hint area and hides the checkout bar.
        assertEquals(View.VISIBLE, cart.hintRay.getVisibility());
        assertEquals(View.GONE, cart.ClearingRay.getVisibility());
        // cartStrollBtn is a static field of the fragment, so it is read from the class, not the
        // instance.
        ShoppingCarFragment.cartStrollBtn.performClick();
        host.settle();
        assertTrue(shownFragment(cart.getActivity()) instanceof HomeTfFragment);
    }

    @Test
    public void loggedOutCartLeadsToLoginAndCountStopsAtOneAndAtTheStock() throws Exception {
        AppHost host = new AppHost();
        JsonObject member = member(host, 1);
        seedCart(member, "{'1012': {'cart_id': 7, 'product_id': 1012, 'goods_id': 101, 'num': 20, 'checked': false},"
                + "'1071': {'cart_id': 8, 'product_id': 1071, 'goods_id': 107, 'num': 1, 'checked': false}}");
        // 未登录：关掉自动弹出的登录页（启动时、点购物车标签时），购物车页显示登录按钮，点它打开登录页（Type 1），登录后回到购物车
        host.app.getSharedPreferences("First", 0).edit().putBoolean("isFirst", false).commit();
        // Launching with the guide turned off goes through the splash, which opens the main screen
        // only after about two seconds.
        host.launch();
        host.pass(Duration.ofSeconds(2));
        // The first started activity is the main screen. Any login page opened at startup follows
        // it in the list.
        List<Activity> opened = host.followStarts();
        ShoppingCarFragment cart = (ShoppingCarFragment) openTab(host, opened.get(0), 1);
        // Tapping the cart tab while logged out can start another login page, so those starts are
        // added to the list too.
        opened.addAll(host.followStarts());
        // Every activity after the main screen is a login page and is closed, leaving the cart
        // showing its own login button.
        for (Activity login : opened.subList(1, opened.size())) {
            login.finish();
        }
        assertEquals(View.VISIBLE, cart.hintRay.getVisibility());
        assertEquals(View.VISIBLE, ShoppingCarFragment.carLoginBtn.getVisibility());
        ShoppingCarFragment.carLoginBtn.performClick();
        Activity login = host.followStarts().get(0);
        assertEquals(1, login.getIntent().getIntExtra("Type", -1));
        host.logIn(login, "zhangwei", "zw123456");
        assertTrue(login.isFinishing());
        // After login the cart is back on top and reloads both server lines.
        host.resumeTop();
        host.pass(Duration.ofMillis(100));
        assertEquals(2, cart.shoppingCartList.getAdapter().getCount());

        // Row 1 is at 1, so subtracting is refused with a toast and no server change.
        row(cart, 1).findViewById(R.id.subtractNubTrolleyText).performClick();
        host.settle();
        assertEquals("商品数量不能为零！", ShadowToast.getTextOfLatestToast());
        // Row 0 is at 20; the add is refused with the stock toast, and the asserts below confirm
        // neither server count moved.
        row(cart, 0).findViewById(R.id.addNubTrolleyText).performClick();
        host.settle();
        assertEquals("库存不足!", ShadowToast.getTextOfLatestToast());
        assertEquals(20, line(member, "1012").get("num").getAsInt());
        assertEquals(1, line(member, "1071").get("num").getAsInt());
    }

    // ---- the way there, shared with the other order screens' tests ----

    static ShoppingCarFragment openCart(AppHost host, String name, String password) throws Exception {
        // Tab 1 of the main screen is the cart, so the shown fragment is cast to
        // ShoppingCarFragment.
        return (ShoppingCarFragment) openTab(host, host.logInToMain(name, password), 1);
    }

    /**
     * tab is an index 0–3 into the four tab icons in this order. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    static Fragment openTab(AppHost host, Activity main, int tab) {
        int[] tabs = {R.id.myfragment_first_iv, R.id.myfragment_second_iv, R.id.myfragment_third_iv, R.id.myfragment_fourth_iv};
        main.findViewById(tabs[tab]).performClick();
        host.settle();
        // After the click is settled, another 100 ms passes before the shown fragment is read.
        host.pass(Duration.ofMillis(100));
        return shownFragment(main);
    }

    /**
     * Returns the first visible fragment in the activity's FragmentManager, or null when none is
     * visible.
     */
    static Fragment shownFragment(Activity main) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Returns the server's member record with that member_id. The tests read cart changes from it
     * and write seeded carts into it.
     */
    static JsonObject member(AppHost host, int id) {
        return host.server.shop.find("members", "member_id", id);
    }

    static JsonObject goods(AppHost host, int id) {
        return host.server.shop.find("goods", "goods_id", id);
    }

    /** Puts lines into the member's cart on the server, as adding goods from their pages would. */
    static void seedCart(JsonObject member, String lines) {
        // Single quotes become double quotes so the seeds can be written inline as JSON. Values
        // therefore cannot contain an apostrophe. The call replaces the member's whole cart.
        member.add("cart", JsonParser.parseString(lines.replace('\'', '"')));
    }

    static JsonObject line(JsonObject member, String productId) {
        // Cart lines are keyed by product id as a string; Gson returns null when that key is
        // absent.
        return member.getAsJsonObject("cart").getAsJsonObject(productId);
    }

    static View row(ShoppingCarFragment cart, int position) {
        // getChildAt counts on-screen children only, so the adapter position is shifted by the
        // header count and the first visible position. For example, position 1 with no headers and
        // nothing scrolled is child 1. A row scrolled off screen gives null.
        return cart.shoppingCartList.getChildAt(position + cart.shoppingCartList.getHeaderViewsCount() - cart.shoppingCartList.getFirstVisiblePosition());
    }


    /** The text of the latest toast, also of the app's own hint toasts. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The app's hint toasts use a custom view holding hintToastContentText. Other toasts fall
        // back to Robolectric's plain toast text.
        if (toast != null && toast.getView() != null && toast.getView().findViewById(R.id.hintToastContentText) != null) {
            return text(toast.getView(), R.id.hintToastContentText);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
