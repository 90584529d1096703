/*
 * Publishes second-hand items through the release form and checks what the shop server stores,
 * what the success screen offers and what the member's item list shows afterwards. Every test
 * reaches the form through openForm, which clears the picker's static photo selection, logs in,
 * and goes through the market screen. fill, chooseArea and the photo-picker steps set the fields,
 * and the confirm button sends the post. The first two tests upload photos from the album and the
 * camera, including a large, noisy PNG. The last two check that a missing price, contact name,
 * valid number or area stops the submission with a toast and adds no post. lastPost reads the
 * newest entry of the server's idles list, and each stored post is inspected through it.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.frame.LeaveUnusedActivityTest.rows;
import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * 发布闲置：所在地滚轮选择、相册选图和拍照，逐张上传后发布，发布成功页“继续发布”回到表单、“去看看”到我的转让；
 * 价格为空、没有联系人、号码有误、没选所在地都不提交。
 */
@RunWith(RobolectricTestRunner.class)
public class ReleaseInfoActivityTest {

    @Test
    public void aPostWithAnAlbumPhotoAndACameraPhotoIsUploadedAndPublishedThenAnotherFollowsAndMyItemsShowBoth() throws Exception {
        AppHost host = new AppHost();
        // A gallery photo is placed first, so the album picker has one entry besides the camera
        // cell.
        host.putPhotosInGallery("Camera/bike.jpg");
        ReleaseInfoActivity form = openForm(host);
        fill(form, "闲置折叠自行车", "通勤用的折叠车，车况很好，送打气筒。");
        // The bid check box is clicked here and the price filled in. The second post skips the
        // click and is stored with price_discuss "1" and listed as 面议. The refusal test shows that
        // an empty price is refused after the click.
        form.findViewById(R.id.bidCheckBox).performClick();
        ((EditText) form.findViewById(R.id.idleGoodsPriceEditText)).setText("88.5");
        // Rows 2, 1 and 1 of the province, city and district wheels give the area text checked
        // next. The region_id asserted later comes from the same choice.
        chooseArea(host, form, 2, 1, 1);
        assertEquals("广东省 | 深圳市 | 南山区", text(form, R.id.idleAreaText));

        // 相册里选一张
        GridView photos = (GridView) form.findViewById(R.id.selectImgGridView);
        // While no photo is chosen, cell 0 of the form's grid is the add cell, and clicking it
        // opens the album picker.
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Activity album = host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        assertEquals("拍照格和相册里的一张", 2, grid.getCount());
        // Child 0 is the camera cell, so child 1 is the gallery photo. Its toggle selects it
        // before OK.
        grid.getChildAt(1).findViewById(R.id.albumToggle).performClick();
        album.findViewById(R.id.ok_button).performClick();
        host.returnTo(form, album);
        // 再拍一张
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        Activity camera = host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        ((GridView) camera.findViewById(R.id.myGrid)).getChildAt(0).findViewById(R.id.albumToggle).performClick();
        host.answerCameraWithPhoto(camera, 0x3366cc, 160, 120);
        host.returnTo(form, camera);
        // The form keeps the chosen photos in a static list, which now holds both. The grid shows
        // them plus the add cell.
        assertEquals(2, ReleaseInfoActivity.list.size());
        assertEquals("两张图和添加格", 3, photos.getAdapter().getCount());

        form.findViewById(R.id.confirmReleaseInfoBtn).performClick();
        host.settle();
        ReleaseSuccessActivity success = (ReleaseSuccessActivity) host.followStarts().get(0);
        JsonObject post = lastPost(host);
        assertEquals("闲置折叠自行车", post.get("title").getAsString());
        assertEquals("1", post.get("idle_type").getAsString());
        // A new post is stored with status "0", which the item list later shows as 待审核.
        assertEquals("0", post.get("status").getAsString());
        assertEquals(88.5, post.get("price").getAsDouble(), 0);
        assertEquals(30202, post.get("region_id").getAsInt());
        JsonArray pictures = post.getAsJsonArray("pictures");
        assertEquals(2, pictures.size());
        for (int i = 0; i < 2; i++) {
            String path = pictures.get(i).getAsString();
            // The part of each path after "/pic/" (the +5 skips those five characters) is the key
            // of the uploaded bytes on the server, and those bytes must not be empty.
            assertTrue(host.server.shop.pictures.get(path.substring(path.indexOf("/pic/") + 5)).length > 0);
        }

        // 继续发布：议价、一张照片
        success.findViewById(R.id.succesRelapseBtn).performClick();
        // Continuing opens a new form with the publish title.
        form = (ReleaseInfoActivity) host.followStarts().get(0);
        assertEquals("发布转让物品", text(form, R.id.titleName));
        fill(form, "九成新电风扇", "夏天用过一季，三档风速，可以定时。");
        // Rows 0, 0 and 3 pick a different area for the second post.
        chooseArea(host, form, 0, 0, 3);
        photos = (GridView) form.findViewById(R.id.selectImgGridView);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        album = host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        ((GridView) album.findViewById(R.id.myGrid)).getChildAt(1).findViewById(R.id.albumToggle).performClick();
        album.findViewById(R.id.ok_button).performClick();
        host.returnTo(form, album);
        form.findViewById(R.id.confirmReleaseInfoBtn).performClick();
        host.settle();
        success = (ReleaseSuccessActivity) host.followStarts().get(0);
        assertEquals("1", lastPost(host).get("price_discuss").getAsString());
        assertEquals(1, lastPost(host).getAsJsonArray("pictures").size());

        // 去看看：我的转让里两件新发布的排在最前，待审核
        success.findViewById(R.id.succesShowIdleBtn).performClick();
        MyIdleActivity mine = (MyIdleActivity) host.followStarts().get(0);
        assertEquals("我的转让", text(mine, R.id.titleName));
        RefreshListView list = (RefreshListView) mine.findViewById(R.id.myIdleListview);
        // Row views are built straight from the adapter with getView, so their text can be checked
        // without scrolling. Row 0 is the newer post.
        View first = rows(list).getView(0, null, list);
        // The row's name field shows the description, not the title.
        assertEquals("夏天用过一季，三档风速，可以定时。", ((TextView) first.findViewById(R.id.myIdleItemNameText)).getText().toString());
        assertEquals("面议", ((TextView) first.findViewById(R.id.myIdleItemPriceText)).getText().toString());
        assertEquals("待审核", ((TextView) first.findViewById(R.id.myIdleItemStatusName)).getText().toString());
        // Row 1 is the first post, its 88.5 price shown with two decimals and 元.
        assertEquals("88.50元", ((TextView) rows(list).getView(1, null, list).findViewById(R.id.myIdleItemPriceText)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDetailedPngPhotoIsUploadedAndPublished() throws Exception {
        AppHost host = new AppHost();
        host.putPhotosInGallery("Screenshots/map.png");
        // a picture full of fine detail saved as PNG: above 500 KB at any PNG quality
        BufferedImage detail = new BufferedImage(480, 800, BufferedImage.TYPE_INT_RGB);
        // A fixed seed gives the same noise on every run, so the file size is the same each time.
        Random random = new Random(1);
        for (int y = 0; y < 800; y++) {
            for (int x = 0; x < 480; x++) {
                // nextInt(0x1000000) yields any value from 0 to 0xFFFFFF, so each pixel gets an
                // arbitrary 24-bit colour.
                detail.setRGB(x, y, random.nextInt(0x1000000));
            }
        }
        // Writes over the gallery file at the same DCIM path, so the picker offers this image.
        ImageIO.write(detail, "png", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots/map.png"));
        ReleaseInfoActivity form = openForm(host);
        fill(form, "城市旧地图", "一张很细的城市地图，九成新。");
        chooseArea(host, form, 0, 0, 3);
        GridView photos = (GridView) form.findViewById(R.id.selectImgGridView);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Activity album = host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        ((GridView) album.findViewById(R.id.myGrid)).getChildAt(1).findViewById(R.id.albumToggle).performClick();
        album.findViewById(R.id.ok_button).performClick();
        host.returnTo(form, album);

        form.findViewById(R.id.confirmReleaseInfoBtn).performClick();
        host.settle();
        // Publishing still succeeds with the one large PNG.
        assertTrue(host.followStarts().get(0) instanceof ReleaseSuccessActivity);
        assertEquals("城市旧地图", lastPost(host).get("title").getAsString());
        assertEquals(1, lastPost(host).getAsJsonArray("pictures").size());
    }

    @Test
    public void anEmptyPriceNoContactAWrongNumberOrNoAreaIsRefused() throws Exception {
        AppHost host = new AppHost();
        // The chosen area is kept in static fields that outlive a test, so they are blanked to
        // make the no-area refusal reachable.
        ReleaseInfoActivity.mCurrentProviceName = ReleaseInfoActivity.mCurrentCityName = ReleaseInfoActivity.mCurrentDistrictName = "";
        // The post count is taken first, so the end can check that no post was added.
        int posts = host.server.shop.list("idles").size();
        ReleaseInfoActivity form = openForm(host);
        fill(form, "闲置折叠自行车", "通勤用的折叠车，车况很好，送打气筒。");
        ((EditText) form.findViewById(R.id.contactsEdittext)).setText("");
        // The bid box is clicked while the price is empty, so the price check fails first.
        form.findViewById(R.id.bidCheckBox).performClick();
        // Each step fixes only the field named by the previous toast, which pins the order of the
        // checks: price, contact name, number, area.
        assertRefused(host, form, "宝贝价格不能为空哦~");
        ((EditText) form.findViewById(R.id.idleGoodsPriceEditText)).setText("120");
        assertRefused(host, form, "联系人姓名不能为空哦~");
        ((EditText) form.findViewById(R.id.contactsEdittext)).setText("张伟");
        ((EditText) form.findViewById(R.id.contactPhoneNumberEd)).setText("1380000");
        assertRefused(host, form, "联系号码有误哦~");
        ((EditText) form.findViewById(R.id.contactPhoneNumberEd)).setText("13800000001");
        assertRefused(host, form, "请选择所在地哦~");
        assertEquals(posts, host.server.shop.list("idles").size());
    }

    @Test
    public void aFollowingPostWhoseAreaIsNotChosenIsRefused() throws Exception {
        AppHost host = new AppHost();
        ReleaseInfoActivity form = openForm(host);
        fill(form, "闲置折叠自行车", "通勤用的折叠车，车况很好，送打气筒。");
        chooseArea(host, form, 2, 1, 1);
        form.findViewById(R.id.confirmReleaseInfoBtn).performClick();
        host.settle();
        ReleaseSuccessActivity success = (ReleaseSuccessActivity) host.followStarts().get(0);
        // The count is taken after the first post, so only the refused one could change it.
        int posts = host.server.shop.list("idles").size();

        // 继续发布：新表单还没选所在地
        success.findViewById(R.id.succesRelapseBtn).performClick();
        form = (ReleaseInfoActivity) host.followStarts().get(0);
        fill(form, "九成新电风扇", "夏天用过一季，三档风速，可以定时。");
        // The first form's area was chosen, yet the following form is refused for having none.
        assertRefused(host, form, "请选择所在地哦~");
        assertEquals(posts, host.server.shop.list("idles").size());
    }

    /**
     * Returns the release form reached from a logged-in home screen through the market screen's
     * publish entry.
     */
    private static ReleaseInfoActivity openForm(AppHost host) throws Exception {
        // a fresh process: no photo left chosen by an earlier test's picker (the sandbox keeps statics)
        com.ralverio.cn.svse.tongfang.camera.utils.Bimp.tempSelectBitmap.clear();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // The pass lets the home screen fill its channel grid before a cell is clicked.
        host.pass(Duration.ofMillis(100));
        GridView channels = (GridView) main.findViewById(R.id.channelGridView);
        // Channel cell 4 opens the market screen.
        channels.performItemClick(channels.getChildAt(4), 4, 4);
        LeaveUnusedActivity market = (LeaveUnusedActivity) host.followStarts().get(0);
        market.findViewById(R.id.issuanceRay).performClick();
        return (ReleaseInfoActivity) host.followStarts().get(0);
    }

    /**
     * Sets the title, the description, a contact name and a valid eleven-digit number. The price,
     * photos and area are left to the caller.
     */
    private static void fill(Activity form, String title, String text) {
        ((EditText) form.findViewById(R.id.idleGoodsTitleEdittext)).setText(title);
        ((EditText) form.findViewById(R.id.idleGoodsBewriteEdittext)).setText(text);
        ((EditText) form.findViewById(R.id.contactsEdittext)).setText("张伟");
        ((EditText) form.findViewById(R.id.contactPhoneNumberEd)).setText("13800000001");
    }

    /** Opens the area popup, turns its three wheels to the given rows and confirms. */
    private static void chooseArea(AppHost host, Activity form, int province, int city, int district) {
        form.findViewById(R.id.areaSelectLay).performClick();
        View popup = shadowOf(host.app).getLatestPopupWindow().getContentView();
        ((WheelView) popup.findViewById(R.id.areaProvinceWheel)).setCurrentItem(province);
        ((WheelView) popup.findViewById(R.id.areaCityWheel)).setCurrentItem(city);
        ((WheelView) popup.findViewById(R.id.areaDistrictWheel)).setCurrentItem(district);
        // Confirming and settling puts the choice into the form's area text.
        popup.findViewById(R.id.areaConfirmBtn).performClick();
        host.settle();
    }

    /**
     * Presses confirm and compares the latest toast; callers check the post count themselves.
     */
    private static void assertRefused(AppHost host, Activity form, String toast) {
        form.findViewById(R.id.confirmReleaseInfoBtn).performClick();
        host.settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The newest post is the last array element; an empty list makes get(-1) throw.
     */
    private static JsonObject lastPost(AppHost host) {
        JsonArray idles = host.server.shop.list("idles");
        return idles.get(idles.size() - 1).getAsJsonObject();
    }
}
