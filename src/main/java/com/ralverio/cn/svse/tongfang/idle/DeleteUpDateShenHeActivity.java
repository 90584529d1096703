/*
 * Shows a pop-up for a listing that carries an audit message, offering edit, delete, view-message
 * or cancel. The listing id and the message come from the "idle_id" and "audit_msg" intent extras,
 * and the user id comes from the "eogo" preferences. Edit (task 616) loads the listing from
 * "idle/query/editInfo" and opens MyReleaseActivity with a filled FaBuDataBean. Delete (task 615)
 * posts to "idle/tran/delete" and sets MyApplication.delete_XiajiaFlag. Unlike
 * DeleteUpDateActivity, it does not add itself to updataActivityList, and a failed edit load shows
 * no toast.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class DeleteUpDateShenHeActivity extends Activity implements AsyncTaskListener,ApiInfo{

	/**
	 * 0 when the extra is missing, and both requests send this value.
	 */
	private int idle_id;//id
	private String userCookieId;
	/**
	 * null when the extra is absent, and it is shown as the dialog message.
	 */
	private String audit_msg; //审核的理由
	/**
	 * Holds this activity, which is used as the dialog's context.
	 */
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_delupdshhe);
		 mContext = this;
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
		audit_msg = getIntent().getStringExtra("audit_msg");
		SharedPreferences userSp = this.getSharedPreferences("eogo", 0);
		userCookieId = userSp.getString("user_id", "");

	}
	private void initView() {
		Button btn_upd = (Button) findViewById(R.id.btn_upd);
		Button btn_del = (Button) findViewById(R.id.btn_del);
		// This button makes no request and only opens the audit dialog.
		Button btn_shenhe = (Button) findViewById(R.id.btn_shenhe);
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
		btn_shenhe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tanChuDialog();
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
			result = NetAide.getJsonByPara(httpArgs, "idle/query/editInfo");
		}
		return result;
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		if (619 == taskId) {
			
			
			if (flag(result)) {
				try {
					JSONObject dataJson=new JSONObject((String) result);
			    dataJson.getJSONObject("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			
		}
		
		
		//删除
		if (615 == taskId) {
			// The refresh flag is set and the pop-up closes whether or not the delete succeeded.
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
			// Each key read below must be present with a convertible type. A JSONException is only
			// logged here, so the pop-up closes with no message and no edit screen.
			if (flag(result)) {
				try {
					JSONObject dataJson=new JSONObject((String) result);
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
					
					// Wrapped twice: the bean goes under "faBuDataBean" in a Bundle, and that
					// Bundle goes under the "FaBuXinXi" extra.
					Intent intent = new Intent(DeleteUpDateShenHeActivity.this, MyReleaseActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("faBuDataBean",faBuDataBean);
					intent.putExtra("FaBuXinXi", b);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} 
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			
		}

	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}
	
	/**
	 * Same check as in DeleteUpDateActivity: it returns true only for non-null JSON with integer
	 * status 1. A null result shows a toast, and a parse error is logged and yields false.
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
				ToastUtil.showShortToast(DeleteUpDateShenHeActivity.this, "网络不给力");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}
	private void tanChuDialog(){
		// A new dialog is built on each tap, with audit_msg as its message and an empty title.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage(audit_msg).setTitle("")
    			.setPositiveButton("好的",new DialogInterface.OnClickListener(){
    				
    				 @Override
    				 public void onClick(DialogInterface dialog, int which) { 
    				   dialog.dismiss(); 
    				   // Finishing here closes the pop-up itself, not just the dialog. It uses no
    				   // transition animation (0, 0), unlike the sli_no used elsewhere.
    				   finish();
    				   DeleteUpDateShenHeActivity.this.overridePendingTransition(0, 0);
    				  } 
    			});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only back is consumed; it closes the pop-up. Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.sli_no, R.anim.sli_no);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
