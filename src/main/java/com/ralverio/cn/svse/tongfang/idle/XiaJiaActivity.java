/*
 * Confirms taking one idle listing down: the confirm button posts the listing's idle_id and the
 * stored user id to idle/tran/close as task 618, and the screen closes after the reply. A status
 * of 1 sets MyApplication.delete_XiajiaFlag; cancel, Back, or a touch that no view consumes close
 * the screen without a request, all with the sli_no transition.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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

/**
 * 
 * @see 下架
 * 
 */
public class XiaJiaActivity extends Activity implements AsyncTaskListener, ApiInfo {
	private String userCookieId;
	private int idle_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		setContentView(R.layout.activity_xiajia);
		initData();
		initView();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a view, such as one outside the two buttons, closes the screen
		// and is reported as handled.
		finish();
		overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		return true;
	}

	private void initData() {
		// idle_id falls back to 0 when the intent carries none; user_id defaults to the empty
		// string.
		idle_id = getIntent().getIntExtra("idle_id", 0);
		userCookieId = getSharedPreferences("eogo", 0).getString("user_id", "");
	}

	private void initView() {
		Button btn_xiajia = (Button) findViewById(R.id.btn_xiajia);
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_xiajia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doHandlerTask(618);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		// Stays null for any task id other than 618.
		String result = null;
		if (618 == taskId) {

			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("idle_id", idle_id + "");
			httpArgs.put("userCookieId", userCookieId);
			result = NetAide.getJsonByPara(httpArgs, "idle/tran/close");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

		if (618 == taskId) {

			JSONObject dataJson = null;
			boolean flag = false;
			// flag becomes true only for readable JSON with status 1; a null result also shows the
			// network toast.
			try {

				if (result != null) {
					dataJson = new JSONObject((String) result);
					int status = dataJson.getInt("status");
					if (1 == status) {
						flag = true;
					}
				} else {

					ToastUtil.showShortToast(this, "网络不给力");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (flag) {
				try {

					// code is read and discarded; if it is missing, the exception is caught and
					// flag stays true.
					dataJson.getString("code");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// 标记下架状态，供列表页刷新
			if (flag) {
				MyApplication.delete_XiajiaFlag = true;
			}
			// The screen closes after every 618 reply, whether the take-down succeeded or not.
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed, closing the screen with the same sli_no transition. Other keys
		// get the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
