/*
 * Registers a new member with an emailed code through the register screen, then logs in with that
 * email. The checks cover the toasts, the button state and the shop server's account records. The
 * flow starts at the login screen and opens registration. It then tries an empty email and an
 * already registered one, gets a code for a new email, and waits out the 120-second resend
 * countdown. A wrong code is submitted, then the right one, and the new member logs in on the
 * login screen that registration starts again.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import shopserver.AccountApis;

/**
 * 注册：邮箱验证码（120 秒后可重获），再设密码；新会员能用邮箱登录。
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registerWithAnEmailCodeThenLogIn() throws Exception {
        AppHost host = new AppHost();
        LoginActivity login = (LoginActivity) host.start(new Intent(host.app, LoginActivity.class).putExtra("Type", 0));
        login.loginRegisterTv.performClick();
        host.settle();
        RegisterActivity register = (RegisterActivity) host.followStarts().get(0);

        // 空邮箱由页面拒绝，已注册的邮箱由服务器拒绝
        register.registerGetCodeBtn.performClick();
        // No settle is needed here, since the empty email is refused before any request.
        assertEquals("邮箱地址不能为空哦~", host.toast());
        register.registerAccountNumber.setText("zhangwei@mall.example");
        register.registerGetCodeBtn.performClick();
        host.settle();
        assertEquals("此邮箱已经注册过", host.toast());
        // After the server refuses a registered email the button stays enabled, so no countdown
        // has begun.
        assertTrue(register.registerGetCodeBtn.isEnabled());

        String email = "wangfang@mall.example";
        register.registerAccountNumber.setText(email);
        register.registerGetCodeBtn.performClick();
        host.settle();
        // The code comes from the server's record of sent codes, so the test needs no mailbox.
        String code = AccountApis.sentCode(host.server.shop, email);
        assertNotNull(code);
        assertEquals(View.VISIBLE, register.registerCorrectImg.getVisibility());
        assertFalse(register.registerGetCodeBtn.isEnabled());
        // 倒计时的第一秒：同一沙箱里别的线程可能已让共享的假时钟走了一点
        assertTrue(register.registerGetCodeBtn.getText().toString().matches("(120|119)秒可重获验证码"));
        // 121 seconds is one more than the 120-second countdown, so the button reads 获取验证码 again
        // and is enabled.
        host.pass(Duration.ofSeconds(121));
        assertEquals("获取验证码", register.registerGetCodeBtn.getText().toString());
        assertTrue(register.registerGetCodeBtn.isEnabled());

        // 错的验证码由服务器拒绝
        register.registerCodeEditText.setText(code.equals("000000") ? "111111" : "000000");
        register.registerPwdEditText.setText("wf123456");
        register.registerConfirmPwdEditText.setText("wf123456");
        register.registerSubmitBtn.performClick();
        host.settle();
        assertEquals("验证码错误", host.toast());
        assertFalse(register.isFinishing());
        // The refused submit leaves no member under this email.
        assertNull(AccountApis.member(host.server.shop, email));

        register.registerCodeEditText.setText(code);
        register.registerSubmitBtn.performClick();
        host.settle();
        assertEquals("注册成功", host.toast());
        assertTrue(register.isFinishing());
        JsonObject member = AccountApis.member(host.server.shop, email);
        // The stored password is exactly what was typed.
        assertEquals("wf123456", member.get("password").getAsString());

        // 新会员用邮箱登录，资料未完善，去完善资料
        LoginActivity again = (LoginActivity) host.followStarts().get(0);
        // again is the login screen that the finished registration started.
        host.logIn(again, email, "wf123456");
        assertEquals("登录成功", host.toast());
        assertTrue(again.isFinishing());
        assertEquals(email, PreferencesUtils.getString(host.app, "user_name"));
        // "complete" is "0" for a new member whose profile is not filled in.
        assertEquals("0", PreferencesUtils.getString(host.app, "complete"));
    }
}
