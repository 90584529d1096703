/*
 * Shows a dialog-styled menu of the company's phone, QQ and WeChat contacts, read from
 * MyApplication when the view is built. Each button hands off to the dialer or the matching
 * external app and then closes this page without a transition; a touch that no view consumes
 * closes it too. The QQ path also sends message 2 to MyFragmentActivity's UI handler. No network
 * task is used, so the task callbacks are empty.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.Verification;

/**
 * 联系方式
 *
 */
public class ContactWayActivity extends CommonBaseActivity{
	
	/**联系方式布局*/
	@TAInjectView(id=R.id.contactWayLay)
	public LinearLayout contactWayLay;
	
	/**拨打电话*/
	@TAInjectView(id=R.id.dialogCallBtn)
	public Button dialogCallBtn;
	
	/**企业QQ*/
	@TAInjectView(id=R.id.dialogEnterpriseQQBtn)
	public Button dialogEnterpriseQQBtn;
	
	/**企业微信*/
	@TAInjectView(id=R.id.dialogEnterpriseWechar)
	public Button dialogEnterpriseWechar;
	
	/**取消按钮*/
	@TAInjectView(id=R.id.dialogCancleBtn)
	public Button dialogCancleBtn;
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//点击任意处关闭页面
		    finish();
			// Zero enter and exit animations make the page vanish at once instead of animating
			// out.
			overridePendingTransition(0, 0);
			return true;
	}
	/**点击中心布局响应关闭页面操作*/
	public void unionpay(View v){
		   //关闭一个页面
  	       finish();
  	       overridePendingTransition(0, 0);
	}
	/**点击关闭按钮响应关闭页面*/
	public void exit(View v){
		   //关闭一个页面
  	       finish();
  	       overridePendingTransition(0, 0);
	}
	
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_contactway;
	}

	@Override
	public void initView() {
		// 设置按钮的值
		dialogCallBtn.setText("呼叫客服：" + MyApplication.getCompanyPhone());
		// QQ显示
		dialogEnterpriseQQBtn.setText("企业QQ：" + MyApplication.getCompanyQQ());
		// 微信显示
		dialogEnterpriseWechar.setText("企业微信：" + MyApplication.getCompanyWeixin());
	}

	@Override
	public void initDataBefore() {

	}

	@Override
	public void initDataAfter() {

	}

	@Override
	public void setViewAction() {
		//按钮的监听
		dialogCallBtn.setOnClickListener(this);
		dialogEnterpriseQQBtn.setOnClickListener(this);
		dialogEnterpriseWechar.setOnClickListener(this);
		dialogCancleBtn.setOnClickListener(this);
		
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)throws Exception {
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialogCallBtn:
			// 拨打电话
			Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ MyApplication.getCompanyPhone()));
			try {
				startActivity(it);
			} catch (SecurityException e) {
				// 没有拨号权限时交给拨号盘
				startActivity(new Intent(Intent.ACTION_DIAL, it.getData()));
			}
			// The page closes whichever way the call was started.
			finish();
			overridePendingTransition(0, 0);
			break;
		case R.id.dialogEnterpriseQQBtn:
			// The chat link is opened only when a QQ client is found; otherwise a toast asks the
			// user to install QQ and the page stays open.
			if (Verification.isQQClientAvailable(this)) {
				// The company QQ number is inserted as the uin of a crm chat link.
				String url = "mqqwpa://im/chat?chat_type=crm&uin="+ MyApplication.getCompanyQQ()+ "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
				Message message = new Message();
				message.what = 2;
				// Message 2 goes to MyFragmentActivity's static handler after this page has
				// already been told to finish.
				MyFragmentActivity.UiHandler.sendMessage(message);
			} else {
				Utils.showToast(this, "请先安装QQ");
			}
			break;
		case R.id.dialogEnterpriseWechar:
			// Same pattern as QQ: without WeChat installed, only a toast is shown and the page
			// stays open.
			if (Verification.isWeixinAvilible(this)) {
				Intent intentwx = new Intent();
				// WeChat's launcher activity is named explicitly, so this opens the app's main
				// screen rather than any particular chat.
				ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
				intentwx.setAction(Intent.ACTION_MAIN);
				intentwx.addCategory(Intent.CATEGORY_LAUNCHER);
				// NEW_TASK starts WeChat in its own task rather than on top of this app's stack.
				intentwx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentwx.setComponent(cmp);
				startActivityForResult(intentwx, 0);
				finish();
				overridePendingTransition(0, 0);
			} else {
				Utils.showToast(this, "请先安装微信");
			}
			break;
		case R.id.dialogCancleBtn:
			finish();
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}
	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		return null;
	}
	@Override
	public void onAfterTaskAction(int taskId) {
		
	}
}
