/*
 * Opens the change-password screen from the personal tab, fills its three fields with type(), and
 * submits. The toasts are checked in order: an empty old password or a mismatched confirmation,
 * then the server's refusal of a wrong old password, then success. After success the server holds
 * the new password, the saved user_id is cleared but user_name kept, and a login page starts. The
 * second test rebuilds the screen alone, with no badge view and a reset server, and expects the
 * lost-login toast and a return to login.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.AccountApis;

/**
 * 修改密码：“我的”→修改密码，改成功后必须重新登录；原密码错由服务器拒绝；登录失效时回到登录页。
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {

    @Test
    public void changeThePasswordThenLogInAgain() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        // Tab 3 is the personal center, which holds the change-password entry.
        ShoppingCarFragmentTest.openTab(host, main, 3);
        main.findViewById(R.id.personalChangePwd).performClick();
        host.settle();
        UpdatePwdActivity update = (UpdatePwdActivity) host.followStarts().get(0);

        // Submitting with all fields empty is refused on the empty old password.
        update.upPwdBtn.performClick();
        assertEquals("原密码不能为空哦!", host.toast());
        type(update, "zw123456", "zw654321", "zw654320");
        // The mismatch toast is checked right after the click, with no settle.
        assertEquals("新密码与确认密码不一致", host.toast());
        type(update, "zw000000", "zw654321", "zw654321");
        // A wrong old password passes the local checks, so the refusal only shows after the server
        // replies.
        host.settle();
        assertEquals("原始密码不正确", host.toast());
        assertFalse(update.isFinishing());

        type(update, "zw123456", "zw654321", "zw654321");
        host.settle();
        assertEquals("修改成功", host.toast());
        assertTrue(update.isFinishing());
        // The password is read back from the server's own member record.
        assertEquals("zw654321", AccountApis.member(host.server.shop, "zhangwei").get("password").getAsString());
        assertNull(PreferencesUtils.getString(host.app, "user_id"));
        LoginActivity again = (LoginActivity) host.followStarts().get(0);
        // user_name survives the logout while user_id is gone.
        assertEquals("zhangwei", PreferencesUtils.getString(host.app, "user_name"));
        host.logIn(again, "zhangwei", "zw654321");
        assertEquals("登录成功", host.toast());
    }

    @Test
    public void aLostLoginOnTheRestoredScreenReturnsToLogin() throws Exception {
        AppHost host = new AppHost();
        host.logInToMain("zhangwei", "zw123456");
        // 进程被回收后系统只恢复修改密码页（首页还没建角标），服务器也不认这次登录了
        MyApplication.badgeView = null;
        // Resetting the shop drops the session, so the server no longer accepts this login.
        host.server.shop.reset();
        UpdatePwdActivity update = (UpdatePwdActivity) host.start(new Intent(host.app, UpdatePwdActivity.class).putExtras(new android.os.Bundle()));
        type(update, "zw123456", "zw654321", "zw654321");
        host.settle();
        assertEquals("用户其他设备登录", host.toast());
        assertNull(PreferencesUtils.getString(host.app, "user_id"));
        assertTrue(host.followStarts().get(0) instanceof LoginActivity);
        // The refused change must leave the server password unchanged.
        assertEquals("zw123456", AccountApis.member(host.server.shop, "zhangwei").get("password").getAsString());
    }

    /**
     * Fills old, new and confirm in that order and always submits, so each call is one attempt.
     */
    private static void type(UpdatePwdActivity update, String old, String password, String again) {
        update.passwordEd.setText(old);
        update.newPwdEdit.setText(password);
        update.confirmPwdEdit.setText(again);
        update.upPwdBtn.performClick();
    }
}
