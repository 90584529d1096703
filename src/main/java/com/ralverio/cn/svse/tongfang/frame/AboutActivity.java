/*
 * Inherits all behavior from QuestionActivity and only replaces the title after the parent's
 * initView has run.
 */
package com.ralverio.cn.svse.tongfang.frame;

/**
 * 关于我们：和常见问题一样是设置页传来 Url 的网页，只换标题
 */
public class AboutActivity extends QuestionActivity {

	@Override
	public void initView() {
		super.initView();
		titleName.setText("关于我们");
	}
}
