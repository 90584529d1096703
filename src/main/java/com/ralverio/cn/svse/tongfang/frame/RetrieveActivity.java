/*
 * Runs a password reset in two steps. The user first requests a verification code for a mobile
 * number or an email address, then submits that code with a new password typed twice. Button
 * clicks check the fields and copy their values into accountNumber, verifyCode, newPwd and
 * confirmPwd, then call doHandlerTask with task 920 (send code) or 921 (reset). onTask turns the
 * same id into a JSON post to getVerifyCode or retrievePassword. The parsed replies are kept in
 * verifyCodeRoot and retrieveRoot for onAfterTaskAction, which starts a resend countdown once a
 * code is sent and, after a successful reset, clears the stored login state before closing.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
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
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.RetrieveRoot;
import com.ralverio.cn.svse.tongfang.entity.VerifyCodeRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.Verification;
import com.ralverio.cn.svse.tongfang.view.ClearEditText;

public class RetrieveActivity extends CommonBaseActivity {
    @Override
    public int setLayoutId() {
        return R.layout.activity_retrieve;
    }

    @Override
    public void initView() {
        titleName.setText("找回密码");

    }

    @Override
    public void initDataBefore() {

    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        retrieveGetCodeBtn.setOnClickListener(this);
        showPwdImg.setOnClickListener(this);
        showConfirmPwdImg.setOnClickListener(this);
        retrieveSubmitBtn.setOnClickListener(this);

    }

    @Override
    public void onBeforeTask(int taskId,int num,boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId,int num,boolean isShowDlg,Object... param) throws Exception {
        // Only the posted reply string is returned. An id other than 920 or 921 sends nothing and
        // yields null.
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        String header = null;
        if(920==taskId){
            httpArgs.put("mobile", accountNumber);
            httpArgs.put("companyId", "2");
            header = NetAide.postJSONByPara(httpArgs, "getVerifyCode");
        }
        // Reads the values that the submit branch of onClick stored just before starting this
        // task; regtime is always sent as the same fixed value.
        if(921==taskId){
            httpArgs.put("mobile", accountNumber);
            httpArgs.put("verifyCode", verifyCode);
            httpArgs.put("newPassword", newPwd);
            httpArgs.put("rePassword", confirmPwd);
            httpArgs.put("regtime", "1");

            header = NetAide.postJSONByPara(httpArgs, "retrievePassword");
        }
        return header;
    }

    @Override
    public void onTaskError(int taskId,int num,boolean isShowDlg,Exception ex) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleReturnImgBtn:
                // The title return button acts like the back key: it opens LoginActivity with Type
                // 0 and closes this screen.
                Intent intent = new Intent(RetrieveActivity.this,LoginActivity.class);
                intent.putExtra("Type", 0);
                startActivity(intent);
                finish();
                break;
            case R.id.retrieveGetCodeBtn:
                String mobile = retrievePhoneEditText.getText().toString();

                // The lower bound always holds, so only input longer than 40 characters reaches
                // the outer toast. An empty string goes on to the format checks and fails them.
                if(mobile.length()>=0&&mobile.length()<=40){
                    if(Verification.isMobileNumber(mobile)){
                        accountNumber = mobile;
                        // The button is disabled before the request so that repeated taps cannot
                        // start a second 920 task. It comes back on after a failed reply in
                        // onAfterTaskGetBean, or in the countdown's onFinish.
                        retrieveGetCodeBtn.setEnabled(false);
                        doHandlerTask(920);
                    }else if(Verification.isEmail(mobile)){
                        accountNumber = mobile;
                        retrieveGetCodeBtn.setEnabled(false);
                        doHandlerTask(920);
                    }else{
                        Toast.makeText(RetrieveActivity.this,"请正确填写手机号码或邮箱",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Utils.showToast(RetrieveActivity.this, "请正确填写手机号码或邮箱");
                }
                break;
            case R.id.showPwdImg:
                // showPwdStatus true means the password is shown as plain text. Each tap flips the
                // flag and swaps the transformation and the eye icon together, so the icon always
                // matches the field.
                if(showPwdStatus){
                    showPwdStatus = false;
                    retrievePwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPwdImg.setImageResource(R.drawable.eye_not_see_pwd);
                }else{
                    showPwdStatus = true;
                    retrievePwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPwdImg.setImageResource(R.drawable.eye_see_pwd);
                }
                retrievePwdEditText.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = retrievePwdEditText.getText();
                // Selection.setSelection needs a Spannable, so any other text type keeps its
                // cursor where it was.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
                break;
            case R.id.showConfirmPwdImg:
                // Same toggle as above, applied to the confirmation field with its own flag.
                if(showConfirmPwdStatus){
                    showConfirmPwdStatus = false;
                    retrieveConfirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showConfirmPwdImg.setImageResource(R.drawable.eye_not_see_pwd);
                }else{
                    showConfirmPwdStatus = true;
                    retrieveConfirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showConfirmPwdImg.setImageResource(R.drawable.eye_see_pwd);
                }
                retrieveConfirmPwdEditText.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence2 = retrieveConfirmPwdEditText.getText();
                if (charSequence2 instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence2;
                    Selection.setSelection(spanText, charSequence2.length());
                }
                break;
            case R.id.retrieveSubmitBtn:
                // Checks run in order and stop at the first failure with a toast. The code needs
                // at least 4 characters, the new password 6 to 16, and the confirmation at least 6
                // and must equal the new password. For example, a new password of abc12 (5
                // characters) gets the 6-16 message, while abc123 with confirmation abc12 gets the
                // mismatch message from the length check.
                if(retrieveCodeEditText.getText().toString().length()>0){
                    if(retrieveCodeEditText.getText().toString().length()>=4){
                        verifyCode = retrieveCodeEditText.getText().toString();
                        if(retrievePwdEditText.getText().toString().length()>0){
                            if(retrievePwdEditText.getText().toString().length()>=6&&retrievePwdEditText.getText().toString().length()<=16){
                                newPwd = retrievePwdEditText.getText().toString();
                                if(retrieveConfirmPwdEditText.getText().toString().length()>0){
                                    if(retrieveConfirmPwdEditText.getText().toString().length()>=6){
                                        if(retrieveConfirmPwdEditText.getText().toString().equals(retrievePwdEditText.getText().toString())){
                                            confirmPwd = retrieveConfirmPwdEditText.getText().toString();
                                            // The account is read from the phone field again at
                                            // submit rather than reusing the value saved when the
                                            // code was requested. The field is locked only while
                                            // the countdown runs.
                                            accountNumber = retrievePhoneEditText.getText().toString();
                                            doHandlerTask(921);
                                        }else{
                                            Utils.showToast(RetrieveActivity.this, "两次输入密码不一致");
                                        }
                                    }else{
                                        Utils.showToast(RetrieveActivity.this, "两次输入密码不一致");
                                    }
                                }else{
                                    Utils.showToast(RetrieveActivity.this, "确认密码不能为空");
                                }
                            }else{
                                Utils.showToast(RetrieveActivity.this, "新密码应为6-16位");
                            }
                        }else{
                            Utils.showToast(RetrieveActivity.this, "请填写新密码");
                        }
                    }else{
                        Utils.showToast(RetrieveActivity.this, "请正确填写验证码");
                    }
                }else{
                    Utils.showToast(RetrieveActivity.this, "请正确填写验证码");
                }
                break;
        }
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String jsonContent, int taskId) {
        // Returns the bean parsed for the given task, or null for any other id.
        JsonBaseBean backeBean = null;
        if(920==taskId){
            verifyCodeRoot = JsonUtils.getJsonBean(RetrieveActivity.this, jsonContent, VerifyCodeRoot.class);
            // Any result other than status 1, including a null bean, re-enables the button at once
            // so the user can retry. Status 1 keeps it disabled and starts the countdown in
            // onAfterTaskAction.
            if(verifyCodeRoot == null || verifyCodeRoot.getStatus() != 1){
                retrieveGetCodeBtn.setEnabled(true);
            }
            backeBean = verifyCodeRoot;
        }
        if(921==taskId){
            // Stored in a field because onAfterTaskAction checks its status.
            retrieveRoot = JsonUtils.getJsonBean(RetrieveActivity.this, jsonContent, RetrieveRoot.class);
            backeBean=retrieveRoot;
        }

        return backeBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

        if(920==taskId &&verifyCodeRoot != null&&verifyCodeRoot.getStatus() == 1){
            retrievePhoneEditText.setEnabled(false);
            // 200000 ms in 1000 ms steps gives a 200-second wait before a new code can be
            // requested. The button stays disabled from the click until onFinish.
            time = new TimeCount(200000, 1000);
            time.start();
        }
        // A reset reply whose status is not 1 gets no handling here, and the screen stays open.
        if(921==taskId && retrieveRoot.getStatus()==1){
            Utils.showToast(RetrieveActivity.this, "密码修改成功");
            MyApplication.flagLogin=false;
            // The user name is read before the preferences are cleared and written back
            // afterwards, so the clear removes everything else but keeps the name. IS_FIRST_IN is
            // also written as false after the clear.
            String Name= PreferencesUtils.getString(RetrieveActivity.this,"user_name");
            PreferencesUtils.getClearSharePreVlaue(RetrieveActivity.this);
            PreferencesUtils.putBoolean(mContext, "IS_FIRST_IN", false);
            PreferencesUtils.putString(RetrieveActivity.this,"user_name",Name);
            SharedPreferences sp = getSharedPreferences("tf_login_flag", Context.MODE_PRIVATE);
            // commit writes the tf_login_flag preference synchronously, before finish closes the
            // screen.
            sp.edit().putBoolean("flag",false).commit();
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title return button. Only the first, non-repeated press acts, and
        // false is returned either way.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getRepeatCount()==0){
            Intent intent = new Intent(RetrieveActivity.this,LoginActivity.class);
            intent.putExtra("Type", 0);
            startActivity(intent);
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops later onTick and onFinish calls from touching this screen's
        // views after it is destroyed.
        if(time != null){
            time.cancel();
        }
        super.onDestroy();
    }
    /**
     * Declared as an inner class so its callbacks can reach the activity's button and phone field
     * directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            retrieveGetCodeBtn.setText("获取验证码");
            retrieveGetCodeBtn.setClickable(true);
            retrieveGetCodeBtn.setEnabled(true);
            retrievePhoneEditText.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            retrieveGetCodeBtn.setClickable(false);
            // Shows the whole seconds left, truncated: 199500 ms displays as 199.
            retrieveGetCodeBtn.setText(millisUntilFinished / 1000 + "秒可重获验证码");
        }
    }
    /**
     * Whether the new password is shown as plain text. It starts false, so the first tap switches
     * to plain text.
     */
    private boolean showPwdStatus;
    private boolean showConfirmPwdStatus = false;
    /**
     * Request values, set in onClick just before doHandlerTask and read in onTask.
     */
    private String accountNumber;
    private String verifyCode;
    private String newPwd;
    private String confirmPwd;
    /**
     * Latest parsed replies, written in onAfterTaskGetBean and read in onAfterTaskAction.
     */
    private VerifyCodeRoot verifyCodeRoot;

    private TimeCount time;
    private RetrieveRoot retrieveRoot;
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.retrievePhoneEditText)
    public EditText retrievePhoneEditText;
    @TAInjectView(id = R.id.retrieveCodeEditText)
    public ClearEditText retrieveCodeEditText;
    @TAInjectView(id = R.id.retrieveGetCodeBtn)
    public Button retrieveGetCodeBtn;
    @TAInjectView(id = R.id.retrievePwdEditText)
    public ClearEditText retrievePwdEditText;
    @TAInjectView(id = R.id.showPwdImg)
    public ImageView showPwdImg;
    @TAInjectView(id = R.id.retrieveConfirmPwdEditText)
    public ClearEditText retrieveConfirmPwdEditText;
    @TAInjectView(id = R.id.showConfirmPwdImg)
    public ImageView showConfirmPwdImg;
    @TAInjectView(id = R.id.retrieveSubmitBtn)
    public Button retrieveSubmitBtn;

}
