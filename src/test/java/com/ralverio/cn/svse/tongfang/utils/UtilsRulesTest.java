/*
 * Checks the shared helper rules. The two mobile validators and the two email validators must
 * agree. Money sums must be exact. Request arguments must be sorted and signed so the local server
 * accepts them. Logout must clear the login but keep the user name. JsonUtils.checkJsonData must
 * decide success from the reply status and send a lost login to the login screen. Tests that need
 * the server or the activity stack build an AppHost first.
 */
package com.ralverio.cn.svse.tongfang.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.LoginActivity;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 各页面依赖的规则：手机号/邮箱校验、金额计算、请求参数排序与签名、退出登录清除、返回状态检查。
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void mobileAndEmailRules() {
        for (String mobile : new String[]{"13800000001", "19912345678"}) {
            // Both validators must accept each number, so the check fails if either one rejects
            // it.
            assertTrue(mobile, Utils.isMobileNO(mobile) && Verification.isMobileNumber(mobile));
        }
        // Ten digits, twelve digits, a leading 2, a letter, the empty string and null must all be
        // refused by both validators, and null must not throw.
        for (String mobile : new String[]{"1380000000", "138000000012", "23800000001", "1380000000a", "", null}) {
            assertFalse(mobile, Utils.isMobileNO(mobile) || Verification.isMobileNumber(mobile));
        }
        assertTrue(Utils.isEmail("zhang.wei@mall.example") && Verification.isEmail("a_b@c.example.cn"));
        for (String email : new String[]{"zhangwei", "zhang@", "@mall.example", "zhang wei@mall.example", null}) {
            assertFalse(email, Utils.isEmail(email) || Verification.isEmail(email));
        }
    }

    @Test
    public void moneyIsSummedWithoutDriftAndShownWithTwoDecimals() {
        // The tolerance is 0, so the comparison is exact: plain double 0.1 + 0.2 is not 0.3, and
        // CurrencyUtil must give 0.3 exactly.
        assertEquals(0.3, CurrencyUtil.add(0.1, 0.2), 0);
        assertEquals(0.1, CurrencyUtil.sub(1.0, 0.9), 0);
        assertEquals(59.7, CurrencyUtil.mul(19.9, 3), 0);
        // formatDouble always shows two decimals: 12.5 becomes 12.50.
        assertEquals("12.50", CurrencyUtil.formatDouble(12.5));
        assertEquals("0.30", CurrencyUtil.formatDouble(CurrencyUtil.add(0.1, 0.2)));
    }

    @Test
    public void argumentsAreSortedByKeyAndSignedAsTheServerChecks() throws Exception {
        // AppHost is built only so that the calls below reach its server.
        new AppHost();
        NetAide.HttpArgs args = new NetAide.HttpArgs();
        args.put("platform", "1");
        args.put("appName", "TongFang");
        // toString orders keys alphabetically, whatever the put order, so appName comes before
        // platform.
        assertEquals("appName=TongFang&platform=1", args.toString());
        // getMd5 returns a lowercase hex digest, here checked against a fixed value for abc.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMd5("abc"));
        // 服务端按同样的规则验签：签名不对时只回 failed
        JsonBaseBean answer = JsonUtils.getJsonBean(null, NetAide.postJSONByPara(args, "getVersionInfo"), JsonBaseBean.class);
        // Status 1 shows that the signed POST was accepted; the GET path below is checked the same
        // way.
        assertEquals(1, answer.getStatus());
        answer = JsonUtils.getJsonBean(null, NetAide.getJsonByPara(args, "mobile/query/appVersion"), JsonBaseBean.class);
        assertEquals(1, answer.getStatus());
    }

    @Test
    public void logoutClearsTheUserButKeepsTheName() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(context, "user_id", "abc");
        PreferencesUtils.putString(context, "user_name", "zhangwei");
        PreferencesUtils.putString(context, "user_pwd", "x");
        assertTrue(Utils.isLogin(context));
        // Clearing removes the id and password but leaves user_name, and isLogin then reports
        // false.
        PreferencesUtils.getClearSharePreVlaue(context);
        assertNull(PreferencesUtils.getString(context, "user_id"));
        assertNull(PreferencesUtils.getString(context, "user_pwd"));
        assertEquals("zhangwei", PreferencesUtils.getString(context, "user_name"));
        assertFalse(Utils.isLogin(context));
        // 闲置页面直接读 eogo 文件
        PreferencesUtils.putString(context, "user_id", "abc");
        // PreferencesUtils writes to the file named eogo in mode 0, so a direct read of that file
        // sees the value.
        assertEquals("abc", context.getSharedPreferences("eogo", 0).getString("user_id", null));
    }

    @Test
    public void replyStatusDecidesSuccessAndALostLoginOpensTheLoginScreen() throws Exception {
        AppHost host = new AppHost();
        Activity main = host.start(new Intent(host.app, MyFragmentActivity.class));
        host.followStarts();
        // Status 1 counts as success, and status 88 with code cart passes as well.
        assertTrue(JsonUtils.checkJsonData(main, bean(1, ""), true, false));
        assertTrue(JsonUtils.checkJsonData(main, bean(88, "cart"), true, false));
        assertFalse(JsonUtils.checkJsonData(main, bean(0, "store not enough"), true, false));
        // A null reply is a failure; none of these replies opens a screen.
        assertFalse(JsonUtils.checkJsonData(main, null, true, false));
        assertNull(shadowOf(host.app).getNextStartedActivity());

        PreferencesUtils.putString(main, "user_id", "abc");
        // Code user no login clears user_id and starts LoginActivity with Type 0.
        assertFalse(JsonUtils.checkJsonData(main, bean(0, "user no login"), false, false));
        assertNull(PreferencesUtils.getString(main, "user_id"));
        Intent login = shadowOf(host.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(0, login.getIntExtra("Type", -1));
    }

    /**
     * Builds a reply with only status and code set.
     */
    private static JsonBaseBean bean(int status, String code) {
        JsonBaseBean bean = new JsonBaseBean();
        bean.setStatus(status);
        bean.setCode(code);
        return bean;
    }
}
