/*
 * Covers logging in against the host's shop server. Starting the main activity without a session
 * opens LoginActivity. A login reached from home finishes into the main activity, while one from
 * the Me tab just returns to it. A refused saved account leads back to the login screen. Version
 * dialogs range from one that can be postponed to a forced one that downloads.
 * forcedUpdateDownloads is shared with the home test. startedIntents empties the application's
 * started-activity queue, so each call sees only requests made since the previous one.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.AccountApis;

/**
 * 登录：启动时的自动登录被拒、登录页（Type 0 来自首页，Type 1 来自“我的”）用 CWID 或邮箱登录、版本更新。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void logInFromTheStartWithCwidOrEmail() throws Exception {
        AppHost host = new AppHost();
        host.start(new Intent(host.app, MyFragmentActivity.class));
        LoginActivity login = (LoginActivity) host.followStarts().get(0);
        // Opened at start, the login screen keeps its return button GONE.
        assertEquals(View.GONE, login.titleReturnImgBtn.getVisibility());

        // 空的账号、空的密码由页面拒绝；错的密码显示服务器的提示
        host.logIn(login, "", "");
        assertEquals("请输入CWID/邮箱", host.toast());
        host.logIn(login, "zhangwei", "");
        assertEquals("密码不能为空哦~", host.toast());
        host.logIn(login, "zhangwei", "zw000000");
        assertEquals("用户名或密码错误", host.toast());
        assertFalse(login.isFinishing());

        // Logging in with the email stores the CWID "zhangwei" as user_name and sets
        // tf_login_flag. The shared preferences must not hold the typed password as any value.
        host.logIn(login, "zhangwei@mall.example", "zw123456");
        assertEquals("登录成功", host.toast());
        assertTrue(login.isFinishing());
        assertTrue(host.followStarts().get(0) instanceof MyFragmentActivity);
        assertEquals("zhangwei", PreferencesUtils.getString(host.app, "user_name"));
        assertTrue(host.app.getSharedPreferences("tf_login_flag", 0).getBoolean("flag", false));
        // 密码不以明码存下
        assertFalse(host.app.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, 0).getAll().containsValue("zw123456"));
    }

    @Test
    public void logInFromTheMeTabStaysThere() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = (MyFragmentActivity) host.start(new Intent(host.app, MyFragmentActivity.class));
        // 首页要求登录（Type 0）；它下面的“我的”页未登录，有登录按钮
        assertEquals(0, startedIntents(host).get(0).getIntExtra("Type", -1));
        main.findViewById(R.id.myfragment_fourth_iv).performClick();
        host.settle();
        startedIntents(host);
        assertEquals(View.VISIBLE, main.findViewById(R.id.personalLoginBtn).getVisibility());

        // 未登录时点“待付款”也打开登录页，不带 Type
        main.findViewById(R.id.noPayLay).performClick();
        host.settle();
        assertTrue(host.followStarts().get(0) instanceof LoginActivity);

        main.findViewById(R.id.personalLoginBtn).performClick();
        host.settle();
        LoginActivity login = (LoginActivity) host.followStarts().get(0);
        // Type 1 登录后回到原页面，不再开首页；资料未完善的会员去完善资料（Type 1）
        host.logIn(login, "lina", "ln654321");
        assertTrue(login.isFinishing());
        List<Intent> next = startedIntents(host);
        assertEquals(1, next.size());
        assertEquals(UserInfoActivity.class.getName(), next.get(0).getComponent().getClassName());
        assertEquals(1, next.get(0).getIntExtra("Type", -1));
    }

    @Test
    public void aRefusedSavedAccountLandsOnTheLoginScreen() throws Exception {
        AppHost host = new AppHost();
        host.app.getSharedPreferences("First", 0).edit().putBoolean("isFirst", false).commit();
        JsonObject zhang = AccountApis.member(host.server.shop, "zhangwei");
        // 服务器上改了密码，再是没有这个会员了
        for (String change : new String[]{"password", "uname"}) {
            host.logInToMain("zhangwei", zhang.get("password").getAsString());
            zhang.addProperty(change, "changed1");

            host.launch();
            host.pass(Duration.ofSeconds(2));
            List<Activity> opened = host.followStarts();
            assertTrue(opened.get(0) instanceof MyFragmentActivity);
            // 首页同时发出的请求可能随后再报“未登录”，再开一个登录页
            assertTrue(shown(host).contains("登录状态过期,请重新登录"));
            // Taking the last opened activity works whether one or two login screens were opened.
            // It must be prefilled with zhangwei, and user_id and the login flag must be cleared.
            LoginActivity login = (LoginActivity) opened.get(opened.size() - 1);
            assertEquals("zhangwei", ((EditText) login.findViewById(R.id.loginUserNameEditText)).getText().toString());
            assertNull(PreferencesUtils.getString(host.app, "user_id"));
            assertFalse(host.app.getSharedPreferences("tf_login_flag", 0).getBoolean("flag", true));
        }
    }

    @Test
    public void laterIsRememberedAndAForcedUpdateDownloads() throws Exception {
        AppHost host = new AppHost();
        JsonObject version = AccountApis.appVersion(host.server.shop);
        version.addProperty("versionLevel", 2);
        version.addProperty("versionName", "1.1");
        version.addProperty("description", "修复若干问题");
        // The same Type 0 intent is started three times. The first start shows the dialog, the
        // second checks that 以后再说 was remembered, and the third runs with needUpdate.
        Intent loginIntent = new Intent(host.app, LoginActivity.class).putExtra("Type", 0);
        host.start(loginIntent);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本：1.1", ((TextView) dialog.findViewById(R.id.versionCodeText)).getText().toString());
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.versionMessageText)).getText().toString());

        // 以后再说：再进登录页不再提示
        dialog.findViewById(R.id.versionCancelBtn).performClick();
        host.settle();
        assertFalse(dialog.isShowing());
        host.start(loginIntent);
        // The latest dialog is still the same instance, which means the second start created no
        // new update prompt.
        assertTrue(ShadowDialog.getLatestDialog() == dialog);

        // 强制更新：没有“以后再说”，立即更新下载到下载目录，通知栏显示进度，下载完安装
        version.addProperty("needUpdate", true);
        // Once needUpdate is true, the earlier 以后再说 no longer holds the prompt back, and the
        // update is recorded as isUpdate in TongFanUpdate.
        LoginActivity login = (LoginActivity) host.start(loginIntent);
        forcedUpdateDownloads(host);
        assertTrue(login.getSharedPreferences("TongFanUpdate", 0).getBoolean("isUpdate", false));
    }

    /**
     * The forced update's dialog (no "以后再说"): 立即更新 downloads the app package to the download folder byte for
     * byte, the notification shows the progress up to 100 %, and the package's install screen is asked for.
     */
    static void forcedUpdateDownloads(AppHost host) throws Exception {
        // Polls notification 0 every 200 ms of host time, up to 100 times (20 s). Each time it
        // inflates the notification's RemoteViews to read the title, and it stops once the title
        // contains 下载完成. The bar's max and progress must both equal the package length, so
        // progress is counted in bytes. The loading dialog must be gone by then.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.versionCancelBtn).getVisibility());
        dialog.findViewById(R.id.versionUpdateBtn).performClick();
        host.settle();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        View progress = null;
        for (int i = 0; i < 100 && (progress == null || !text(progress, R.id.notificationTitleText).contains("下载完成")); i++) {
            host.pass(Duration.ofMillis(200));
            Notification shown = shadowOf(notifications).getNotification(0);
            progress = shown == null ? null : shown.contentView.apply(host.app, null);
        }
        assertEquals("同方关爱 下载完成...\t\t100%", text(progress, R.id.notificationTitleText));
        byte[] served = AccountApis.appPackage(host.server.shop, "/app/tongfang.apk");
        ProgressBar bar = (ProgressBar) progress.findViewById(R.id.notificationProgressBar);
        assertEquals(served.length, bar.getMax());
        assertEquals(served.length, bar.getProgress());
        assertFalse(loading.isShowing());
        // The file under the external storage's EgeoTongfang/Download folder must match the served
        // bytes exactly, and the install intent must point at that same path with the
        // package-archive MIME type.
        File apk = new File(Environment.getExternalStorageDirectory(), "EgeoTongfang/Download/tongfang.apk");
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
    }


    /** The hints of the app's toasts shown so far. */
    private static List<String> shown(AppHost host) {
        // Only toasts whose custom view contains hintToastContentText are read; plain text toasts
        // are skipped.
        List<String> hints = new ArrayList<String>();
        for (Toast toast : shadowOf(host.app).getShownToasts()) {
            if (toast.getView() != null && toast.getView().findViewById(R.id.hintToastContentText) != null) {
                hints.add(((TextView) toast.getView().findViewById(R.id.hintToastContentText)).getText().toString());
            }
        }
        return hints;
    }

    /** The activities that the app asked for since the last look, not started. */
    private static List<Intent> startedIntents(AppHost host) {
        List<Intent> intents = new ArrayList<Intent>();
        // getNextStartedActivity removes each intent it returns. The loop ends at the first null,
        // leaving the queue empty.
        for (Intent next; (next = shadowOf(host.app).getNextStartedActivity()) != null; ) {
            intents.add(next);
        }
        return intents;
    }
}
