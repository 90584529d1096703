/*
 * Shows a two-item wheel for picking a sex and returns the pick to the caller. onCreate builds the
 * views, then hooks up the listeners, then loads the wheel's adapter. Each wheel change copies the
 * current item into mCurrentSex. Confirm puts that value into the result Intent under CURRENT_SEX
 * with RESULT_OK, while cancel, or any touch the activity itself receives, just finishes without
 * setting a result.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.wheel.OnWheelChangedListener;
import com.ralverio.cn.svse.tongfang.wheel.WheelView;
import com.ralverio.cn.svse.tongfang.wheel.adapters.ArrayWheelAdapter;
import com.ralverio.cn.svse.tongfang.xuanzedizhi.BaseActivity;

/**
 * 获取性别的页面
 */
public class SexActivity extends BaseActivity implements View.OnClickListener,
		OnWheelChangedListener {

	/**
	 * Extra key under which the confirmed choice is returned, so a caller reads it from the result
	 * Intent.
	 */
	public static final String CURRENT_SEX = "CURRENT_SEX";

	private Button mBtnConfirm;
	private Button mBtnCancel;

	private WheelView mViewSex;

	private int maxTextSize = 24;
	private int minTextSize = 14;

	// 性别的数据
	private String mSexDatas[] = { "男", "女" };
	/**
	 * Starts as the first entry of mSexDatas so that confirming before any wheel change still
	 * returns a value.
	 */
	private String mCurrentSex = "男";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sex);
		System.out.println("进入SexActivity的创建");
		setUpViews();
		setUpListener();
		setUpData();
	}

	// 监听屏幕的触摸
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that reaches the activity closes it without setting a result.
		finish();
		overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		return true;
	}

	private void setUpViews() {
		mViewSex = (WheelView) findViewById(R.id.wv_sex);
		mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnCancel = (Button) findViewById(R.id.btn_cancel);
	}

	private void setUpListener() {
		mViewSex.addChangingListener(this);

		mBtnConfirm.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
	}

	private void setUpData() {
		// The 0 and the two text sizes go to ArrayWheelAdapter as given, and mSexDatas is the same
		// array that onChanged indexes by the wheel's current item.
		mViewSex.setViewAdapter(new ArrayWheelAdapter<String>(this, mSexDatas,
				0, maxTextSize, minTextSize));
		mViewSex.setVisibleItems(5);

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewSex) {
			int pCurrent = mViewSex.getCurrentItem();
			// Reads the wheel's current item rather than newValue, and the index must stay within
			// mSexDatas, which has two entries.
			mCurrentSex = mSexDatas[pCurrent];
			System.out.println("mCurrentSex==" + mCurrentSex);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			showSelectedResult(0);
			break;
		case R.id.btn_confirm:
			showSelectedResult(1);
			break;
		default:
			break;
		}
	}

	/**
	 * which is 1 for confirm and 0 for cancel, and any other value does nothing.
	 */
	private void showSelectedResult(int which) {
		if (which == 1) {
			Intent intent = new Intent();
			intent.putExtra(CURRENT_SEX, mCurrentSex);
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		}
		if (which == 0) {
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		}
	}
}
