/*
 * Declares no members, so everything it does is inherited from WXCallbackActivity.
 */
package com.ralverio.cn.svse.tongfang.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
