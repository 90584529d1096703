/*
 * Checks the personal-centre tab of the main screen: the header, the screen each entry starts, the
 * nickname edit, and the avatar change through camera or gallery, crop and upload. It runs under
 * AppTestRunner with native graphics, so uploaded images can be decoded with ImageIO and their
 * pixel colours compared. loaded polls the image loader's memory cache to confirm the header
 * fetched a picture. The permission test drives PermissionActivity by hand and feeds each answer
 * to onRequestPermissionsResult.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.permission.PermissionActivity;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.ralverio.cn.svse.tongfang.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * “我的”：头部是偏好里的昵称（点它改昵称），关爱币有新记录时标签上有角标，各入口打开各自的页面；
 * 换头像：拍照或相册 → 裁剪成 300×300 → 上传到会员图片路径 → updateFace，头部换成新头像。
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterFragmentTest {

    /** Whether the image loader has fetched the picture at url (for the header), waiting a little. */
    private static boolean loaded(AppHost host, String url) throws Exception {
        // Up to 20 tries 100 ms apart give the loader about two seconds; settle runs between tries
        // and the method returns false if no match appears.
        for (int i = 0; i < 20; i++) {
            for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
                // Keys are matched on the URL followed by an underscore, so any cached size of the
                // picture counts.
                if (key.startsWith(url + "_")) {
                    return true;
                }
            }
            Thread.sleep(100);
            host.settle();
        }
        return false;
    }

    @Test
    public void headerShowsTheMemberAndEachEntryOpensItsScreen() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        PersonalCenterFragment me = (PersonalCenterFragment) ShoppingCarFragmentTest.openTab(host, main, 3);
        assertEquals("张伟", me.userPersonalName.getText().toString());
        assertEquals(View.GONE, me.personalLoginBtn.getVisibility());
        assertTrue(loaded(host, "https://www.shop.example/pic/face/zhangwei.png"));
        assertEquals("unreadPointChange: new coin records", View.VISIBLE, MyApplication.coinBadgeView.getVisibility());

        // Each entry is the view to click, the activity it must start, and an optional int extra
        // name with its expected value; a null name skips the extra check.
        Object[][] entries = {
                {me.noPayLay, OrderActivity.class, "Nub", 0}, {me.noTakeDeliveryLay, OrderActivity.class, "Nub", 1},
                {me.personalOrderLay, OrderActivity.class, "Nub", 2}, {me.personalEventLay, MyRecordActivity.class, null, null},
                {me.personalMakeOverLay, MyIdleActivity.class, "Type", 1}, {me.personalBuyLay, MyIdleActivity.class, "Type", 0},
                {me.personalAddressManage, AddressManageActivity.class, null, null}, {me.mySetingLay, MySettingActivity.class, null, null},
                {me.personalUserInfoLay, UserInfoActivity.class, "Type", 0}, {me.personalChangePwd, UpdatePwdActivity.class, null, null},
        };
        for (Object[] entry : entries) {
            ((View) entry[0]).performClick();
            // Robolectric's getNextStartedActivity takes the intent off the queue, so one click's
            // intent is never read again for the next entry.
            Intent opened = shadowOf(host.app).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), opened.getComponent().getClassName());
            if (entry[2] != null) {
                // A default of -1 makes a missing extra fail the match.
                assertEquals(entry[3], opened.getIntExtra((String) entry[2], -1));
            }
        }
    }

    @Test
    public void tappingTheNameChangesTheNicknameOnTheServerAndInTheHeader() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        PersonalCenterFragment me = (PersonalCenterFragment) ShoppingCarFragmentTest.openTab(host, main, 3);
        me.userPersonalName.performClick();
        UpdateNickNameActivity nick = (UpdateNickNameActivity) host.followStarts().get(0);
        nick.nickNameEd.setText("  ");
        nick.titleKeepBtn.performClick();
        // Two spaces count as no nickname: the screen refuses them with a toast.
        assertEquals("请输入昵称", host.toast());
        nick.nickNameEd.setText("阿伟");
        nick.titleKeepBtn.performClick();
        host.settle();
        assertEquals("修改成功", host.toast());
        assertTrue(nick.isFinishing());
        // The new nickname is stored on the server's first member.
        assertEquals("阿伟", host.server.shop.list("members").get(0).getAsJsonObject().get("nickname").getAsString());
        // The top screen is resumed before reading, and then the header shows the new name.
        host.resumeTop();
        assertEquals("阿伟", me.userPersonalName.getText().toString());
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedUploadedAndShown() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        PersonalCenterFragment me = (PersonalCenterFragment) ShoppingCarFragmentTest.openTab(host, main, 3);
        JsonObject member = host.server.shop.list("members").get(0).getAsJsonObject();

        me.personalUserImg.performClick();
        PopupWindow menu = shadowOf(host.app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.takePhotoBtn).performClick();
        // Choosing take photo closes the menu.
        assertTrue(!menu.isShowing());
        // A 640 by 480 solid photo comes back from the camera, and the crop step is then answered
        // with a square.
        host.answerCameraWithPhoto(main, 0x3366cc, 640, 480);
        host.answerCropWithSquare(main);
        String face = member.get("face").getAsString();
        // The server keeps the face under a member/ path, and the same path is saved in
        // preferences.
        assertTrue(face, face.startsWith("member/"));
        assertEquals(face, PreferencesUtils.getString(main, "user_face"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue("the header shows the new face", loaded(host, "https://www.shop.example/pic/" + face));
        BufferedImage uploaded = ImageIO.read(new ByteArrayInputStream(host.server.shop.pictures.get(face)));
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
        // Bits 16 to 23 of getRGB are red; the centre pixel's red must be within 8 of the photo's
        // 0x33.
        assertEquals(0x33, (uploaded.getRGB(150, 150) >> 16) & 0xff, 8);

        me.personalUserImg.performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.pickPhotoBtn).performClick();
        host.answerGalleryWithPicture(main, 0xcc3333, 800, 600);
        host.answerCropWithSquare(main);
        String second = member.get("face").getAsString();
        // The gallery upload is stored under a new path, separate from the camera one.
        assertTrue(!second.equals(face));
        assertEquals(second, PreferencesUtils.getString(main, "user_face"));
        assertEquals(0xcc, (ImageIO.read(new ByteArrayInputStream(host.server.shop.pictures.get(second))).getRGB(150, 150) >> 16) & 0xff, 8);
    }

    @Test
    public void theCameraWaitsForTheUserToAllowIt() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        PersonalCenterFragment me = (PersonalCenterFragment) ShoppingCarFragmentTest.openTab(host, main, 3);
        // The camera is denied for the application, so the tap has to go through the permission
        // screen first.
        shadowOf(host.app).denyPermissions(Manifest.permission.CAMERA);
        // Clearing queued starts keeps earlier ones out of the checks below.
        shadowOf(host.app).clearNextStartedActivities();
        // the user denies the camera (no camera opens), then taps again and allows it
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            me.personalUserImg.performClick();
            shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn).performClick();
            Intent asking = shadowOf(main).getNextStartedActivityForResult().intent;
            // The permission request is the only start for result, so no camera has been opened
            // yet.
            assertNull("no camera until the user allows it", shadowOf(main).peekNextStartedActivityForResult());
            // The permission screen is built from the intent main asked for, and its rationale
            // dialog's positive button is tapped.
            ActivityController<PermissionActivity> ask = Robolectric.buildActivity(PermissionActivity.class, asking).setup();
            ((AlertDialog) PermissionActivity.mDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.settle();
            shadowOf(main).getNextStartedActivityForResult();   // the system's permission dialog
            // The request's code and permissions are sent back to the same screen with the answer
            // of this round.
            ShadowActivity.PermissionsRequest request = shadowOf(ask.get()).getLastRequestedPermission();
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // On the allowing round the permission is granted before the result is delivered.
                host.grantPermissions();
            }
            ask.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{answer});
            // Each round tears down its permission screen, so the next round builds a fresh one.
            ask.pause().stop().destroy();
            host.settle();
        }
        // The camera and crop succeed only after the allowing round, and a member/ face path is
        // then saved.
        host.answerCameraWithPhoto(main, 0x3366cc, 640, 480);
        host.answerCropWithSquare(main);
        assertTrue(PreferencesUtils.getString(main, "user_face").startsWith("member/"));
    }

}
