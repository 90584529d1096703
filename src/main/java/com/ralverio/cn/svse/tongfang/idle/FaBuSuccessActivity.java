/*
 * Runs after a listing is published. On creation it empties the shared Bimp.tempSelectBitmap list
 * and finishes every non-null activity in MyApplication.activityList, so the publishing screens
 * close behind it. The information button finishes every entry of MyApplication.updataActivityList
 * and opens the transfer or wanted list chosen by the "idleType" extra. The other button opens
 * MyReleaseActivity. Every exit path also finishes this screen.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;

public class FaBuSuccessActivity extends Activity {

	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_successful_three);
		mContext = this;
		initView();
		System.out.println(Bimp.tempSelectBitmap.size()+"sizesizesize");
		// 每次移除首个元素，直到清空
		for (int j = 0;j < Bimp.tempSelectBitmap.size();) {
			// j is never incremented, so index 0 is removed on each pass. With 3 bitmaps the loop
			// runs 3 times and stops when size() reaches 0.
			Bimp.tempSelectBitmap.remove(j);
		}
		
		for (int i = 0; i < MyApplication.activityList.size(); i++) {
    		// Entries are finished but not removed from the list, and null entries are skipped.
    		if (MyApplication.activityList.get(i) != null) {
    			MyApplication.activityList.get(i).finish();		
    		}
    	}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the registered activities and then this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 删除所有资源
			for (int i = 0; i < MyApplication.activityList.size(); i++) {
				if (MyApplication.activityList.get(i) != null) {
					MyApplication.activityList.get(i).finish();
				}
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void initView(){
		TextView tv_left_return = (TextView) findViewById(R.id.tv_left_return);
		tv_left_return.setVisibility(View.VISIBLE);
	//返回
		tv_left_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only this screen closes here, because the activities swept in onCreate were
				// already finished.
				finish();
			}
		});
		//信息管理
		Button bt_information = (Button) findViewById(R.id.bt_information);
		//查看我的发布
		Button bt_ina = (Button) findViewById(R.id.bt_ina);
		//发布类型:0求购,1转让
		final int idleType = getIntent().getIntExtra("idleType", 1);
		//信息管理
		bt_information.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// 删除所有资源
				for (int i = 0; i < MyApplication.updataActivityList.size(); i++) {
					if (MyApplication.updataActivityList.get(i) != null) {
						MyApplication.updataActivityList.get(i).finish();
					}
				}
				
				//1转让需求0求购
				 if(idleType==1){
					 //转让信息
					 Intent	intent = new Intent(mContext,
								MyZhuanRangReleaseActivtiy.class);
						mContext.startActivity(intent);
						
				 }else if(idleType==0){
					 //求购信息
					 Intent	intent = new Intent(mContext,
								MyQiuGouActivtiy.class);
						mContext.startActivity(intent);
				 }
				 finish();
			}
		});
		//查看我的发布
		bt_ina.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the information button, this does not finish the updataActivityList
				// entries.
				Intent intent = new Intent(FaBuSuccessActivity.this, MyReleaseActivity.class);
				FaBuSuccessActivity.this.startActivity(intent);
				finish();
			}
		});
	}

	
}
