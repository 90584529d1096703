/*
 * Base class for the app's screens: onCreate fixes the setup order as layout, title bar,
 * UtilReadMark.read on the window, then the four OnCreateInit hooks, then a permission check for
 * logged-in users. Every instance joins a static list on create and leaves it on destroy, which
 * lets clearActivity finish them all at once. Network work starts with doHandlerTask, and
 * onAfterTask receives the result: the subclass turns the reply into a bean,
 * JsonUtils.checkJsonData approves it, and only then is onAfterTaskAction called. onResume and
 * onPause report the page to MobclickAgent analytics.
 */
package com.ralverio.cn.svse.tongfang.frame.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.UtilReadMark;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.permission.Permission;
import com.ralverio.cn.svse.tongfang.permission.PermissionActivity;
import com.ralverio.cn.svse.tongfang.permission.PermissionCallback;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class CommonBaseActivity extends Activity implements OnCreateInit, AsyncTaskListener, View.OnClickListener, ApiInfo {
    protected CommonBaseActivity mContext;

    public TextView button_left;
    public TextView titletext;
    public TextView tv_left;
    public TextView tv_right;
    public Button button_right;

    /**
     * Static, so one list is shared by every subclass: entries are added in onCreate and removed
     * in onDestroy, and they stay referenced until then.
     */
    public static ArrayList<Activity> activityHolder = new ArrayList<Activity>();
    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so subclass hooks, which receive no arguments, can still read the restored state.
        this.savedInstanceState = savedInstanceState;
        mContext = this;
        activityHolder.add(this);

        // The content view must be set before initTopLayout and UtilReadMark.read run, because
        // both look up views that exist only after inflation.
        setContentView(setLayoutId());
        initTopLayout();
        UtilReadMark.read(this, getWindow().getDecorView());
        // Subclasses rely on this order: data loaded in initDataBefore is already there when
        // initView fills the views, and listeners are attached only after the views are set up.
        initDataBefore();
        initView();
        setViewAction();
        initDataAfter();
        // The permission prompt is shown only to logged-in users. Otherwise, if
        // PermissionActivity's dialog is still open, an empty message is posted to its handler.
        if (Utils.isLogin(mContext)) {
            /**
             * 动态权限
             */
            Permission.create(mContext)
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
            if (null != PermissionActivity.mDialog && PermissionActivity.mDialog.isShowing()) {
                PermissionActivity.handler.sendMessage(new Message());
            }
        }
    }

    /**
     * 头部在需要初始化的方法中调用
     */
    protected void initTopLayout() {
        // Not every layout has the title bar, so findViewById can return null or a view of another
        // type. The exception is swallowed, and any fields assigned before the failure keep their
        // values.
        try {
            button_left = (TextView) findViewById(R.id.button_left);
            button_right = (Button) findViewById(R.id.button_right);
            tv_left = (TextView) findViewById(R.id.tv_left);
            titletext = (TextView) findViewById(R.id.titletext);
            tv_right = (TextView) findViewById(R.id.tv_right);
            button_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The title-bar back button empties Bimp.tempSelectBitmap from the last index
                    // down, resets Bimp.uploadCount to 0 and then closes the screen.
                    for (int j = Bimp.tempSelectBitmap.size() - 1; j >= 0; j--) {
                        Bimp.tempSelectBitmap.remove(j);
                    }
                    Bimp.uploadCount = 0;
                    finish();
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * 结束应用清空Activity
     */
    public void clearActivity() {
        // Null entries are skipped. The list is emptied here, so the later onDestroy removals find
        // nothing to remove.
        for (Activity a : activityHolder) {
            if (a != null) {
                a.finish();
            }
        }
        activityHolder.clear();
    }

    public void onDisConnect() {
        Utils.showDialog2(mContext, R.string.setting_net_content, R.string.setting_net_title);
    }

    /**
     * A new TAsyncTask is made for each call. The taskID is how onAfterTask and the subclass hooks
     * tell requests apart.
     */
    protected void doHandlerTask(int taskID) {
        TAsyncTask task = new TAsyncTask(mContext);
        task.setTaskID(taskID);
        task.execute();
    }

    @Override
    public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
        // The result is cast to String and parsed by the subclass. onAfterTaskAction runs only
        // when checkJsonData returns true, and this class has no branch for a failed check.
        JsonBaseBean obj = onAfterTaskGetBean((String) result, taskId);
        if (JsonUtils.checkJsonData(mContext, obj, showNetErrorMsg(taskId), showInMid(taskId))) {
            onAfterTaskAction(taskId);
        }
    }

    /**
     * Overridable per task id, and passed straight to checkJsonData. The default is true.
     */
    public boolean showNetErrorMsg(int taskId) {
        return true;
    }

    /**
     * Overridable per task id, and passed to checkJsonData as its last flag. The default is false.
     */
    public boolean showInMid(int taskId) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(Utils.getRunningActivityName(mContext));
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(Utils.getRunningActivityName(mContext));
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy so the static list stops holding this instance.
        activityHolder.remove(this);
        super.onDestroy();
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
