/*
 * Drives the profile screen through AppHost. In the first test a logged-in user opens it from the
 * personal-centre tab, edits name, sex, birthday and work address, and saves. In the second, login
 * opens the profile form for an incomplete account. Each test builds its own AppHost and checks
 * the stored result in two places: the server's shop data and the preferences. The hint helper
 * reads the text of the custom-view toast that the screen shows when input is rejected.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;

/**
 * 个人信息：getMyInfo 填好表单；改昵称、性别（弹窗）、生日（日期弹窗）和工作地址（WorkAddActivity），
 * 保存后 updateInfo 把这些都存到服务器，偏好里换成新昵称；手机号不对时服务器拒绝，页面留着。
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @Test
    public void profileIsEditedAndSavedWithItsWorkAddress() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // Tab index 3 holds the personal centre, as the cast shows; openTab is the static helper
        // from ShoppingCarFragmentTest.
        PersonalCenterFragment me = (PersonalCenterFragment) ShoppingCarFragmentTest.openTab(host, main, 3);
        me.personalUserInfoLay.performClick();
        // followStarts creates the activities that the click started; the profile screen is the
        // first of them.
        UserInfoActivity info = (UserInfoActivity) host.followStarts().get(0);
        assertEquals("张伟", info.userInfoNameEd.getText().toString());
        assertEquals("男", info.userSexSelectText.getText().toString());
        assertEquals("TF0001", info.userInfoCwIdEd.getText().toString());
        // These values come from zhangwei's seeded member record, so the form is checked against
        // the server data before any edit.
        assertEquals("北京 清华科技园 1 号楼 前台", info.userInfoAddressText.getText().toString());

        info.userInfoNameEd.setText("小伟");
        info.userSexSelectRay.performClick();
        // The sex choice is a popup window; tapping its nvSexLay row selects female, and the label
        // changes at once, before any save.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.nvSexLay).performClick();
        assertEquals("女", info.userSexSelectText.getText().toString());
        info.userBirthdaySelectText.performClick();
        PopupWindow birthday = shadowOf(host.app).getLatestPopupWindow();
        ((DatePicker) birthday.getContentView().findViewById(R.id.birthdayDatePicker)).updateDate(1992, 4, 20);
        birthday.getContentView().findViewById(R.id.ConfirmBirthdayBtn).performClick();
        assertEquals("1992-05-20", info.userBirthdaySelectText.getText().toString());

        info.userInfoAddressSelectRay.performClick();
        // peekNextStartedActivity leaves the intent queued, so followStarts can still create
        // WorkAddActivity from it.
        assertEquals(0, shadowOf(host.app).peekNextStartedActivity().getIntExtra("Type", -1));
        WorkAddActivity work = (WorkAddActivity) host.followStarts().get(0);
        // Gives the address list time to load before its count is read.
        host.pass(Duration.ofMillis(100));
        ListView list = work.workAddSelectList;
        assertEquals(2, list.getCount());
        // Picks the second address (position 1), whose server id is 2, as the saved workAddressId
        // later shows.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // settle runs the pending work: the pick is handed back to the profile screen and the
        // address screen finishes.
        host.settle();
        assertTrue(work.isFinishing());
        assertEquals("上海 张江路 88 号 A 座 前台", info.userInfoAddressText.getText().toString());

        // 手机号不对：服务器拒绝，页面不关
        info.userInfophoneNubEd.setText("1380000");
        info.titleKeepBtn.performClick();
        host.settle();
        // The rejection comes as a custom-view toast, so hint() is used rather than the plain
        // toast text; the edits stay on screen.
        assertEquals("手机号码格式不正确", hint());
        assertFalse(info.isFinishing());

        info.userInfophoneNubEd.setText("13800000009");
        info.titleKeepBtn.performClick();
        host.settle();
        // An 11-digit number passes, and the success message is a plain toast.
        assertEquals("资料更新成功", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        JsonObject member = host.server.shop.list("members").get(0).getAsJsonObject();
        assertEquals("小伟", member.get("nickname").getAsString());
        // Sex 0 is the stored code for the female choice made above.
        assertEquals(0, member.get("sex").getAsInt());
        // The server keeps the birthday in whole seconds: the local-midnight time of 1992-05-20 in
        // milliseconds, divided by 1000.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1992-05-20").getTime() / 1000, member.get("birthday").getAsLong());
        assertEquals("13800000009", member.get("mobile").getAsString());
        assertEquals(2, member.get("workAddressId").getAsInt());
        assertEquals("小伟", PreferencesUtils.getString(main, "nickName"));
    }

    @Test
    public void incompleteProfileIsAskedForAfterLoginAndStaysUntilSaved() throws Exception {
        AppHost host = new AppHost();
        host.grantPermissions();
        // Permissions are granted before login, and login runs with Type 0; lina's account is
        // incomplete, so login also opens the profile form.
        host.logIn(host.start(new Intent(host.app, LoginActivity.class).putExtra("Type", 0)), "lina", "ln654321");
        // Android creates only the top of the two screens that login opens; the main screen comes when it shows
        Intent top = shadowOf(host.app).getNextStartedActivity();
        Intent below = shadowOf(host.app).getNextStartedActivity();
        // Only the profile form is created now; the intent for the main screen is kept until after
        // the save.
        UserInfoActivity info = (UserInfoActivity) host.start(top);
        assertEquals("李娜", info.userInfoNameEd.getText().toString());
        assertEquals("女", info.userSexSelectText.getText().toString());
        // Neither the title back button nor the back key may close the form that login opened.
        info.titleReturnImgBtn.performClick();
        info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse("Type 1 can't be left unsaved", info.isFinishing());
        info.titleKeepBtn.performClick();
        host.settle();
        assertTrue(info.isFinishing());
        // Member index 1 is lina's record; saving marks it complete both on the server and in
        // preferences.
        assertEquals("1", host.server.shop.list("members").get(1).getAsJsonObject().get("is_complete").getAsString());
        assertEquals("1", PreferencesUtils.getString(info, "complete"));
        // The main screen is created only now, and the user must still be logged in.
        host.start(below);
        assertTrue("still logged in", PreferencesUtils.getString(info, "user_id").length() > 0);
    }

    /** The text of the latest CustomToast hint (a toast with its own view). */
    static String hint() {
        // Works only when the latest toast carries the hint layout that contains
        // hintToastContentText.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.hintToastContentText)).getText().toString();
    }
}
