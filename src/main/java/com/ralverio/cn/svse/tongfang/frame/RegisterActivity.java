/*
 * Runs an email registration screen: the user enters an email, requests a verification code, then
 * submits the code and a password typed twice. onClick validates input, stores it in the Email,
 * CodeNub, Pwd and ConfirmPwd fields, and starts task 905 (code request) or 921 (registration).
 * onTask builds HTTP arguments from those fields and posts them. onAfterTaskGetBean parses the
 * reply into validateEmailRoot or retrieveRoot, and onAfterTaskAction reacts to its status. After
 * a code request with status 1, the email field is locked and a 120 second TimeCount keeps the
 * code button unusable until it finishes.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.dialog.HintDialog;
import com.ralverio.cn.svse.tongfang.entity.RetrieveRoot;
import com.ralverio.cn.svse.tongfang.entity.ValidateEmailRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.CustomToast;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.Verification;
import com.ralverio.cn.svse.tongfang.view.ClearEditText;

/**
 * 功能：注册
 */
public class RegisterActivity extends CommonBaseActivity {

    /**
     * Each view field is tagged with its layout id through TAInjectView; onClick, the task
     * callbacks and TimeCount all use these fields directly.
     */
    @TAInjectView(id = R.id.registerGetCodeBtn)
    public Button registerGetCodeBtn;                       //获取验证码
    @TAInjectView(id = R.id.registerSubmitBtn)
    public Button registerSubmitBtn;                        //注册
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;                              //标题
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;                   //返回按钮
    @TAInjectView(id = R.id.registerCorrectImg)
    public ImageView registerCorrectImg;                    //邮箱验证成功
    @TAInjectView(id = R.id.registerAccountNumber)
    public EditText registerAccountNumber;                  //邮箱
    @TAInjectView(id = R.id.registerCodeEditText)
    public ClearEditText registerCodeEditText;              //输入验证码
    @TAInjectView(id = R.id.registerPwdEditText)
    public ClearEditText registerPwdEditText;               //设置密码
    @TAInjectView(id = R.id.registerConfirmPwdEditText)
    public ClearEditText registerConfirmPwdEditText;        //确认密码
    @TAInjectView(id = R.id.showRegisterPwdImg)
    public ImageView showRegisterPwdImg;                    //设置密码可见
    @TAInjectView(id = R.id.showRegisterConfirmPwdImg)
    public ImageView showRegisterConfirmPwdImg;             //确认密码可见
    @TAInjectView(id = R.id.ll_privacy)
    public LinearLayout ll_privacy;                         //服务条款

    /**
     * Created only when a code request returns status 1, so it stays null until then; onDestroy
     * checks for null before cancelling it.
     */
    private TimeCount time;
    /**
     * Assigned only by the get-code click after validation. The submit click checks the field text
     * but does not reassign this, so registration sends the address saved when the code was
     * requested.
     */
    private String Email;
    private String CodeNub;
    private String Pwd;
    private String ConfirmPwd;
    private ProgressDialog progressDialog;
    /**
     * Static so code outside this activity can post to it; each call to initView replaces the
     * previous instance.
     */
    public static Handler UiHandler;

    /**
     * Defaults to false, meaning the password is masked; true means it is shown as plain text,
     * matching showConfirmPwdStatus.
     */
    private boolean showPwdStatus;
    private boolean showConfirmPwdStatus = false;       //点击眼睛的状态  false:输入状态的密码不可见  true:输入状态的密码可见

    /**
     * Written by onAfterTaskGetBean and read by onAfterTaskAction for the same task id;
     * retrieveRoot plays the same role for task 921.
     */
    private ValidateEmailRoot validateEmailRoot;
    private RetrieveRoot retrieveRoot;

    /**
     * Kept between requests so an open hint dialog can be closed before a new one is built,
     * leaving at most one on screen.
     */
    private HintDialog.Builder builder;

    @Override
    public int setLayoutId() {
        return R.layout.activity_register;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initView() {
        titleName.setText("注册");

        /** 使用Handler机制更新数据 */
        UiHandler = new Handler()
        {
            //重写handleMessage方法,根据msg中what的值判断是否执行后续操作
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                switch (msg.what){
                    // Only what 1 is handled, and it makes the email field editable and focused
                    // again; other message codes are ignored.
                    case 1:
                        setEditTextEditable(registerAccountNumber , true);

                        break;
                }
            }
        };
    }

