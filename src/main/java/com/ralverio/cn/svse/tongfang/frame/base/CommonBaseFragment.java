/*
 * Fragment version of CommonBaseActivity: onCreateView inflates the layout from setLayoutId,
 * passes it to UtilReadMark.read, runs the same four hooks in the same order and then the same
 * permission check. Network results follow the same path, but a reply that fails checkJsonData
 * goes to the jsonErrorProcess hook instead of being ignored. This class does no title-bar setup
 * and keeps no list of live screens.
 */
package com.ralverio.cn.svse.tongfang.frame.base;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.UtilReadMark;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.permission.Permission;
import com.ralverio.cn.svse.tongfang.permission.PermissionActivity;
import com.ralverio.cn.svse.tongfang.permission.PermissionCallback;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.umeng.analytics.MobclickAgent;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class CommonBaseFragment extends Fragment implements OnCreateInit, AsyncTaskListener, View.OnClickListener, ApiInfo {
	protected Context context;
	protected View contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The context is taken from the host activity on each onCreateView, so it is set before
		// any hook or task uses it.
		context = getActivity();
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		contentLayout = inflater.inflate(setLayoutId(), container, false);
		UtilReadMark.read(this, contentLayout);
		initDataBefore();
        initView();
        setViewAction();
        initDataAfter();
		if (Utils.isLogin(context)) {
			/**
			 * 动态权限
			 */
			Permission.create(context)
					.animStyle(R.style.PermissionAnimFade)
					.checkMutiPermission(new PermissionCallback() {
						@Override
						public void onClose() {
							Log.e("Permission", getString(R.string.permission_on_close));
						}

						@Override
						public void onFinish() {
							Log.e("Permission", getString(R.string.permission_completed));
						}

						@Override
						public void onDeny(String permission, int position) {

						}

						@Override
						public void onGuarantee(String permission, int position) {

						}
					});
		} else {
			if (null!=PermissionActivity.mDialog&&PermissionActivity.mDialog.isShowing()){
				PermissionActivity.handler.sendMessage(new Message());
			}
		}
		return contentLayout;
	}

	protected void doHandlerTask(int taskID) {
		// The fragment itself is passed to TAsyncTask, whereas the activity version passes
		// mContext.
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg,
			Object result) {
		// The same parse-then-check flow as the activity, except that a rejected reply calls
		// jsonErrorProcess.
		JsonBaseBean obj = onAfterTaskGetBean((String) result, taskId);
		if (JsonUtils.checkJsonData(context, obj, showNetErrorMsg(taskId),
				showInMid(taskId))) {
			onAfterTaskAction(taskId);
		} else {
			jsonErrorProcess();
		}
	}

	public boolean showNetErrorMsg(int taskId) {
		return true;
	}
	
	/**
	 * Empty by default. Subclasses override it to react when checkJsonData rejects a reply.
	 */
	protected void jsonErrorProcess() {
		
	}

	public boolean showInMid(int taskId) {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name comes from the running activity, so a fragment is reported under its
		// host's name.
		MobclickAgent.onPageStart(Utils.getRunningActivityName(context));
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Utils.getRunningActivityName(context));
		MobclickAgent.onPause(context);
	}

	/**
	 * 业务后执行动作
	 */
	public abstract void onAfterTaskAction(int taskId);

	/**
	 * 返回后转化为bean，本方法只负责网络返还，不作处理
	 *
	 * @return bean
	 */
	public abstract JsonBaseBean onAfterTaskGetBean(String json, int taskId);
}
