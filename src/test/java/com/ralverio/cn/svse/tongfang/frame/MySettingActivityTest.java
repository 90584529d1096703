package com.ralverio.cn.svse.tongfang.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 设置里退出登录：确认后清掉登录、留下用户名，回到登录页；取消则什么都不变。
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    @Test
    public void logOutKeepsTheUserNameAndReturnsToLogin() throws Exception {
        AppHost host = new AppHost();
        Activity login = host.start(new Intent(host.app, LoginActivity.class).putExtra("Type", 0));
        host.logIn(login, "zhangwei", "zw123456");
        MyFragmentActivity main = (MyFragmentActivity) host.followStarts().get(0);
        main.findViewById(R.id.myfragment_fourth_iv).performClick();
        host.settle();
        main.findViewById(R.id.mySetingLay).performClick();
        host.settle();
        MySettingActivity setting = (MySettingActivity) host.followStarts().get(0);
        String session = PreferencesUtils.getString(host.app, "user_id");

        setting.exitText.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认退出当前账号吗？", ((TextView) dialog.findViewById(R.id.loginout_title_tv)).getText().toString());
        dialog.findViewById(R.id.login_out_confirm_bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(setting.isFinishing());
        assertEquals(session, PreferencesUtils.getString(host.app, "user_id"));

        setting.exitText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.login_out_confirm_bt_ok).performClick();
        host.settle();
        assertTrue(setting.isFinishing());
        assertNull(PreferencesUtils.getString(host.app, "user_id"));
        assertFalse(host.app.getSharedPreferences("tf_login_flag", 0).getBoolean("flag", true));
        LoginActivity again = (LoginActivity) host.followStarts().get(0);
        assertEquals("zhangwei", ((EditText) again.findViewById(R.id.loginUserNameEditText)).getText().toString());
        assertEquals("", ((EditText) again.findViewById(R.id.loginPwdEditText)).getText().toString());
    }
}
