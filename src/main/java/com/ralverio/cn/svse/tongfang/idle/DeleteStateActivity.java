/*
 * Shows a confirm-or-cancel pop-up for deleting one listing: the listing id comes from the
 * launching intent's "idle_id" extra and the user id from the "eogo" preferences, both read once
 * in onCreate before the buttons are wired. Pressing delete starts task 615, and onTask posts both
 * values to "idle/tran/delete". onAfterTask then checks the response, sets
 * MyApplication.delete_XiajiaFlag and closes the pop-up whatever the outcome. Cancel, back and a
 * touch that no button takes close it without any request.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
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
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteStateActivity extends Activity implements AsyncTaskListener, ApiInfo {
	
	/**
	 * Defaults to 0 when the launching intent carries no "idle_id" extra, and is sent as-is in the
	 * delete request.
	 */
	private int idle_id;//id
	private String userCookieId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_delete);
		initData();
		initView();
	}
	/**
	 * A touch that reaches the activity rather than a button closes the pop-up, and returning true
	 * marks the event as handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		// sli_no is used as both the enter and exit animation for every way this pop-up closes.
		overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		return true;
	}
	
	private void initData() {
		idle_id = getIntent().getIntExtra("idle_id", 0);

		SharedPreferences userSp = this.getSharedPreferences("eogo", 0);
		// Empty string when no user is stored, and it is still sent as userCookieId.
		userCookieId = userSp.getString("user_id", "");
	}

	private void initView() {
		Button btn_del = (Button) findViewById(R.id.btn_del);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		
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

	/**
	 * The id set here is what onTask and onAfterTask compare against, and 615 is the only id this
	 * class acts on.
	 */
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
		Object obj = null;
		if (615 == taskId) {
			NetAide.HttpArgs args = new NetAide.HttpArgs();
			// The int is turned into its decimal string, so an id of 42 is sent as "42".
			args.put("idle_id", new StringBuilder(String.valueOf(idle_id)).toString());
			args.put("userCookieId", userCookieId);

			// obj stays null for any task id other than 615.
			obj = NetAide.getJsonByPara(args, "idle/tran/delete");
			System.out.println("删除的结果返回的数据"+obj);
		}

		return obj;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

		if (615 == taskId) {

			JSONObject dataJson = null;
			boolean flag = false;
			try {
				if (null != result) {
					// Success needs a non-null result that parses as JSON with integer status 1. A
					// null result only shows a toast, and a parse failure or a missing status is
					// logged, leaving flag false.
					dataJson = new JSONObject((String) result);
					int status = dataJson.getInt("status");
					if (1 == status) {
						flag = true;
					}
				} else {
					ToastUtil.showShortToast(DeleteStateActivity.this, "网络不给力");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (flag) {
				try {
					dataJson.getString("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Set even when the delete did not succeed, because the pop-up closes either way.
			MyApplication.delete_XiajiaFlag = true;//加载数据
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes with the same animation as cancel, and other keys fall through to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