    @Override
    public void initDataBefore() {

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        // The activity is the single click listener for all six views, and onClick tells them
        // apart by view id.
        titleReturnImgBtn.setOnClickListener(this);
        registerGetCodeBtn.setOnClickListener(this);
        showRegisterPwdImg.setOnClickListener(this);
        showRegisterConfirmPwdImg.setOnClickListener(this);
        registerSubmitBtn.setOnClickListener(this);
        ll_privacy.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        // Stays null for any task id other than 905 and 921; onAfterTaskGetBean then treats the
        // result as a network failure.
        String result = null;
        NetAide.HttpArgs args = new NetAide.HttpArgs();

        //获取验证码
        if(905 == taskId){
            args.put("email" , Email);
            args.put("companyId" , "2");
            result = NetAide.postJSONByPara(args , "registerVerifyCode");
        }

        //注册
        if(921 == taskId){
            args.put("mobile" , Email);
            args.put("verifyCode" , CodeNub);
            args.put("newPassword" , Pwd);
            args.put("rePassword" , ConfirmPwd);
            args.put("regtime" , "0");
            args.put("companyId" , "2");
            result = NetAide.postJSONByPara(args , "retrievePassword");
        }

        return result;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception error) {
        // Only a failed code request gets cleanup here: any showing progress dialog is dismissed
        // and the button disabled in onClick is enabled again. A failed registration leaves the
        // screen as it is.
        if(905 == taskId){
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            registerGetCodeBtn.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleReturnImgBtn:
                // Reopens LoginActivity with Type 0 and finishes this screen, the same path as the
                // hardware back key in onKeyDown.
                Intent backIntent = new Intent(RegisterActivity.this , LoginActivity.class);
                backIntent.putExtra("Type" , 0);
                startActivity(backIntent);
                finish();

                break;
            case R.id.registerGetCodeBtn:
                // Checks run in order: non-empty, then length 4 to 40, then Verification.isEmail.
                // For example, "a@b" has length 3 and fails on length before the format check
                // runs.
                if(registerAccountNumber.getText().toString().length() > 0){
                    if (registerAccountNumber.getText().toString().length() < 4 || registerAccountNumber.getText().toString().length() > 40) {
                        Utils.showToast(RegisterActivity.this, "邮箱地址长度有误");
                    } else {
                        String EmailStr = registerAccountNumber.getText().toString();
                        if(Verification.isEmail(EmailStr)){
                            Email = EmailStr;
                            // The button is disabled before the request so repeated taps cannot
                            // start a second one. It is enabled again on task error, on a status
                            // other than 1, on an empty reply, or when the countdown finishes.
                            registerGetCodeBtn.setEnabled(false);
                            doHandlerTask(905);
                        } else {
                            Utils.showToast(RegisterActivity.this , "邮箱输入有误");
                        }
                    }
                } else {
                    Utils.showToast(RegisterActivity.this , "邮箱地址不能为空哦~");
                }

                break;
            case R.id.showRegisterPwdImg:
                // 判断点击眼睛的状态
                if (showPwdStatus) {
                    showPwdStatus = false;
                    // 显示为不可见密码
                    registerPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showRegisterPwdImg.setImageResource(R.drawable.eye_not_see_pwd);

                } else {
                    showPwdStatus = true;
                    // 显示为可见密码
                    registerPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showRegisterPwdImg.setImageResource(R.drawable.eye_see_pwd);
                }
                // Asks the field to redraw so the new transformation takes effect.
                registerPwdEditText.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = registerPwdEditText.getText();
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }

                break;
            case R.id.showRegisterConfirmPwdImg:
                // 判断点击眼睛的状态
                if (showConfirmPwdStatus) {
                    showConfirmPwdStatus = false;
                    // 显示为不可见密码
                    registerConfirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showRegisterConfirmPwdImg.setImageResource(R.drawable.eye_not_see_pwd);

                } else {
                    showConfirmPwdStatus = true;
                    // 显示为可见密码
                    registerConfirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showRegisterConfirmPwdImg.setImageResource(R.drawable.eye_see_pwd);
                }
                registerConfirmPwdEditText.postInvalidate();
                // 切换后将EditText光标置于末尾
                CharSequence confirmCharSequence = registerConfirmPwdEditText.getText();
                if (confirmCharSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) confirmCharSequence;
                    Selection.setSelection(spanText, confirmCharSequence.length());
                }

                break;
            case R.id.registerSubmitBtn:
                // Submit checks the email the same way as the get-code click, then a non-empty
                // code, then a password of 6 to 16 characters, then the same range for the
                // confirmation. Each failure shows one toast and stops; for example, a 5-character
                // password stops at the length toast.
                if (registerAccountNumber.getText().toString().length() > 0) {
                    if (registerAccountNumber.getText().toString().length() < 4 || registerAccountNumber.getText().toString().length() > 40) {
                        Utils.showToast(RegisterActivity.this, "邮箱地址长度有误");
                    } else {
                        String EmailStr = registerAccountNumber.getText().toString();
                        if (Verification.isEmail(EmailStr)) {
                            if (registerCodeEditText.getText().toString().length() > 0) {

                                CodeNub = registerCodeEditText.getText().toString();

                                if (registerPwdEditText.getText().toString().length() < 6 || registerPwdEditText.getText().toString().length() > 16) {
                                    Utils.showToast(RegisterActivity.this, "请设置6-16位密码");
                                } else {
                                    Pwd = registerPwdEditText.getText().toString();

                                    if (registerConfirmPwdEditText.getText().toString().length() < 6 || registerConfirmPwdEditText.getText().toString().length() > 16) {
                                        Utils.showToast(RegisterActivity.this, "密码不一致");
                                    } else {
                                        ConfirmPwd = registerConfirmPwdEditText.getText().toString();

                                        // The two passwords are compared exactly, so a difference
                                        // in case counts as a mismatch. Task 921 starts only when
                                        // they match.
                                        if (Pwd.equals(ConfirmPwd)) {
                                            doHandlerTask(921);
                                        } else {
                                            Utils.showToast(RegisterActivity.this, "密码不一致");
                                        }
                                    }
                                }
                            } else {
                                Utils.showToast(RegisterActivity.this, "请填写验证码");
                            }
                        } else {
                            Utils.showToast(RegisterActivity.this, "请输入正确邮箱地址");
                        }
                    }
                } else {
                    Utils.showToast(RegisterActivity.this, "邮箱地址不能为空哦~");
                }

