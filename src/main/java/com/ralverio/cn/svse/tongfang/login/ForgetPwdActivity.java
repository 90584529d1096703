/*
 * Shows the forgot-password screen with its title and back button, and fills the phone field from
 * the username that LoginActivity puts in the intent extra "BUNDLE_LOGIN_FORGET_PWD". Every task
 * and click callback here is left empty or returns null, so nothing is requested from this screen.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.view.View;
import android.widget.EditText;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;

public class ForgetPwdActivity extends CommonBaseActivity {
    @TAInjectView(id = R.id.forget_pwd_phone_et)
    public EditText forget_pwd_phone_et;

    @Override
    public int setLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView() {
        titletext.setText("忘记密码");
        button_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void initDataAfter() {

    }


    @Override
    public void initDataBefore() {
        // The key must match the one LoginActivity writes. If the extra is absent, getStringExtra
        // gives null and the field is left empty.
        String phoneOld = getIntent().getStringExtra("BUNDLE_LOGIN_FORGET_PWD");
        //带过来的电话号码。
        forget_pwd_phone_et.setText(phoneOld);
    }

    @Override
    public void setViewAction() {

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        return null;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

    }
}
