/*
 * Runs the phone login screen. setViewAction sends the forgot-password link and the login and
 * register buttons to onClick, and a login that passes checkData starts task 1000. The base-class
 * task callbacks then carry the request: onBeforeTask shows the loading bar, onTask posts the
 * credentials, onAfterTaskGetBean hides the bar and parses the reply into loginBean, and
 * onAfterTaskAction saves the session and closes the screen. Registration is started for a result,
 * so a finished sign-up closes this screen too.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.login.LoginBean;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

public class LoginActivity extends CommonBaseActivity {
    @TAInjectView(id = R.id.login_username_et)
    public EditText login_username_et;

    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;

    @TAInjectView(id = R.id.login_pwd_et)
    public EditText login_pwd_et;

    @TAInjectView(id = R.id.login_forget_pwd_tv)
    public TextView login_forget_pwd_tv;

    @TAInjectView(id = R.id.login_commit_bt)
    public Button login_commit_bt;

    @TAInjectView(id = R.id.login_regist_bt)
    public Button login_regist_bt;

    @TAInjectView(id = R.id.login_close)
    public View login_close;

    /**
     * Filled in onAfterTaskGetBean and read in onAfterTaskAction, so the parse must have run for
     * the same task first.
     */
    private LoginBean loginBean;
    /**
     * Request code for RegistActivity; onActivityResult compares against it to recognise the
     * registration result.
     */
    private int REQUEST_CODE = 1000;

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // Uses the tapped view's window token to drop the soft keyboard before finishing, so it
        // does not stay up over the next screen.
        login_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭时  键盘也关闭
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void initDataBefore() {

    }

    @Override
    public void setViewAction() {
        login_forget_pwd_tv.setOnClickListener(this);
        login_commit_bt.setOnClickListener(this);
        login_regist_bt.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        loading_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // The fields are read again here, trimmed, rather than reusing what checkData saw. The raw
        // JSON string is handed back to the base class for parsing.
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        httpArgs.put("username", login_username_et.getText().toString().trim());
        httpArgs.put("password", login_pwd_et.getText().toString().trim());
        String json = NetAide.getJsonByPara(httpArgs, "member/biz/loginByMobile");
        return json;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_forget_pwd_tv:
                //跳转到忘记密码的activity 并且把手机号带过去
                Bundle bundle1 = new Bundle();
                // The trimmed username goes along, even when empty, so ForgetPwdActivity can
                // prefill its phone field.
                bundle1.putString("BUNDLE_LOGIN_FORGET_PWD", login_username_et.getText().toString().trim());
                Utils.startActivity(mContext, ForgetPwdActivity.class, bundle1);
                break;
            case R.id.login_commit_bt:
                // Task 1000 starts only when both fields are non-empty; otherwise checkData has
                // already shown a toast.
                if (checkData()) {
                    doHandlerTask(1000);
                }
                break;
            case R.id.login_regist_bt:
                Bundle bundle = new Bundle();
                // RegistActivity puts this value into its username field, not its phone field.
                bundle.putString("BUNDLE_LOGIN_REGIST", login_username_et.getText().toString().trim());
                Utils.startActivityForResult(mContext, RegistActivity.class, bundle, REQUEST_CODE);
                break;
        }
    }


    /**
     * Checks in order and reports only the first problem. With a blank username and a blank
     * password, only the username toast appears.
     */
    private boolean checkData() {
        boolean checkflag = false;
        if (StringUtils.isEmpty(login_username_et.getText().toString().trim())) {
            ToastUtil.showShortToast(mContext, "请输入用户名~");
        } else if (StringUtils.isEmpty(login_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToast(mContext, "请输入密码~");
        } else {
            checkflag = true;
        }
        return checkflag;

    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        loading_ll.setVisibility(View.GONE);
        loginBean = JsonUtils.getJsonBean(mContext, result, LoginBean.class);
        return loginBean;

    }

    @Override
    public void onAfterTaskAction(int taskId) {
        // Both values come from loginBean.getData(), so this step relies on the parsed reply
        // carrying data. user_id holds the server's cookie id.
        PreferencesUtils.putString(mContext, "user_id", loginBean.getData().getUserCookieId());
        PreferencesUtils.putString(mContext, "user_name", loginBean.getData().getUsername());

        sendGetDefaultAddressBroadcast();

        //存入SharedPreferences
        SharedPreferences preferences = getSharedPreferences("tf_login_flag", 0);
        // Mode 0 is MODE_PRIVATE. commit writes synchronously, so the flag is on disk before the
        // screen finishes.
        preferences.edit().putBoolean("flag", true).commit();

        ToastUtil.showShortToast(mContext, "登录成功");
        finish();
        MyApplication.flagLogin = true;

    }

    protected void sendGetDefaultAddressBroadcast() {
        Intent intent = new Intent();
        intent.setAction("LOGIN_BROADCAST_TAG");
        sendBroadcast(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RegistActivity returns RESULT_OK only after a successful sign-up that has already stored
        // the session, so login closes as well. A cancelled registration leaves it open.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            //注册界面回来的
            finish();
        }
    }
}
