/*
 * Checks the contact screen opened from the right icon in the main title bar. Its three buttons
 * show the company's phone, QQ and WeChat numbers, and the call button starts a dial intent. The
 * QQ and WeChat buttons start their apps only once those package names are installed in the shadow
 * package manager. A tap that starts something finishes the screen, so open is called again before
 * the next action; failed taps leave it open.
 */
package com.ralverio.cn.svse.tongfang.frame;

import static com.ralverio.cn.svse.tongfang.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.ralverio.cn.svse.tongfang.AppHost;
import com.ralverio.cn.svse.tongfang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 联系客服：首页标题栏右边的图标打开，拨打企业电话、打开企业 QQ 会话或微信；号码来自登录时的企业信息。
 * 没装 QQ 或微信时提示先安装。
 */
@RunWith(RobolectricTestRunner.class)
public class ContactWayActivityTest {

    @Test
    public void callsOrOpensQqAndWechatWithTheCompanysNumbers() throws Exception {
        AppHost host = new AppHost();
        MyFragmentActivity main = host.logInToMain("zhangwei", "zw123456");
        ContactWayActivity contact = open(host, main);
        assertEquals("呼叫客服：010-12345678", text(contact, R.id.dialogCallBtn));
        assertEquals("企业QQ：800012345", text(contact, R.id.dialogEnterpriseQQBtn));
        assertEquals("企业微信：tongfang_yougou", text(contact, R.id.dialogEnterpriseWechar));
        contact.findViewById(R.id.dialogCallBtn).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // check sees only the intent from the latest click.
        Intent call = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());
        assertTrue(contact.isFinishing());

        // 没装 QQ、微信
        contact = open(host, main);
        contact.findViewById(R.id.dialogEnterpriseQQBtn).performClick();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
        contact.findViewById(R.id.dialogEnterpriseWechar).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Null here shows that neither failed tap started anything. The screen stays open, so the
        // same instance is reused after the install.
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertFalse(contact.isFinishing());

        // Bare PackageInfo entries for the QQ and WeChat package names are registered with the
        // shadow package manager. After that, the same taps start intents.
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = app;
            shadowOf(host.app.getPackageManager()).installPackage(installed);
        }
        contact.findViewById(R.id.dialogEnterpriseQQBtn).performClick();
        Intent qq = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // Only the URI prefix with the crm chat type and the QQ number is checked. The full URI is
        // passed as the message, so a failure shows it.
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqqwpa://im/chat?chat_type=crm&uin=800012345&"));
        assertTrue(contact.isFinishing());

        contact = open(host, main);
        contact.findViewById(R.id.dialogEnterpriseWechar).performClick();
        Intent wechat = shadowOf(host.app).getNextStartedActivity();
        // WeChat is started by an explicit component, which is compared in its package/.class
        // short form.
        assertEquals("com.tencent.mm/.ui.LauncherUI", wechat.getComponent().flattenToShortString());
        assertTrue(contact.isFinishing());
    }

    private static ContactWayActivity open(AppHost host, MyFragmentActivity main) {
        // The title bar's right icon is clicked on the main screen each time, and the contact
        // screen is the first activity it starts.
        main.findViewById(R.id.tv_drawable_right).performClick();
        return (ContactWayActivity) host.followStarts().get(0);
    }
}
