/*
 * Runs the sign-up screen, where each network action is a numbered task that the base-class
 * callbacks switch on. Task 1006 asks for an SMS code, 1002 registers, 805 checks the username and
 * 806 checks the mobile number. Button clicks validate input and start 1006 or 1002. Focus changes
 * start 805, and a non-zero 805 status can chain into 806. onTask builds each request,
 * onAfterTaskGetBean parses the reply into its field, and onAfterTaskAction reacts. MyCount drives
 * the code button's countdown.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.login.RegistBean;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

public class RegistActivity extends CommonBaseActivity {

    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;

    @TAInjectView(id = R.id.regist_username_et)
    public EditText regist_username_et;
    @TAInjectView(id = R.id.regist_username_nickname_et)
    public EditText regist_username_nickname_et;
    @TAInjectView(id = R.id.regist_email_et)
    public EditText regist_email_et;
    @TAInjectView(id = R.id.regist_pwd_et)
    public EditText regist_pwd_et;
    @TAInjectView(id = R.id.regist_repeat_pwd_et)
    public EditText regist_repeat_pwd_et;
    @TAInjectView(id = R.id.regist_dynamic_et)
    public EditText regist_dynamic_et;

    @TAInjectView(id = R.id.regist_get_dynamic_bt)
    public Button regist_get_dynamic_bt;
    @TAInjectView(id = R.id.regist_commit_bt)
    public Button regist_commit_bt;


    private RegistBean registBean;
    private NoDataJsonBaseBean noDataJsonBaseBean_dynamic;

    /**
     * Username-check reply; onAfterTaskAction reads its status to decide whether to go on to the
     * mobile check.
     */
    private NoDataJsonBaseBean checkJsonBaseBean;


    private MyCount myCount;
    private boolean isFirstIn = true;
    /**
     * Set true when the phone field gains focus and false when any other field does. An 805 reply
     * chains into 806 only while it is false.
     */
    private boolean isNameCheck = true;


    @Override
    public int setLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    public void initView() {
        titletext.setText("用户注册");
        button_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void initDataBefore() {
        getIntent().getStringExtra("BUNDLE_LOGIN_REGIST");
    }

    @Override
    public void setViewAction() {
        regist_commit_bt.setOnClickListener(this);
        regist_get_dynamic_bt.setOnClickListener(this);
        // Prefills the username field with what was typed on the login screen.
        regist_username_nickname_et.setText(getIntent().getStringExtra("BUNDLE_LOGIN_REGIST"));
        // With 61 s and the minus one in MyCount.onTick, the first tick reads 60.
        myCount = new MyCount(mContext, 61 * 1000, 1000, regist_get_dynamic_bt);
        // The type decides which checks a focus gain triggers and how isNameCheck is set.
        regist_username_nickname_et.setOnFocusChangeListener(new MyOnFocusChangeListener(1));
        regist_username_et.setOnFocusChangeListener(new MyOnFocusChangeListener(2));
        regist_email_et.setOnFocusChangeListener(new MyOnFocusChangeListener());
        regist_pwd_et.setOnFocusChangeListener(new MyOnFocusChangeListener());
        regist_repeat_pwd_et.setOnFocusChangeListener(new MyOnFocusChangeListener());
        regist_dynamic_et.setOnFocusChangeListener(new MyOnFocusChangeListener());
    }

    @Override
    public boolean showInMid(int taskId) {
        return true;
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
        // Tasks 805 and 806 fire on focus changes, so they skip the loading bar; 1002, 1006 and
        // any other id show it.
        if (805 != taskId && 806 != taskId) {
            loading_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        String json = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        // Every field is sent trimmed, with license fixed to "agree". The email may be blank,
        // since checkData lets an empty one through.
        if (1002 == taskId) {
            httpArgs.put("email", regist_email_et.getText().toString().trim());
            httpArgs.put("license", "agree");
            httpArgs.put("username", regist_username_nickname_et.getText().toString().trim());

            httpArgs.put("mobile", regist_username_et.getText().toString().trim());
            httpArgs.put("password", regist_pwd_et.getText().toString().trim());

            httpArgs.put("code", regist_dynamic_et.getText().toString().trim());
            json = NetAide.getJsonByPara(httpArgs, "member/tran/registerByMobile");
        } else if (1006 == taskId) {
            // Before the request goes out, the shared count sets the button state. At zero the
            // count is reset and the timer cancelled; otherwise the countdown starts, even if the
            // request then fails.
            httpArgs.put("mobile", regist_username_et.getText().toString().trim());
            //60秒后再次有效
            if (Global.activationCount == 0) {
                regist_get_dynamic_bt.setText("获取验证码");
                Global.activationCount = Global.count;
                //点击后  再次开启
                regist_get_dynamic_bt.setClickable(true);
                myCount.cancel();
            } else {
                myCount.start();
            }
            json = NetAide.getJsonByPara(httpArgs, "mobile/query/regMsgCode");
        } else if (805 == taskId) {
            // Only the username is sent; onAfterTaskAction reads the reply status.
            httpArgs.put("username", regist_username_nickname_et.getText().toString().trim());
            json = NetAide.getJsonByPara(httpArgs, "member/biz/checkName");
        } else if (806 == taskId) {
            httpArgs.put("mobile", regist_username_et.getText().toString().trim());
            json = NetAide.getJsonByPara(httpArgs, "member/biz/checkMobile");
        }
        return json;

    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    protected void onDestroy() {
        // Global.activationCount is static, so it is refilled here; otherwise a count left mid-way
        // would carry into the next opening of this screen.
        if (myCount != null) {
            myCount.cancel();
            Global.activationCount = Global.count;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regist_get_dynamic_bt:
                // Only a number accepted by Utils.isMobileNO starts task 1006. The button stays
                // unclickable until MyCount's count hits zero or onTask resets it.
                if (checkDynamicData()) {
                    doHandlerTask(1006);
                    //点击获取验证码后button失效
                    regist_get_dynamic_bt.setClickable(false);
                }
                break;
            case R.id.regist_commit_bt:
                if (checkData()) {
                    doHandlerTask(1002);
                }
                break;

        }

    }

    private boolean checkDynamicData() {
        boolean checkDynamic = true;
        if (!Utils.isMobileNO(regist_username_et.getText().toString().trim())) {
            ToastUtil.showShortToast(mContext, "请输入正确的手机号~");
            checkDynamic = false;
        }
        return checkDynamic;
    }

    /**
     * Checks top to bottom and toasts only the first failure. A username of "12345678901" is
     * refused as an 11-digit number starting with 1 before its length is tested, and "abc12" fails
     * the 6–20 rule. The username length uses the untrimmed text, while the other fields are
     * trimmed.
     */
    private boolean checkData() {

        boolean isBaseData = false;
        String str_usernameNickname = regist_username_nickname_et.getText().toString();
        //非空
        if (str_usernameNickname.length() == 0) {
            ToastUtil.showShortToastInMid(mContext, "请输入用户名");
            // 不能是以1开头的11位数字
        } else if (str_usernameNickname.startsWith("1") && str_usernameNickname.length() == 11 && Utils.isNumber(str_usernameNickname)) {
            ToastUtil.showShortToastInMid(mContext, "用户名不能是以1开头的11位数字~");
        } else if (str_usernameNickname.length() < 6 || str_usernameNickname.length() > 20) {
            ToastUtil.showShortToastInMid(mContext, "用户名必须由6-20位字符组成~");
        } else if (regist_username_et.getText().toString().trim().length() == 0) {
            ToastUtil.showShortToastInMid(mContext, "请输入手机号~");
        } else if (!Utils.isMobileNO(regist_username_et.getText().toString().trim())) {
            ToastUtil.showShortToastInMid(mContext, "请输入正确的手机号~");
        } else if (!StringUtils.isEmpty(regist_email_et.getText().toString().trim()) && !Utils.isEmail(regist_email_et.getText().toString().trim())) {
            ToastUtil.showShortToastInMid(mContext, "请输入正确的邮箱~");
        } else if (StringUtils.isEmpty(regist_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToastInMid(mContext, "请输入密码~");
        } else if (regist_pwd_et.getText().toString().trim().length() < 6 || regist_pwd_et.getText().toString().trim().length() > 16) {
            ToastUtil.showShortToastInMid(mContext, "密码长度为6-16位~");
        } else if (StringUtils.isEmpty(regist_repeat_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToastInMid(mContext, "请再次输入密码~");
        } else if (!StringUtils.equals(regist_pwd_et.getText().toString().trim(), regist_repeat_pwd_et.getText().toString().trim())) {
            ToastUtil.showShortToastInMid(mContext, "密码不一致~");
        } else if (regist_dynamic_et.getText().toString().trim().length() == 0) {
            ToastUtil.showShortToastInMid(mContext, "请输入验证码");
        } else {
            isBaseData = true;
        }
        return isBaseData;
    }


    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        // Hidden for every id, including 805 and 806, which never showed it.
        loading_ll.setVisibility(View.GONE);
        JsonBaseBean jsonBaseBean = null;
        if (1002 == taskId) {
            registBean = JsonUtils.getJsonBean(mContext, result, RegistBean.class);
            jsonBaseBean = registBean;
        } else if (1006 == taskId) {
            noDataJsonBaseBean_dynamic = JsonUtils.getJsonBean(mContext, result, NoDataJsonBaseBean.class);
            jsonBaseBean = noDataJsonBaseBean_dynamic;
        } else if (805 == taskId) {
            checkJsonBaseBean = JsonUtils.getJsonBean(mContext, result, NoDataJsonBaseBean.class);
            jsonBaseBean = checkJsonBaseBean;
        } else if (806 == taskId) {
            //手机号码
            jsonBaseBean = JsonUtils.getJsonBean(mContext, result, NoDataJsonBaseBean.class);
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if (1002 == taskId)
        {
            // Both values dereference registBean.getData(), so the reply must carry data.
            PreferencesUtils.putString(mContext, "user_id", registBean.getData().getUserCookieId());
            PreferencesUtils.putString(mContext, "user_name", registBean.getData().getUsername());
            // The new member is logged in as LoginActivity does it: broadcast, stored and static flag.
            sendGetDefaultAddressBroadcast();
            getSharedPreferences("tf_login_flag", 0).edit().putBoolean("flag", true).commit();
            MyApplication.flagLogin = true;
            // LoginActivity's onActivityResult waits for RESULT_OK to finish itself, so both
            // screens close after sign-up.
            setResult(RESULT_OK);
            finish();
        } else if (1006 == taskId) {
            ToastUtil.showShortToast(mContext, "验证码已发送至您的手机~");
        }
        else if (805 == taskId) {
            // Goes on only when the name check returns a non-zero status and isNameCheck is false.
            // An empty phone then gets a toast; otherwise task 806 checks the number.
            if (checkJsonBaseBean.getStatus() != 0 && !isNameCheck){
                //检查手机号
                if (regist_username_et.getText().toString().trim().length() == 0) {
                    ToastUtil.showShortToastInMid(mContext, "请输入手机号码");
                } else {
                    doHandlerTask(806);
                }
            }
        }
    }

    /**
     * Sends the "LOGIN_BROADCAST_TAG" action with no extras, the same action LoginActivity sends.
     */
    protected void sendGetDefaultAddressBroadcast() {
        Intent intent = new Intent();
        intent.setAction("LOGIN_BROADCAST_TAG");
        sendBroadcast(intent);
    }

    /**
     * 焦点监听类
     * type=0 其他输入框, type=1 用户名, type=2 手机号
     */
    class MyOnFocusChangeListener implements View.OnFocusChangeListener {
        private int type;

        public MyOnFocusChangeListener(int type) {
            this.type = type;
        }

        //默认0 其他获得焦点
        public MyOnFocusChangeListener() {
            type = 0;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only focus gains act; losing focus does nothing.
            if (hasFocus) {
                // Any other field gaining focus re-checks the username. Blank or under six trimmed
                // characters gets a toast; otherwise task 805 asks the server. Over 20 characters
                // is caught only by checkData.
                if (type == 0) {
                    //其他获取焦点
                    System.out.println("其他获得焦点");
                    isNameCheck = false;
                    int a = regist_username_nickname_et.getText().toString().trim().length();
                    System.out.println("a==" + a);
                    if (regist_username_nickname_et.getText().toString().trim().length() == 0) {
                        ToastUtil.showShortToastInMid(mContext, "请输入用户名");
                    } else if (regist_username_nickname_et.getText().toString().trim().length() < 6) {
                        ToastUtil.showShortToastInMid(mContext, "用户名应为6-20位");
                    } else {
                        doHandlerTask(805);
                    }
                } else if (type == 1) {
                    //用户名获得焦点
                    isNameCheck = false;
                    // Focusing the username field clears isNameCheck and the first-entry flag; no
                    // check runs.
                    if (isFirstIn) {
                        isFirstIn = false;
                    }
                } else if (type == 2) {
                    // Runs the same username check as type 0 but sets isNameCheck true, so a
                    // non-zero 805 reply is not followed by the phone check.
                    System.out.println("手机号码变化");
                    isNameCheck = true;
                    if (regist_username_nickname_et.getText().toString().trim().length() == 0) {
                        ToastUtil.showShortToastInMid(mContext, "请输入用户名");
                    } else if (regist_username_nickname_et.getText().toString().trim().length() < 6) {
                        ToastUtil.showShortToastInMid(mContext, "用户名应为6-20位");
                    } else {
                        doHandlerTask(805);
                    }
                }
            }
        }
    }
}
