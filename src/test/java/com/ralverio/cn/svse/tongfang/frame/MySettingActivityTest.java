/*
 * Covers the settings screen reached from the personal tab: logging out through its confirm
 * dialog, the cache size and clear-cache action, the pages and version screen it opens, and the
 * feedback form. Each test logs in afresh and opens tab 3 with ShoppingCarFragmentTest.openTab.
 * Results are read from preferences, toasts, started activities or the fake server's lists. The
 * last test deletes the FAQ entry from the server's static pages before the settings screen is
 * opened.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 设置里退出登录：确认后清掉登录、留下用户名，回到登录页；取消则什么都不变。
 * 设置：缓存大小和清除缓存；getStaticUrl 给出的关于我们、常见问题网页；软件版本；服务条款；
 * 我要吐槽（空的不提交，提交后 addFeedback 存到服务器并关闭）。
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Test
    public void logOutKeepsTheUserNameAndReturnsToLogin() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ShoppingCarFragmentTest.openTab(host, main, 3);
        main.findViewById(R.id.mySetingLay).performClick();
        host.settle();
        MySettingActivity setting = (MySettingActivity) host.followStarts().get(0);
        // The stored user id before any logout; the cancelled dialog must leave it equal.
        String session = PreferencesUtils.getString(host.app, "user_id");

        setting.exitText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出当前账号吗？", ((TextView) dialog.findViewById(R.id.loginout_title_tv)).getText().toString());
        dialog.findViewById(R.id.login_out_confirm_bt_cancel).performClick();
        // Cancel only dismisses the dialog: the screen stays open and the session is untouched.
        assertFalse(dialog.isShowing());
        assertFalse(setting.isFinishing());
        assertEquals(session, PreferencesUtils.getString(host.app, "user_id"));

        setting.exitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_out_confirm_bt_ok).performClick();
        host.settle();
        assertTrue(setting.isFinishing());
        // Confirming removes the user id and writes false under the login flag; the default of
        // true makes the check fail if the flag is only missing.
        assertNull(PreferencesUtils.getString(host.app, "user_id"));
        assertFalse(host.app.getSharedPreferences("tf_login_flag", 0).getBoolean("flag", true));
        LoginActivity again = (LoginActivity) host.followStarts().get(0);
        // The new login screen keeps the user name filled in but leaves the password empty.
        assertEquals("zhangwei", ((EditText) again.findViewById(R.id.loginUserNameEditText)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.loginPwdEditText)).getText().toString());
    }


    @Test
    public void settingsShowCacheAndPagesAndSendFeedback() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ShoppingCarFragmentTest.openTab(host, main, 3);
        // Writing 300 KiB into the cache directory makes the shown size non-zero, so the later
        // 0.00M and the missing file prove the clear ran.
        File cached = new File(host.app.getCacheDir(), "page.cache");
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[300 * 1024]);
        out.close();
        ((PersonalCenterFragment) ShoppingCarFragmentTest.shownFragment(main)).mySetingLay.performClick();
        MySettingActivity settings = (MySettingActivity) host.followStarts().get(0);
        assertFalse("0.00M".equals(settings.cacheCountText.getText().toString()));
        settings.cleanCacheRay.performClick();
        host.settle();
        assertEquals("0.00M", settings.cacheCountText.getText().toString());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        settings.aboutRay.performClick();
        AboutActivity about = (AboutActivity) host.followStarts().get(0);
        assertEquals("关于我们", about.titleName.getText().toString());
        assertEquals("https://www.shop.example/store/about.html", shadowOf(about.questionWebView).getLastLoadedUrl());
        settings.commonQuesRay.performClick();
        QuestionActivity faq = (QuestionActivity) host.followStarts().get(0);
        assertEquals("https://www.shop.example/store/question.html", shadowOf(faq.questionWebView).getLastLoadedUrl());
        settings.softVerRay.performClick();
        AppVersionActivity version = (AppVersionActivity) host.followStarts().get(0);
        assertEquals("当前版本：V1.0", version.versionNameText.getText().toString());
        settings.rl_privacy.performClick();
        // Privacy is checked from the queued intent rather than a created activity, with its title
        // passed in the Title extra.
        Intent privacy = shadowOf(host.app).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("服务条款", privacy.getStringExtra("Title"));

        settings.adviceFeedbackRay.performClick();
        FeedbackActivity feedback = (FeedbackActivity) host.followStarts().get(0);
        // An empty submit only toasts, and the server's feedbacks list stays empty.
        feedback.submitContentBtn.performClick();
        host.settle();
        assertEquals("请认真填写建议哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, host.server.shop.list("feedbacks").size());
        feedback.feedBackContentEd.setText("希望多上些水果");
        // The counter shows typed characters against a limit of 200; the seven-character text
        // gives 7/200.
        assertEquals("7/200", feedback.contentNubText.getText().toString());
        feedback.submitContentBtn.performClick();
        host.settle();
        assertEquals("吐槽成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        JsonObject sent = host.server.shop.list("feedbacks").get(0).getAsJsonObject();
        assertEquals("希望多上些水果", sent.get("content").getAsString());
        // The stored feedback carries the Android device type and the logged-in member's id, 1.
        assertEquals("Android", sent.get("device_type").getAsString());
        assertEquals(1, sent.get("member_id").getAsInt());
    }

    @Test
    public void faqWithoutItsPageOpensNothing() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ShoppingCarFragmentTest.openTab(host, main, 3);
        // getStaticUrl 没有给出常见问题的网页
        JsonArray pages = host.server.shop.list("staticPages");
        // Walking backwards lets remove(i) run without skipping the entry that shifts into index
        // i.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if ("常见问题".equals(pages.get(i).getAsJsonObject().get("name").getAsString())) {
                pages.remove(i);
            }
        }
        ((PersonalCenterFragment) ShoppingCarFragmentTest.shownFragment(main)).mySetingLay.performClick();
        MySettingActivity settings = (MySettingActivity) host.followStarts().get(0);

        settings.commonQuesRay.performClick();
        // With no FAQ page the tap starts no activity and the settings screen stays open.
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertFalse(settings.isFinishing());
    }
}
