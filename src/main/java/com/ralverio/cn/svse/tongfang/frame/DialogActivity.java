/*
 * Confirms logout. Cancel, a touch outside any button and the two view handlers close the screen
 * with overridePendingTransition(0, 0), so it vanishes without an exit animation. Confirm wipes
 * the saved preferences through PreferencesUtils and sets IS_FIRST_IN to false. It then writes
 * false to the flag key of the tf_login_flag preferences file, closes this screen and opens
 * LoginActivity.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.login.LoginActivity;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

/**
 * 退出登录确认界面
 */
public class DialogActivity extends CommonBaseActivity {
    @TAInjectView(id = R.id.loginout_title_tv)
    public TextView loginout_title_tv;
    @TAInjectView(id = R.id.login_out_confirm_bt_cancel)
    public Button login_out_confirm_bt_cancel;
    @TAInjectView(id = R.id.login_out_confirm_bt_ok)
    public Button login_out_confirm_bt_ok;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //点击其它区域关闭
        finish();
        // Must follow finish(); passing 0, 0 replaces the default closing animation with none.
        overridePendingTransition(0, 0);
        return true;

    }

    public void unionpay(View v){
       finish();
       overridePendingTransition(0, 0);
    }

    public void exit(View v){
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public int setLayoutId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void initView() {
        loginout_title_tv.setText("确认退出当前账号吗？");
    }

    @Override
    public void initDataBefore() {
    }

    @Override
    public void initDataAfter() {
    }

    @Override
    public void setViewAction() {
        login_out_confirm_bt_ok.setOnClickListener(this);
        login_out_confirm_bt_cancel.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowLoading) {
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowLoading, Object... args) throws Exception {
        return null;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowLoading, Exception e) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_out_confirm_bt_ok:
                // Clearing comes first and IS_FIRST_IN is written afterwards, so even if the clear
                // covers that key it ends up false.
                PreferencesUtils.getClearSharePreVlaue(mContext);
                PreferencesUtils.putBoolean(mContext, "IS_FIRST_IN", false);
                SharedPreferences loginFlag=getSharedPreferences("tf_login_flag", Context.MODE_PRIVATE);
                // tf_login_flag is opened directly rather than through PreferencesUtils; commit()
                // writes synchronously, so flag is already false before LoginActivity starts.
                loginFlag.edit().putBoolean("flag", false).commit();

                finish();
                // This path calls no overridePendingTransition, so the default transition plays.
                Utils.startActivity(mContext,LoginActivity.class);
                break;
            case R.id.login_out_confirm_bt_cancel:
                finish();
                overridePendingTransition(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
    }
}
