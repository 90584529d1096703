package com.ralverio.cn.svse.tongfang.frame;

/**
 * 服务条款：调用方传入的 Title、WebUrl、Type 与网页页面相同，直接沿用
 */
public class PrivacyPolicyActivity extends WebActivity {
}
