/*
 * Exercises the goods detail screen against the host's shop server. The spec popup is read as the
 * latest shadow popup window. A spec tag and count are chosen in it, and its confirm button writes
 * a line into the member's cart on the server; MyApplication's cart count and tab badge follow
 * that cart. Other tests check refused adds: a spec with no stock, an unticked spec, sold-out
 * goods, too few coins, a lost login and no network. openOnSale plus 61 s of host time carries a
 * goods past the end of its sale to check the screen that follows. open starts the screen directly
 * with the GoodsID and GoodsTagID extras.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;


/**
 * 商品详情：选规格和数量加入购物车，购物车数和标签角标跟着服务器的购物车走；
 * 没库存的规格、售罄的商品、关爱币不够、没登录都加不进去。
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    @Test
    public void choosesSpecAndQuantityAndAddsToTheCartWhoseCountTheTabShows() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        GridView hot = (GridView) main.findViewById(R.id.ygHomeHotSaleGridview);
        // Hot-sale position 1 is the 59.90 rice, and the id passed is the same as the position.
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        GoodsDetailsActivity details = (GoodsDetailsActivity) host.followStarts().get(0);
        assertEquals("五常大米 5kg", text(details, R.id.detailsTitleText));
        assertEquals("¥59.90", text(details, R.id.detailsPriceText));

        details.findViewById(R.id.addShoppingCartRay).performClick();
        View popup = popup(host);
        assertEquals("确\t\t定", text(popup, R.id.SelectSpecOkBtn));
        // Child 1 of the popup layout holds the spec tags. Tag 1 is 10kg, which the cart check
        // below shows is product 1012 of goods 101.
        ViewGroup tags = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1);
        assertEquals("10kg", ((TextView) tags.getChildAt(1).findViewById(R.id.specTagText)).getText().toString());
        tags.getChildAt(1).performClick();
        // Choosing 10kg moves the popup price from the 59.90 shown on the page to 109.00.
        assertEquals("¥109.00", text(popup, R.id.selectSpecPriceText));
        popup.findViewById(R.id.addGoodsNubBtn).performClick();
        assertEquals("2", text(popup, R.id.GoodsNubText));
        popup.findViewById(R.id.SelectSpecOkBtn).performClick();
        host.settle();
        assertEquals("添加购物车成功", ShadowToast.getTextOfLatestToast());
        // The server cart keys its lines by product id. This line is product 1012 with num 2 and
        // checked stored as 1.
        assertEquals("{\"cart_id\":1,\"product_id\":1012,\"goods_id\":101,\"checked\":1,\"num\":2}", cart(host).get("1012").toString());
        // The spec row shows the spec name, two tabs and then the count with 件.
        assertEquals("10kg\t\t2件", text(details, R.id.specContentText));

        // 选规格那一行打开的是“加入购物车”
        details.findViewById(R.id.SelectSpecRay).performClick();
        popup = popup(host);
        // When the popup is opened from the spec row, its confirm button is labelled 加入购物车 instead
        // of 确\t\t定, and it still adds a line.
        assertEquals("加入购物车", text(popup, R.id.SelectSpecOkBtn));
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1)).getChildAt(0).performClick();
        popup.findViewById(R.id.SelectSpecOkBtn).performClick();
        host.settle();
        // Tag 0 is a different product from 1012, so the cart gets a second line instead of a
        // higher num. The server cart, the count and the badge all read 2.
        assertEquals(2, cart(host).size());
        assertEquals(2, MyApplication.getCarNum());
        assertEquals("2", MyApplication.badgeView.getText().toString());

        // 返回首页，购物车标签的角标显示服务器购物车里的条数
        details.findViewById(R.id.titleReturnImgBtn).performClick();
        assertTrue(details.isFinishing());
        // resumeTop returns the main screen once the details are finished, and the badge there
        // still shows 2.
        assertEquals(main, host.resumeTop());
        assertEquals(View.VISIBLE, MyApplication.badgeView.getVisibility());
        assertEquals("2", MyApplication.badgeView.getText().toString());

        // 详情页的购物车图标：关掉详情，首页切到购物车标签
        hot.performItemClick(hot.getChildAt(2), 2, 2);
        details = (GoodsDetailsActivity) host.followStarts().get(0);
        // The detail page's cart icon finishes the screen and leaves Global.currentPage at 1, the
        // same index that openTab uses for the cart tab.
        details.findViewById(R.id.goodsDetailCartRay).performClick();
        host.settle();
        assertTrue(details.isFinishing());
        assertEquals(1, Global.currentPage);
    }

    @Test
    public void refusesSpecsWithoutStockSoldOutGoodsTooFewCoinsAndNoLogin() throws Exception {
        AppHost host = new AppHost();
        // Member 0 is the account whose cart the cart helper reads. Its points are cut to 30
        // before login to set up the too-few-coins case.
        JsonObject member = host.server.shop.data.getAsJsonArray("members").get(0).getAsJsonObject();
        member.addProperty("point", 30);
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");

        // 白色耳机没有库存
        GoodsDetailsActivity details = open(host, 104, 12);
        details.findViewById(R.id.addShoppingCartRay).performClick();
        View popup = popup(host);
        ViewGroup tags = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1);
        // Choosing tag 1, the spec with no stock, disables the confirm button and relabels it.
        // Choosing tag 0 enables it again.
        tags.getChildAt(1).performClick();
        assertEquals("库存不足", text(popup, R.id.SelectSpecOkBtn));
        assertFalse(popup.findViewById(R.id.SelectSpecOkBtn).isEnabled());
        tags.getChildAt(0).performClick();
        assertTrue(popup.findViewById(R.id.SelectSpecOkBtn).isEnabled());

        // 只有一种规格的食用油已选好；取消选中再确定：请选择规格
        open(host, 102, 11).findViewById(R.id.addShoppingCartRay).performClick();
        popup = popup(host);
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1)).getChildAt(0).performClick();
        popup.findViewById(R.id.SelectSpecOkBtn).performClick();
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());

        // 售罄的坚果礼盒加不了购物车
        GridView hot = (GridView) main.findViewById(R.id.ygHomeHotSaleGridview);
        // Hot-sale position 0 is the sold-out gift box. Its sold-out overlay is visible and the
        // add row is disabled.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        details = (GoodsDetailsActivity) host.followStarts().get(0);
        assertEquals("坚果礼盒", text(details, R.id.detailsTitleText));
        assertEquals(View.VISIBLE, details.findViewById(R.id.goodsSellOutRay).getVisibility());
        assertFalse(details.findViewById(R.id.addShoppingCartRay).isEnabled());

        // 关爱币专享的大米要 59.90，会员只有 30 个关爱币
        hot.performItemClick(hot.getChildAt(1), 1, 1);
        details = (GoodsDetailsActivity) host.followStarts().get(0);
        details.findViewById(R.id.addShoppingCartRay).performClick();
        popup = popup(host);
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1)).getChildAt(0).performClick();
        // The rice needs 59.90 against 30 points, so the confirm raises a toast and adds no line
        // to the server cart.
        popup.findViewById(R.id.SelectSpecOkBtn).performClick();
        host.settle();
        assertEquals("积分不足", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cart(host).size());

        // 登录失效后（像 JsonUtils 那样清掉 user_id）再加：去登录
        host.app.getSharedPreferences("eogo", 0).edit().remove("user_id").commit();
        details.findViewById(R.id.addShoppingCartRay).performClick();
        popup = popup(host);
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1)).getChildAt(0).performClick();
        popup.findViewById(R.id.SelectSpecOkBtn).performClick();
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, cart(host).size());
    }

    @Test
    public void aSpecListReloadedUnreadableAtTheEndOfASaleLeavesTheSpecRowIdle() throws Exception {
        AppHost host = new AppHost();
        GoodsDetailsActivity details = openOnSale(host, 101, 11);
        // Tag 1 is chosen so that product 1012 is the one held when the sale ends.
        View popup = specPopup(host, details);
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1)).getChildAt(1).performClick();

        // 倒计时到了重新取的规格列表读不出来（价格不是数），关掉选规格、再点选规格都不出错
        host.server.shop.find("products", "product_id", 1012).addProperty("price", "未定");
        // 61 s of host time passes the end that openOnSale set at now + 60.
        host.pass(Duration.ofSeconds(61));
        popup.findViewById(R.id.closeSpecImgBtn).performClick();
        host.settle();
        details.findViewById(R.id.SelectSpecRay).performClick();
        host.settle();
        // After the close and the spec-row tap, the latest popup window is not showing.
        assertFalse(shadowOf(host.app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void theEndOfASaleReloadsTheDetailsWithoutDoublingThem() throws Exception {
        AppHost host = new AppHost();
        GoodsDetailsActivity details = openOnSale(host, 101, 11);
        // Two parameter rows and one pager image before the sale ends are the counts expected
        // again afterwards.
        assertEquals(2, details.parameterLay.getChildCount());
        assertEquals(1, details.detailsImgViewPager.getAdapter().getCount());

        // end_time is set one second in the past, and the 61 s of host time then passes the
        // countdown that openOnSale set.
        host.server.shop.find("goods", "goods_id", 101).addProperty("end_time", System.currentTimeMillis() / 1000 - 1);
        host.pass(Duration.ofSeconds(61));
        assertEquals(2, details.parameterLay.getChildCount());
        assertEquals(1, details.detailsImgViewPager.getAdapter().getCount());
    }

    @Test
    public void aChosenProductLeftWithoutSpecsShowsOnlyItsCount() throws Exception {
        AppHost host = new AppHost();
        GoodsDetailsActivity details = openOnSale(host, 102, 11);
        View popup = specPopup(host, details);

        // 倒计时到了重新取的货品已没有规格值
        host.server.shop.find("products", "product_id", 1021).add("specs", new JsonArray());
        host.pass(Duration.ofSeconds(61));
        popup.findViewById(R.id.closeSpecImgBtn).performClick();
        host.settle();
        // With no spec values the row shows an empty spec name, two tabs and 1件.
        assertEquals("\t\t1件", text(details, R.id.specContentText));
    }

    @Test
    public void anAddToCartWithoutNetworkLeavesTheScreenAndTheCount() throws Exception {
        AppHost host = new AppHost();
        host.logInToMain("zhangwei", "zw123456");
        GoodsDetailsActivity details = open(host, 101, 11);
        details.findViewById(R.id.addShoppingCartRay).performClick();
        View popup = popup(host);
        ((ViewGroup) ((ViewGroup) popup.findViewById(R.id.SelectSpecPopLay)).getChildAt(1)).getChildAt(0).performClick();
        // offline wraps the confirm click and the settle. Afterwards the screen is still open and
        // the cart count is still 0.
        host.offline(() -> {
            popup.findViewById(R.id.SelectSpecOkBtn).performClick();
            host.settle();
        });
        assertFalse(details.isFinishing());
        assertEquals(0, MyApplication.getCarNum());
    }

    /** 像首页的轮播图那样打开商品详情。 */
    private static GoodsDetailsActivity open(AppHost host, int goodsId, int tagId) {
        // Starts the screen straight from an intent, without a tap on the home screen. Only
        // openOnSale's test calls it without logging in first.
        Intent intent = new Intent(host.app, GoodsDetailsActivity.class);
        intent.putExtra("GoodsID", goodsId);
        intent.putExtra("GoodsTagID", tagId);
        return (GoodsDetailsActivity) host.start(intent);
    }

    private static View popup(AppHost host) {
        // Settles first so that the popup opened by the preceding tap exists, then takes the
        // newest popup window the shadow app has recorded.
        host.settle();
        return shadowOf(host.app).getLatestPopupWindow().getContentView();
    }

    private static JsonObject cart(AppHost host) {
        JsonObject member = host.server.shop.data.getAsJsonArray("members").get(0).getAsJsonObject();
        // A member without a cart field reads as an empty cart, so size() checks work before any
        // add.
        return member.has("cart") ? member.getAsJsonObject("cart") : new JsonObject();
    }

    /** Taps the spec row and returns the popup it opens. */
    private static View specPopup(AppHost host, GoodsDetailsActivity details) {
        details.findViewById(R.id.SelectSpecRay).performClick();
        return popup(host);
    }

    /** Opens the goods on a sale that began a minute ago and ends in a minute. */
    private static GoodsDetailsActivity openOnSale(AppHost host, int goodsId, int tagId) {
        // Seconds since the epoch, the same unit the end-of-sale test uses when it sets end_time.
        long now = System.currentTimeMillis() / 1000;
        JsonObject goods = host.server.shop.find("goods", "goods_id", goodsId);
        goods.addProperty("start_time", now - 60);
        goods.addProperty("end_time", now + 60);
        return open(host, goodsId, tagId);
    }
}
