/*
 * Keeps all the behavior of SubmitSuccessActivity and only overrides setLayoutId to inflate
 * comment_success.
 */
package com.ralverio.cn.svse.tongfang.evaluate;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.mainpage.SubmitSuccessActivity;

/**
 * 评价成功：与提交成功页相同，回首页或看订单，只换提示文字
 */
public class CommentSuccessActivity extends SubmitSuccessActivity {

	@Override
	public int setLayoutId() {
		return R.layout.comment_success;
	}
}
