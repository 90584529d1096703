/*
 * Drives the order review screen end to end against the host's shop data. start grants
 * permissions, fills the phone gallery, logs the member in and adds a finished order through
 * addOrder. open starts OrderCommentNew for an order sn. row, grid, stars, click, addPhotos and
 * pick work the screen and its album screens, while reviewsOf and countPictures read what the
 * server saved. Each album screen that addPhotos opens through host.followStarts is handed back
 * with host.returnTo before the review row is read again.
 */
package com.ralverio.cn.svse.tongfang.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.camera.CameraNewActivity;
import com.ralverio.cn.svse.tongfang.frame.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单：逐件商品打星、写评语、从相册（可切换相册）或相机选图，图片逐张上传后提交，物流和卖家服务打星，可匿名。
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentNewTest {
    private AppHost host;

    @Test
    public void aReviewWithStarsTextAndPhotosFromTwoAlbumsAndTheCameraIsSaved() throws Exception {
        // The order holds two goods: the first list row shows goods 104 and the second shows goods
        // 101.
        start("SN30001", "{'goods_id':104,'product_id':1041,'name':'蓝牙耳机','price':199.0,'num':1}",
                "{'goods_id':101,'product_id':1011,'name':'五常大米 5kg','price':59.9,'num':2}");
        OrderCommentNew review = open("SN30001");
        assertEquals("蓝牙耳机", ((TextView) row(review, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("颜色：黑色", ((TextView) row(review, 0).findViewById(R.id.tv_addon)).getText().toString());

        stars(row(review, 0), R.id.my_order_evalution_orders_rating_empty_title, 5f);
        ((EditText) row(review, 0).findViewById(R.id.et_remark)).setText("音质清楚，续航长");
        // After the eight-character remark, the counter shows 492.
        assertEquals("492", ((TextView) row(review, 0).findViewById(R.id.tv_count)).getText().toString());
        // 第一件：在全部图片里选一张，切到“Screenshots”相册再选一张，完成
        CameraNewActivity album = addPhotos(review, 0);
        pick(album, "b.jpg");
        ((TextView) album.findViewById(R.id.titletext)).performClick();
        ListView albums = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        host.pass(Duration.ofMillis(100));
        // albumRow looks only at rows already laid out in the popup, so it runs after the pass
        // above.
        int screenshots = albumRow(albums, "Screenshots");
        albums.performItemClick(albums.getChildAt(screenshots), screenshots, screenshots);
        host.settle();
        // Choosing another album finishes this album screen and starts a new one for the chosen
        // album. b.jpg stays picked across the switch, as the three cells checked below show.
        assertTrue(album.isFinishing());
        CameraNewActivity otherAlbum = (CameraNewActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        // Cell 0 is the take-photo cell, followed by the one screenshot.
        assertEquals("拍照格和这个相册的一张", 2, ((GridView) otherAlbum.findViewById(R.id.myGrid)).getAdapter().getCount());
        pick(otherAlbum, "c.jpg");
        otherAlbum.findViewById(R.id.ok_button).performClick();
        host.returnTo(review, otherAlbum);
        assertEquals("两张图和添加格", 3, grid(row(review, 0)).getAdapter().getCount());

        // 第二件：用相机拍一张
        stars(row(review, 1), R.id.my_order_evalution_orders_rating_empty_title, 3.5f);
        CameraNewActivity camera = addPhotos(review, 1);
        // Cell 0 of the album grid is the take-photo cell. Its toggle starts the camera, which the
        // host answers with a 160 by 120 photo, and the album screen then finishes.
        click(grid(camera.findViewById(R.id.myGrid)), 0);
        host.answerCameraWithPhoto(camera, 0x3366cc, 160, 120);
        assertTrue(camera.isFinishing());
        host.returnTo(review, camera);
        // One photo plus the add cell.
        assertEquals(2, grid(row(review, 1)).getAdapter().getCount());

        stars(review.getWindow().getDecorView(), R.id.my_order_evalution_orders_rating_empty_wuliu, 4f);
        stars(review.getWindow().getDecorView(), R.id.my_order_evalution_orders_rating_empty_fuwu, 5f);
        review.findViewById(R.id.iv_anonymous).performClick();
        review.findViewById(R.id.tv_submit).performClick();
        host.settle();

        // A saved review leads to CommentSuccessActivity and closes the review screen.
        assertTrue(host.followStarts().get(0) instanceof CommentSuccessActivity);
        assertTrue(review.isFinishing());
        List<JsonObject> saved = reviewsOf("SN30001");
        assertEquals(2, saved.size());
        // Reviews are saved in row order, one per goods item, with the item's product_id as
        // item_id.
        assertEquals(1041, saved.get(0).get("item_id").getAsInt());
        assertEquals("五星就是五分", 5, saved.get(0).get("score").getAsInt());
        assertEquals("音质清楚，续航长", saved.get(0).get("remark").getAsString());
        assertEquals("1", saved.get(0).get("is_anonymous").getAsString());
        assertEquals(2, saved.get(0).getAsJsonArray("pics").size());
        // The second goods' 3.5-star rating is stored as 4.
        assertEquals(4, saved.get(1).get("score").getAsInt());
        assertEquals(1, saved.get(1).getAsJsonArray("pics").size());
        JsonObject scores = host.server.shop.data.getAsJsonArray("orderScores").get(0).getAsJsonObject();
        assertEquals(4, scores.get("logisticsScore").getAsInt());
        assertEquals(5, scores.get("serviceScore").getAsInt());
        // There are three photos, two in the first review and one in the second, and each is
        // stored as a small file and a big file: 3 × 2 = 6.
        assertEquals("三张图各存大小两份", 6, countPictures(saved));
    }

    @Test
    public void missingStarsStopTheSubmitAndTheNextReviewUploadsItsOwnPhoto() throws Exception {
        start("SN30002", "{'goods_id':105,'product_id':1051,'name':'保温杯 500ml','price':69.0,'num':1}");
        addOrder("SN30003", 4, "{'goods_id':107,'product_id':1071,'name':'赣南脐橙 5kg','price':49.9,'num':1}");
        addOrder("SN30004", 2, "{'goods_id':106,'product_id':1061,'name':'电饭煲 4L','price':299.0,'num':1}");

        // SN30004 has status 2, so the screen sets no adapter and shows the error toast instead.
        OrderCommentNew unfinished = open("SN30004");
        assertNull("未完成的订单不能评价", ((ListView) unfinished.findViewById(R.id.comment_listview)).getAdapter());
        // The toast uses a custom view, so its text is read from hintToastContentText rather than
        // through getTextOfLatestToast.
        assertEquals("数据操作错误,请求失败", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.hintToastContentText)).getText().toString());

        OrderCommentNew review = open("SN30002");
        CameraNewActivity album = addPhotos(review, 0);
        album.findViewById(R.id.ok_button).performClick();
        host.returnTo(review, album);
        // Pressing done with nothing picked returns to the review screen without closing it.
        assertFalse("一张没选就点完成", review.isFinishing());
        // Submit checks in order: goods stars, then the wuliu bar, then the fuwu bar, each with
        // its own toast. Each step here fills one and exposes the next.
        review.findViewById(R.id.tv_submit).performClick();
        assertEquals("请给商品打分", ShadowToast.getTextOfLatestToast());
        stars(row(review, 0), R.id.my_order_evalution_orders_rating_empty_title, 0.5f);
        review.findViewById(R.id.tv_submit).performClick();
        assertEquals("请给物流服务打分", ShadowToast.getTextOfLatestToast());
        stars(review.getWindow().getDecorView(), R.id.my_order_evalution_orders_rating_empty_wuliu, 1f);
        review.findViewById(R.id.tv_submit).performClick();
        assertEquals("请给卖家服务打分", ShadowToast.getTextOfLatestToast());
        stars(review.getWindow().getDecorView(), R.id.my_order_evalution_orders_rating_empty_fuwu, 2.5f);
        // 选一张又点掉，再选另一张
        album = addPhotos(review, 0);
        pick(album, "a.jpg");
        album.findViewById(R.id.ok_button).performClick();
        host.returnTo(review, album);
        // Clicking a picked photo in the row removes it, leaving only the add cell.
        click(grid(row(review, 0)), 0);
        assertEquals(1, grid(row(review, 0)).getAdapter().getCount());
        album = addPhotos(review, 0);
        pick(album, "c.jpg");
        album.findViewById(R.id.ok_button).performClick();
        host.returnTo(review, album);
        // Nothing reaches the server before submit, photos included.
        assertTrue(reviewsOf("SN30002").isEmpty());
        review.findViewById(R.id.tv_submit).performClick();
        host.settle();
        assertTrue(host.followStarts().get(0) instanceof CommentSuccessActivity);
        JsonObject saved = reviewsOf("SN30002").get(0);
        // Half a star is stored as 1, and the fuwu bar's 2.5 is stored as 3.
        assertEquals("半星算一分", 1, saved.get("score").getAsInt());
        assertEquals("0", saved.get("is_anonymous").getAsString());
        assertEquals(1, saved.getAsJsonArray("pics").size());
        JsonObject scores = host.server.shop.data.getAsJsonArray("orderScores").get(0).getAsJsonObject();
        assertEquals(1, scores.get("logisticsScore").getAsInt());
        assertEquals(3, scores.get("serviceScore").getAsInt());

        // 下一次评价：上传计数从零开始，这次的图也上传
        review = open("SN30003");
        // A second review within the same host: its one photo must be uploaded too, as the count
        // of 2 below checks.
        stars(row(review, 0), R.id.my_order_evalution_orders_rating_empty_title, 4f);
        stars(review.getWindow().getDecorView(), R.id.my_order_evalution_orders_rating_empty_wuliu, 5f);
        stars(review.getWindow().getDecorView(), R.id.my_order_evalution_orders_rating_empty_fuwu, 5f);
        album = addPhotos(review, 0);
        pick(album, "b.jpg");
        album.findViewById(R.id.ok_button).performClick();
        host.returnTo(review, album);
        review.findViewById(R.id.tv_submit).performClick();
        host.settle();
        assertTrue(host.followStarts().get(0) instanceof CommentSuccessActivity);
        saved = reviewsOf("SN30003").get(0);
        assertEquals(4, saved.get("score").getAsInt());
        assertEquals(1, saved.getAsJsonArray("pics").size());
        assertEquals(2, countPictures(reviewsOf("SN30003")));
    }

    @Test
    public void backFromTheReviewOfAnUnfinishedOrderClosesIt() throws Exception {
        start("SN30005", "{'goods_id':105,'product_id':1051,'name':'保温杯 500ml','price':69.0,'num':1}");
        addOrder("SN30006", 2, "{'goods_id':106,'product_id':1061,'name':'电饭煲 4L','price':299.0,'num':1}");
        OrderCommentNew unfinished = open("SN30006");
        unfinished.findViewById(R.id.button_left).performClick();
        assertTrue(unfinished.isFinishing());
    }

    /** The seeded member logs in; the phone holds three photos in two albums; the member has a finished order. */
    private void start(String sn, String... items) throws Exception {
        host = new AppHost();
        // The gallery provider lists images only while READ_MEDIA_IMAGES is held, so permissions
        // come before the album is opened.
        host.grantPermissions();
        // Two photos go in the Camera album and one in Screenshots.
        host.putPhotosInGallery("Camera/a.jpg", "Camera/b.jpg", "Screenshots/c.jpg");
        Activity login = host.start(new Intent(host.app, LoginActivity.class).putExtra("Type", 1));
        host.logIn(login, "zhangwei", "zw123456");
        // Status 4 makes the order reviewable, while addOrder with status 2 gives an unfinished
        // order.
        addOrder(sn, 4, items);
    }

    private void addOrder(String sn, int status, String... items) {
        // The orders array is created on first use, so one test can add several orders.
        if (!host.server.shop.data.has("orders")) {
            host.server.shop.data.add("orders", new JsonArray());
        }
        JsonObject order = new JsonObject();
        order.addProperty("sn", sn);
        order.addProperty("member_id", 1);
        order.addProperty("status", status);
        JsonArray list = new JsonArray();
        for (String item : items) {
            // Gson's lenient parsing accepts the single quotes in the item strings.
            list.add(JsonParser.parseString(item));
        }
        order.add("items", list);
        host.server.shop.data.getAsJsonArray("orders").add(order);
    }

    /** Opens the review screen as the older order list's "评价" button does. */
    private OrderCommentNew open(String sn) {
        OrderCommentNew review = (OrderCommentNew) host.start(new Intent(host.app, OrderCommentNew.class).putExtra("ORDERSN", sn));
        host.pass(Duration.ofMillis(100));
        return review;
    }

    /** The goods row, scrolled into view. */
    private View row(OrderCommentNew review, int position) {
        ListView list = (ListView) review.findViewById(R.id.comment_listview);
        // Scrolls only when the row is off screen. getChildAt counts from the first visible row,
        // so the row must be visible before the index is taken.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            host.pass(Duration.ofMillis(100));
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static GridView grid(View view) {
        // Accepts either a grid itself or a goods row that holds one.
        return (GridView) (view instanceof GridView ? view : view.findViewById(R.id.noScrollgridview));
    }

    /** A tap on the empty stars, at the given rating. */
    private void stars(View parent, int id, float rating) {
        ((RatingBar) parent.findViewById(id)).setRating(rating);
        // Settling lets the screen react to the new rating before the next step.
        host.settle();
    }

    private void click(GridView grid, int position) {
        View cell = grid.getChildAt(position);
        // Album grid cells are picked through their toggle view, while cells of the row grid
        // answer item clicks.
        if (grid.getId() == R.id.myGrid) {
            cell.findViewById(R.id.albumToggle).performClick();
        } else {
            grid.performItemClick(cell, position, position);
        }
        host.settle();
    }

    /** Taps the row's add cell, which opens the album. */
    private CameraNewActivity addPhotos(OrderCommentNew review, int position) {
        GridView grid = grid(row(review, position));
        // The add cell is the last one in the row's grid.
        click(grid, grid.getAdapter().getCount() - 1);
        CameraNewActivity album = (CameraNewActivity) host.followStarts().get(0);
        host.pass(Duration.ofMillis(100));
        return album;
    }

    private void pick(CameraNewActivity album, String name) {
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // Starts at 1 to skip the take-photo cell and matches on the end of the image path. A
        // missing photo fails the test.
        for (int i = 1; i < grid.getAdapter().getCount(); i++) {
            if (((com.ralverio.cn.svse.tongfang.camera.utils.ImageItem) grid.getAdapter().getItem(i)).getImagePath().endsWith("/" + name)) {
                click(grid, i);
                return;
            }
        }
        throw new AssertionError("no photo " + name);
    }

    private static int albumRow(AdapterView<?> albums, String name) {
        // getChildCount covers only rows that are laid out, so a name scrolled out of the popup is
        // not found.
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (name.equals(((TextView) albums.getChildAt(i).findViewById(R.id.albumNameText)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no album " + name);
    }

    private List<JsonObject> reviewsOf(String sn) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : host.server.shop.data.getAsJsonArray("reviews")) {
            // Matches on order_sn and keeps the order in which the server holds the reviews.
            if (e.getAsJsonObject().get("order_sn").getAsString().equals(sn)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The pictures of these reviews that the server holds: both sizes of each. */
    private int countPictures(List<JsonObject> reviews) {
        int count = 0;
        for (JsonObject review : reviews) {
            for (JsonElement pic : review.getAsJsonArray("pics")) {
                for (String size : new String[]{"small_path", "big_path"}) {
                    String url = pic.getAsJsonObject().get(size).getAsString();
                    // The map key is the part of the URL after "/pic/", so ".../pic/x.jpg" looks
                    // up "x.jpg".
                    count += host.server.shop.pictures.containsKey(url.substring(url.indexOf("/pic/") + 5)) ? 1 : 0;
                }
            }
        }
        return count;
    }
}
