/*
 * Shows a pop-up offering edit, delete or cancel for one listing, with the listing id from the
 * "idle_id" intent extra and the user id from the "eogo" preferences. Edit runs task 616, which
 * fetches "idle/query/editInfo"; on status 1 it copies the returned data object field by field
 * into a FaBuDataBean and passes that to MyReleaseActivity. Delete runs task 615 against
 * "idle/tran/delete" and then sets MyApplication.delete_XiajiaFlag. Both tasks use flag() for the
 * status check and close the pop-up when they finish, whatever the result.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.idle.FaBuDataBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteUpDateActivity extends Activity implements AsyncTaskListener,ApiInfo{

	/**
	 * 0 when the extra is missing, and both requests send this value.
	 */
	private int idle_id;//id
	private String userCookieId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_delupd);
		 // Registered before the views are set up. FaBuSuccessActivity's information button
		 // finishes every activity in this list.
		 MyApplication.updataActivityList.add(this);

		initData();
		initView();
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		return true;
	}
	private void initData() {
		idle_id = getIntent().getIntExtra("idle_id", 0);
		
		SharedPreferences userSp = this.getSharedPreferences("eogo", 0);
		userCookieId = userSp.getString("user_id", "");

	}
	private void initView() {
		Button btn_upd = (Button) findViewById(R.id.btn_upd);
		Button btn_del = (Button) findViewById(R.id.btn_del);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		
		btn_upd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doHandlerTask(616);
			}
		});
		btn_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doHandlerTask(615);
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			}
		});
	}

	private void doHandlerTask(int taskID) {
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {

		// Stays null for any task id other than 615 and 616.
		String result = null;
		
		if (615 == taskId) {
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("idle_id", new StringBuilder(String.valueOf(idle_id)).toString());
			httpArgs.put("userCookieId", userCookieId);
			
			result = NetAide.getJsonByPara(httpArgs, "idle/tran/delete");
			
		}
		
		if (616 == taskId) {
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("idle_id", new StringBuilder(String.valueOf(idle_id)).toString());
			httpArgs.put("userCookieId", userCookieId);
			// Uses the same two arguments as the delete request; only the endpoint differs.
			result = NetAide.getJsonByPara(httpArgs, "idle/query/editInfo");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		//删除
		if (615 == taskId) {
			// flag() has already shown a toast for a null result. The refresh flag is set and the
			// pop-up closes regardless of the outcome.
			if (flag(result)) {
				try {
					JSONObject dataJson=new JSONObject((String) result);
			    dataJson.getJSONObject("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			MyApplication.delete_XiajiaFlag = true;//加载数据
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		}
		
		//修改
		if (616 == taskId) {
			
			
			// Every key read below must be present with a matching type. One missing or mistyped
			// key throws JSONException, so no edit screen opens, a toast is shown, and the pop-up
			// still closes.
			if (flag(result)) {
				try {
					JSONObject dataJson=new JSONObject((String) result);
					// getInt accepts numbers and numeric strings and truncates, so "3.7" gives 3.
					// price goes through getDouble, so a value such as 12.5 is kept whole.
					FaBuDataBean faBuDataBean=new FaBuDataBean();
					JSONObject data=dataJson.getJSONObject("data");
					faBuDataBean.city_name=data.getString("city_name");
					faBuDataBean.province_id=data.getInt("province_id");
					faBuDataBean.qq_num=data.getString("qq_num");
					faBuDataBean.region_id=data.getInt("region_id");
					faBuDataBean.pictures=data.getString("pictures");
					faBuDataBean.pic_num=data.getInt("pic_num");
					faBuDataBean.price_discuss=data.getString("price_discuss");
					faBuDataBean.contacts=data.getString("contacts");
					faBuDataBean.data_time=data.getInt("data_time");
					faBuDataBean.city_id=data.getInt("city_id");
					faBuDataBean.region_name=data.getString("region_name");
					faBuDataBean.title=data.getString("title");
					faBuDataBean.province_name=data.getString("province_name");
					faBuDataBean.price=data.getDouble("price");
					faBuDataBean.idle_type=data.getString("idle_type");
					faBuDataBean.address=data.getString("address");
					faBuDataBean.description=data.getString("description");
					faBuDataBean.quality=data.getInt("quality");
					faBuDataBean.tell=data.getString("tell");
					faBuDataBean.deadline=data.getString("deadline");
					faBuDataBean.idle_id=data.getInt("idle_id");
					

					System.out.println("进入修改");
					// The bean goes into a Bundle under "faBuDataBean", and that Bundle goes under
					// the "FaBuXinXi" extra, so the receiver must unwrap both keys.
					Intent intent = new Intent(DeleteUpDateActivity.this, MyReleaseActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("faBuDataBean",faBuDataBean);
					intent.putExtra("FaBuXinXi", b);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(DeleteUpDateActivity.this, "数据加载失败");
				}
			} 
			// Runs after the edit screen has been started, so the pop-up closes behind it. It also
			// closes when loading failed.
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}
	/**
	 * Returns true only when result is non-null JSON with integer status 1. A null result shows a
	 * toast and returns false, while malformed JSON or a missing status is logged and returns
	 * false.
	 */
	private boolean flag(Object result){
		JSONObject dataJson = null;
		
		boolean flag = false;
		try {
			if (null != result) {
				dataJson = new JSONObject((String) result);
				int status = dataJson.getInt("status");
				if (1 == status) {
					flag = true;
				}
			} else {
				ToastUtil.showShortToast(DeleteUpDateActivity.this, "网络不给力");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
	

	/**
	 * Only back is consumed; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes with the same sli_no animation as the cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
