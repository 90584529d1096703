/*
 * Shows a menu screen (layout activtiy_release) whose buttons each open another idle-section
 * activity; onClick switches on the clicked view's id. Only the back button finishes this
 * activity, returning to MyFragmentActivity with no transition; the other five start their screen
 * on top of it.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.frame.MyFragmentActivity;

public class MessageActivtiy extends Activity implements View.OnClickListener{
	
	private ImageView back_homepage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activtiy_release);
		ininView();
	}

	private void ininView(){

		// Each of the six ids must exist in activtiy_release, because the findViewById result is
		// used directly.
		findViewById(R.id.back_homepage).setOnClickListener(this);
		findViewById(R.id.release_play).setOnClickListener(this);
		findViewById(R.id.tv_my_transfer).setOnClickListener(this);
		
		findViewById(R.id.tv_mybuy).setOnClickListener(this);
		findViewById(R.id.tv_transfer).setOnClickListener(this);
		findViewById(R.id.tv_qiugou).setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_homepage://按返回按钮     回到主页
			Intent intent = new Intent(getApplicationContext(),MyFragmentActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(0, 0);//取消动画
			break;
		case R.id.release_play:
			Intent intent2 = new Intent(getApplicationContext(), MyReleaseActivity.class);
			startActivity(intent2);
			break;
		// Opens the user's own published transfers, while tv_transfer below opens
		// ZhuanRangActivtiy.
		case R.id.tv_my_transfer:
			//点转让
			//我已经发布了转让
			Intent intents1 = new Intent(getApplicationContext(), MyZhuanRangReleaseActivtiy.class);
			startActivity(intents1);
			
			
			break;
		case R.id.tv_mybuy://我已经发布了求购
			Intent intents3 = new Intent(getApplicationContext(), MyQiuGouActivtiy.class);
			startActivity(intents3);
			
			break;
		case R.id.tv_transfer:
			
			Intent intents2 = new Intent(getApplicationContext(), ZhuanRangActivtiy.class);
			startActivity(intents2);
			
			break;
		case R.id.tv_qiugou:
			Intent intents4 = new Intent(getApplicationContext(), QiuGouActivtiy.class);
			startActivity(intents4);
			break;

		// Other ids are ignored.
		default:
			break;
		}
	}

}
