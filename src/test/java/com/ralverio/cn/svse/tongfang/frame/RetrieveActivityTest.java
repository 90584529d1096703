/*
 * Resets a member's password with a code sent to a phone number. The checks cover the toasts, the
 * server's account record and logins with the old and new passwords. An unknown email is refused
 * first, then a code is requested for the number. A wrong code leaves the password unchanged and
 * the right one changes it. The login screen that opened the reset page takes both login attempts.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralverio.cn.svse.tongfang.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.AccountApis;

/**
 * 找回密码：手机号或邮箱收验证码，设新密码；旧密码不再能登录，新密码能。
 */
@RunWith(RobolectricTestRunner.class)
public class RetrieveActivityTest {

    @Test
    public void resetThePasswordByAMobileCode() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = (LoginActivity) host.start(new Intent(host.app, LoginActivity.class).putExtra("Type", 0));
        login.forgetPwdTv.performClick();
        host.settle();
        RetrieveActivity retrieve = (RetrieveActivity) host.followStarts().get(0);

        // 没有这个邮箱的会员：服务器拒绝，按钮可再点
        retrieve.retrievePhoneEditText.setText("nobody@mall.example");
        retrieve.retrieveGetCodeBtn.performClick();
        host.settle();
        assertEquals("邮件地址不存在", host.toast());
        // The refused request leaves the button enabled, so no countdown has started.
        assertTrue(retrieve.retrieveGetCodeBtn.isEnabled());

        // This number belongs to zhangwei, whose password changes below.
        retrieve.retrievePhoneEditText.setText("13800000001");
        retrieve.retrieveGetCodeBtn.performClick();
        host.settle();
        String code = AccountApis.sentCode(host.server.shop, "13800000001");
        // Once a code is sent the number field is locked. This countdown starts from 200 seconds,
        // not the 120 used by the register page.
        assertFalse(retrieve.retrievePhoneEditText.isEnabled());
        // 倒计时的第一秒：同一沙箱里别的线程可能已让共享的假时钟走了一点
        assertTrue(retrieve.retrieveGetCodeBtn.getText().toString().matches("(200|199)秒可重获验证码"));

        // 错的验证码由服务器拒绝
        retrieve.retrieveCodeEditText.setText(code.equals("000000") ? "111111" : "000000");
        retrieve.retrievePwdEditText.setText("zw654321");
        retrieve.retrieveConfirmPwdEditText.setText("zw654321");
        retrieve.retrieveSubmitBtn.performClick();
        host.settle();
        assertEquals("验证码错误", host.toast());
        // After the wrong code the server still holds the old password.
        assertEquals("zw123456", AccountApis.member(host.server.shop, "zhangwei").get("password").getAsString());

        retrieve.retrieveCodeEditText.setText(code);
        retrieve.retrieveSubmitBtn.performClick();
        host.settle();
        assertEquals("密码修改成功", host.toast());
        assertTrue(retrieve.isFinishing());
        assertEquals("zw654321", AccountApis.member(host.server.shop, "zhangwei").get("password").getAsString());

        // 回到登录页：旧密码不行，新密码行
        host.logIn(login, "zhangwei", "zw123456");
        assertEquals("用户名或密码错误", host.toast());
        host.logIn(login, "zhangwei", "zw654321");
        assertEquals("登录成功", host.toast());
        assertTrue(login.isFinishing());
    }
}