                break;
            case R.id.ll_privacy:
                // Opens the terms page in PrivacyPolicyActivity, passing a title, a page address
                // and Type 0; this screen stays open underneath.
                Intent intent = new Intent(RegisterActivity.this , PrivacyPolicyActivity.class);
                intent.putExtra("Title" , "服务条款");
                intent.putExtra("WebUrl" , "https://www.app-terms.example/wechat/#/set/privateRule");
                intent.putExtra("Type" , 0);
                startActivity(intent);

                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String result,int taskId) {
        // A reply counts as empty when it is null, "" or the literal text "null", and empty
        // replies take the else branch.
        if(null != result && !result.equals("") && !result.equals("null")){
            if(905 == taskId){
                validateEmailRoot = JsonUtils.getJsonBean(RegisterActivity.this , result ,
                        ValidateEmailRoot.class);
                if(validateEmailRoot != null){
                    // Any status other than 1 re-enables the code button so the user can ask
                    // again. For status 1 the button stays disabled until the countdown's
                    // onFinish.
                    if(validateEmailRoot.getStatus() != 1){
                        registerGetCodeBtn.setEnabled(true);
                    }
                }
                return validateEmailRoot;
            }
            // The parsed bean is returned without checking it here; onAfterTaskAction decides what
            // to do based on its status.
            if(921 == taskId){
                retrieveRoot = JsonUtils.getJsonBean(RegisterActivity.this , result ,
                        RetrieveRoot.class);
                return retrieveRoot;
            }
        } else {
            // On an empty reply the user gets a network hint. Only the code request re-enables its
            // button, because the submit button was never disabled.
            CustomToast.showHintToast(mContext , 0 , "网络不给力");
            if(905 == taskId){
                registerGetCodeBtn.setEnabled(true);
            }
        }
        // Reached for an empty reply, or for a task id other than 905 and 921.
        return null;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        // Status 1 shows the check image, locks the email field, and starts a countdown of 120000
        // ms that ticks every 1000 ms. Status values other than 1 and 88 cause no action here.
        if(905 == taskId && validateEmailRoot != null){
            switch (validateEmailRoot.getStatus()){
                case 1:
                    registerCorrectImg.setVisibility(View.VISIBLE);
                    setEditTextEditable(registerAccountNumber , false);
                    time = new TimeCount(120000 , 1000);
                    time.start();
                    break;
                // Status 88 unlocks the email field and shows a hint dialog whose close button
                // only dismisses it.
                case 88:
                    setEditTextEditable(registerAccountNumber , true);

                    if(builder != null){
                        builder.closeDialog();
                    }
                    builder = new HintDialog.Builder(RegisterActivity.this);
                    builder.setMessage("该企业未被签约");
                    builder.setPositiveButton(R.id.hintCloseImgBtn, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                    break;
            }
        }
        // Only status 1 goes back to LoginActivity with Type 0 and a success toast. Any other
        // status shows nothing from this method.
        if(921 == taskId && retrieveRoot != null && retrieveRoot.getStatus() == 1){
            Intent intent = new Intent(RegisterActivity.this , LoginActivity.class);
            intent.putExtra("Type" , 0);
            startActivity(intent);
            finish();
            Utils.showToast(RegisterActivity.this , "注册成功");
        }
    }

    /**
     * 功能：设置输入框是否可编辑
     * @param editText
     * @param status
     */
    private void setEditTextEditable(EditText editText , boolean status){
        // With true, the field can take focus by touch and is focused now; with false, touch focus
        // is turned off and focus is cleared, so it cannot be edited while the code countdown
        // runs.
        if (status) {
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        } else {
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();
        }
    }

    /**
     * 功能：手机自带的返回键，返回登录页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, since a repeat count of 0 filters out the auto-repeats
        // of a held back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent backIntent = new Intent(RegisterActivity.this , LoginActivity.class);
            backIntent.putExtra("Type" , 0);
            startActivity(backIntent);
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching this activity's views after it is
        // destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it uses the enclosing activity's button, image and email field directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            registerCorrectImg.setVisibility(View.GONE);
            registerGetCodeBtn.setText("获取验证码");
            registerGetCodeBtn.setClickable(true);
            registerGetCodeBtn.setEnabled(true);
            setEditTextEditable(registerAccountNumber , true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The label shows whole seconds by integer division; for example, 65400 ms remaining
            // displays as 65.
            registerGetCodeBtn.setClickable(false);
            registerGetCodeBtn.setText(millisUntilFinished / 1000 + "秒可重获验证码");
        }
    }
}
