/*
 * Runs the login screen. It checks the typed account and password, posts them as task 900 with the
 * password sent as an MD5 digest, and on success saves the returned profile to preferences and
 * MyApplication statics before opening the next screen. Every onResume fills the form from
 * preferences and runs task 1300 to fetch version info. When the server reports a higher version,
 * an update dialog can start a multi-threaded download, whose thread posts messages 1 and 2 to
 * UiHandler to update a progress notification and finally launch the installer. onTask builds and
 * posts each request, onAfterTaskGetBean parses the reply into loginRoot or versionRoot, and
 * onAfterTaskAction reads those fields.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.dialog.VersionUpdateDialog;
import com.ralverio.cn.svse.tongfang.entity.LoginBean;
import com.ralverio.cn.svse.tongfang.entity.LoginRoot;
import com.ralverio.cn.svse.tongfang.entity.VersionRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.CustomToast;
import com.ralverio.cn.svse.tongfang.utils.ExitApplication;
import com.ralverio.cn.svse.tongfang.utils.FileDownloadThread;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.MD5;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.ViewSwing;
import com.ralverio.cn.svse.tongfang.view.ClearEditText;
import com.ralverio.cn.svse.tongfang.view.LoadingDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;

/**
 * Extends CommonBaseActivity and fills in its hooks: setLayoutId, initView, initDataBefore,
 * initDataAfter, setViewAction and the numbered task callbacks. The activity is also the click
 * listener for its own views.
 */
public class LoginActivity extends CommonBaseActivity {
    
    /**
     * View fields bound by resource id through TAInjectView. initView hides titleReturnImgBtn and
     * scanCodeLoginTv; the others serve input, the password toggle, the login button and the two
     * links.
     */
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageView titleReturnImgBtn;
    @TAInjectView(id = R.id.scanCodeLoginTv)
    public TextView scanCodeLoginTv;
    @TAInjectView(id = R.id.loginUserNameEditText)
    public ClearEditText loginUserNameEditText;
    @TAInjectView(id = R.id.loginPwdEditText)
    public EditText loginPwdEditText;
    @TAInjectView(id = R.id.showPwdImg)
    public ImageView showPwdImg;
    @TAInjectView(id = R.id.loginBtn)
    public Button loginBtn;
    @TAInjectView(id = R.id.forgetPwdTv)
    public TextView forgetPwdTv;
    @TAInjectView(id = R.id.loginRegisterTv)
    public TextView loginRegisterTv;
    
    /**
     * Read from the username box on each login click and sent as uname by task 900.
     */
    private String UserName;// 用户名
    /**
     * Password as typed at the last login click. It reaches the request and the stored user_pwd
     * value only through MD5.getMd5, and it is never written to preferences as typed.
     */
    private String loginPwd;// 登录密码
    /**
     * Parsed reply of task 900, set in onAfterTaskGetBean and read in onAfterTaskAction.
     */
    private LoginRoot loginRoot;
    /**
     * True while the password is shown as plain text; flipped by each click on showPwdImg.
     */
    private boolean showPwdStatus = false;
    
    /**
     * Taken from the Type intent extra. With 0, back exits through ExitApplication and a
     * successful login opens MyFragmentActivity. Any other value makes back and titleReturnImgBtn
     * only finish this activity.
     */
    private int Type;
    // 版本更新
    private Handler UiHandler;
    /**
     * Stays null until notificationInit runs from the update button. UiHandler dereferences this
     * and mNotification, so messages 1 and 2 depend on notificationInit having run before
     * doDownload.
     */
    private NotificationManager mNotificationManager = null;
    private VersionUpdateDialog.Builder builder;
    private Notification mNotification;
    /**
     * Created only for forced updates. It is dismissed on message 2 or when the file size cannot
     * be read.
     */
    private LoadingDialog loadingDialog;
    /**
     * Content length reported by the server, written by the download thread; zero or negative
     * means no workers are started.
     */
    private int fileSize = 0;
    /**
     * Total bytes fetched by all workers. The download thread recomputes it from zero on each
     * poll, and UiHandler reads it on the main thread.
     */
    private int downLoadFileSize = 0;
    /**
     * Full path of the APK being downloaded, set in doDownload and handed to installApk on message
     * 2.
     */
    private String saveFileName;
    /**
     * The TongFanUpdate preference file. Its isUpdate flag, defaulting to true, decides whether
     * the update dialog appears.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Parsed reply of task 1300. doDownload and the dialog listeners also read it for the download
     * URL and the forced-update flag.
     */
    public VersionRoot versionRoot;
    
    @Override
    public int setLayoutId() {
        return R.layout.login;
    }
    
    /**
     * Sets the title, underlines the link texts, hides the title button and the scan-code link,
     * and opens the update preferences.
     */
    @Override
    public void initView() {
        
        titleName.setText("登录");
        titleReturnImgBtn
                .setBackgroundResource(R.drawable.closelogin);
        titleReturnImgBtn.setVisibility(View.GONE);
        scanCodeLoginTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 扫码登陆
        forgetPwdTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 找回密码
        loginRegisterTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 注册
         
        scanCodeLoginTv.setVisibility(View.GONE);
        
        // The task 1300 reply handler and both dialog listeners read and write isUpdate through
        // this field, so it has to be set before a version reply is handled.
        sharedPreferences = getSharedPreferences("TongFanUpdate", Context.MODE_PRIVATE);
    }
    
    @Override
    public void initDataBefore() {
        // Registers this activity with ExitApplication, whose exit() is called from onKeyDown when
        // Type is 0.
        ExitApplication.getInstance().addActivity(this);
        // A missing extra yields 0, which behaves the same as an explicit 0.
        Type = getIntent().getIntExtra("Type", 0);
    }
    
    @Override
    public void initDataAfter() {
        
        // Handles download progress on the main thread. Message 1 refreshes the notification text
        // and bar. Message 2 marks completion, closes the loading dialog and launches the
        // installer. The download thread only talks to it through sendMsg.
        UiHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                case 1:
                    // Multiplies as long so the product cannot overflow int for large files. For
                    // example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
                    // fileSize is positive here because messages are posted only after the size
                    // check.
                    int result = (int) (downLoadFileSize * 100L / fileSize);
                    if (result > 0) {
                        mNotification.contentView.setTextViewText(R.id.notificationTitleText, "同方关爱 正在下载中...\t\t" + result + "%");
                    } else {
                        int nub = result;
                        mNotification.contentView.setTextViewText(R.id.notificationTitleText, "同方关爱 正在下载中...\t\t" + nub + "%");
                    }
                    // The bar takes raw byte counts, with fileSize as max and downLoadFileSize as
                    // progress, not the percentage.
                    mNotification.contentView.setProgressBar(R.id.notificationProgressBar, fileSize, downLoadFileSize, false);
                    // Id 0 is reused so each update replaces the same notification.
                    mNotificationManager.notify(0, mNotification);
                    Log.e("size", "文件" + downLoadFileSize + ":" + fileSize + ":" + result);
                    break;
                
                case 2:
                    
                    // Completion always shows 100%, whatever the last computed percentage was.
                    mNotification.contentView.setTextViewText(R.id.notificationTitleText, "同方关爱 下载完成...\t\t100%");
                    mNotification.contentView.setProgressBar(R.id.notificationProgressBar, fileSize, downLoadFileSize, false);
                    mNotificationManager.notify(0, mNotification);
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    installApk(saveFileName);
                    break;
                default:
                    break;
                }
            };
        };
        
    }
    
    @Override
    public void setViewAction() {
        // All five views route to onClick, which dispatches on the view id.
        titleReturnImgBtn.setOnClickListener(this);
        showPwdImg.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        loginRegisterTv.setOnClickListener(this);
        
    }
    
    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
    }
    
    /**
     * Builds the request for the task id and returns the raw response string from
     * NetAide.postJSONByPara. Any id other than 900 or 1300 returns null.
     */
    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... args)
            throws Exception {
        String result = null;
        NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
        if (900 == taskId) {
            httpArgs.put("uname", UserName);
            // The password leaves the device only as its MD5 digest.
            httpArgs.put("password", MD5.getMd5(loginPwd));
            httpArgs.put("versionCode", String.valueOf(MyApplication.getLoactionAPkVersionCode()));
            // Device id is the phone model followed directly by the IMEI, with no separator.
            httpArgs.put("device_id", MyApplication.getPhoneModel()+MyApplication.getIMEI());//手机型号+imei
            httpArgs.put("device_type", "1");
            httpArgs.put("companyId", "2");
            result = NetAide.postJSONByPara(httpArgs, "login");
        }
        
        if (1300 == taskId) {
            httpArgs.put("appName", "TongFang");
            httpArgs.put("platform", String.valueOf(1));
            result = NetAide.postJSONByPara(httpArgs, "getVersionInfo");
        }
        
        return result;
        
    }
    
    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg,
            Exception ex) {
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Switches between the masking and plain-text transformation methods and swaps the eye
        // icon to match showPwdStatus.
        case R.id.showPwdImg:// 显示密码
            if (showPwdStatus) {
                showPwdStatus = false;
                loginPwdEditText
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                showPwdImg.setImageResource(R.drawable.eye_not_see_pwd);
            } else {
                showPwdStatus = true;
                loginPwdEditText
                        .setTransformationMethod(HideReturnsTransformationMethod
                                .getInstance());
                showPwdImg.setImageResource(R.drawable.eye_see_pwd);
            }
            loginPwdEditText.postInvalidate();
            // Puts the caret back at the end of the text after the switch, so typing continues
            // after the existing characters.
            CharSequence charSequence = loginPwdEditText.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
            break;
        case R.id.loginBtn:
            // Checks run in order: username not empty, username 4 to 40 characters, password not
            // empty, password 6 to 16 characters. Only when all pass does task 900 start. For
            // example, a 3-character name shakes the username box and shows the 4-40 message, and
            // a 5-character password shakes the password box.
            UserName = loginUserNameEditText.getText().toString();
            if (UserName.length() > 0) {
                if (UserName.length() >= 4 && UserName.length() <= 40) {
                    if (loginPwdEditText.getText().toString().length() > 0) {
                        // loginPwd is assigned before the length check, so a rejected password
                        // still replaces the earlier value.
                        loginPwd = loginPwdEditText.getText().toString();
                        if (loginPwd.length() >= 6 && loginPwd.length() <= 16) {
                            doHandlerTask(900);
                        } else {
                            ViewSwing.Swing(loginPwdEditText);
                            Utils.showToast(LoginActivity.this, "密码应为6-16位");
                        }
                    } else {
                        Utils.showToast(LoginActivity.this, "密码不能为空哦~");
                    }
                } else {
                    ViewSwing.Swing(loginUserNameEditText);
                    Utils.showToast(LoginActivity.this,
                            "CWID/邮箱为4-40位");
                }
            } else {
                Utils.showToast(LoginActivity.this, "请输入CWID/邮箱");
            }
            break;
        case R.id.loginRegisterTv:// 注册
            Intent registerIntent = new Intent(LoginActivity.this,
                    RegisterActivity.class);
            startActivity(registerIntent);
            break;
        case R.id.forgetPwdTv:// 忘记密码
            Intent retrieveIntent = new Intent(LoginActivity.this,
                    RetrieveActivity.class);
            startActivity(retrieveIntent);
            break;
        // Finishes only when Type is non-zero; with Type 0 the click does nothing.
        case R.id.titleReturnImgBtn:
            if (Type != 0) {
                finish();
            } 
            break;
        }
    }
    
    /**
     * Parses the raw reply into the bean for the task and keeps it in loginRoot or versionRoot for
     * onAfterTaskAction. Other ids give null.
     */
    @Override
    public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
        
        if (900 == taskId) {
            loginRoot = JsonUtils.getJsonBean(this, result,
                    LoginRoot.class);
            return loginRoot;
        } else if (1300 == taskId) {
            versionRoot = JsonUtils.getJsonBean(this, result,
                    VersionRoot.class);
            return versionRoot;
        }
        return null;
    }
    
    @Override
    public void onAfterTaskAction(int taskId) {
        // Status 1 saves the session, registers the push alias and routes to the next screen. Any
        // other status clears the password box and shows a generic error.
        if (900 == taskId) {
            if (loginRoot.getStatus() == 1) {
                
                CustomToast.showHintToast(LoginActivity.this, 1, "登录成功");
                LoginBean loginBean = loginRoot.getData();
                
                MyApplication.setCarNum(loginBean.getCartNum());// 购物车数量
                
                MyApplication.setCompanyPhone(loginBean.getServicePhone());// 客服电话
                MyApplication.setCompanyQQ(loginBean.getServiceQQ());// 客服Q
                MyApplication.setCompanyWeixin(loginBean.getServiceWeixin());// 客服微信
                MyApplication.setCompanyCareCoin(loginBean.getGuanAiIntro());// 关爱币介绍
                MyApplication
                        .setCompanyIdleProtocol(loginBean.getXianZhiIntro());// 闲置商品协议
                
                // The badge is only ever made visible here, never hidden, and only when the shared
                // badgeView exists.
                if (loginBean.getCartNum() > 0) {// 判断是否添加购物车
                    if (MyApplication.badgeView != null) {
                        MyApplication.badgeView.setVisibility(View.VISIBLE);
                    }
                }
                
                // These keys hold the saved session. onResume reads user_name and ClearPwd back to
                // fill the form.
                PreferencesUtils.putString(this,
                        "user_id",
                        loginBean.getUserCookieId());// 用户ID
                PreferencesUtils.putString(this,
                        "user_name",
                        loginBean.getuName());// 用户名
                PreferencesUtils.putString(this,
                        "nickName",
                        loginBean.getNickName());// 昵称
                PreferencesUtils.putString(this,
                        "user_face",
                        loginBean.getFace());// 用户头像
                PreferencesUtils
                        .putString(this, "user_pwd", MD5.getMd5(loginPwd));// 用户密码md5加密
                // Because this is empty, the ClearPwd check in onResume fails after a successful
                // login, and the password box comes back blank.
                PreferencesUtils.putString(this, "ClearPwd", "");// 明码不保存，清掉旧版本存下的
                PreferencesUtils.putString(this,
                        "userPhone",
                        loginBean.getMobile());// 用户手机号码
                PreferencesUtils
                        .putString(this, "Name", loginBean.getName());
                PreferencesUtils.putString(this,
                        "complete",
                        loginBean.getIs_complete());// 用户是否完善资料
                // tf_login_flag/flag and MyApplication.flagLogin both record the logged-in state.
                // commit writes the preference before returning.
                SharedPreferences preferences = getSharedPreferences(
                        "tf_login_flag", MODE_PRIVATE);
                Editor editor = preferences.edit();
                editor.putBoolean("flag", true).commit();
                MyApplication.flagLogin = true;
                MyApplication.setCompany(loginBean.getCompanyId());
                System.out.println("别名：" + loginBean.getJgAlia());
                // The push alias comes from the server reply. The callback only logs when the
                // result code is 0 and does nothing otherwise.
                JPushInterface.setAlias(this, loginBean.getJgAlia(),
                        new TagAliasCallback() {
                            @Override
                            public void gotResult(int arg0, String arg1,
                                    Set<String> arg2) {
                                
                                if (arg0 == 0) {
                                    System.out.println("设置别名成功");
                                }
                            }
                        });
                
                // With Type 0 the main screen is started first. If the profile is incomplete,
                // UserInfoActivity is started after it with Type 1 and so sits on top. This
                // activity finishes in both cases.
                if (Type == 0) {
                    startActivity(new Intent(this, MyFragmentActivity.class));
                    
                }
                // is_complete must be a numeric string, since parseInt throws on null or non-digit
                // text. Any value other than 1 sends the user to complete the profile.
                if (Integer.parseInt(loginBean.getIs_complete()) != 1) {// 未完善资料
                    Intent intent = new Intent(LoginActivity.this,
                            UserInfoActivity.class);
                    intent.putExtra("Type", 1);
                    startActivity(intent);
                } 
                
                finish();
            } else {
                loginPwdEditText.setText("");
                Utils.showToast(LoginActivity.this, "账号或密码有误");
            }
        }
        // Shows the update dialog only when the server version level is above the installed
        // version code and the stored isUpdate flag is true. onResume requests this check every
        // time, so a dialog still open from an earlier check is dismissed before a new builder
        // replaces it.
        if (1300 == taskId) {
            if (versionRoot != null) {
                if (versionRoot.getStatus() == 1) {// 获取版本信息成功
                    if (versionRoot.getData().getVersion().getVersionLevel() > MyApplication
                            .getLoactionAPkVersionCode()) {// 有更新版本
                        if (builder != null) {
                            if (builder.getDialog() != null) {
                                if (builder.getDialog().isShowing()) {
                                    builder.getDialog().dismiss();
                                } 
                            }
                        }
                        builder = new VersionUpdateDialog.Builder(
                                LoginActivity.this);
                        // A forced update sets isUpdate back to true, so the dialog appears on
                        // every later check even if an earlier optional update was declined.
                        if(versionRoot.getData().getVersion().isNeedUpdate()){
                            builder.setNeedUpdate(true);
                            Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isUpdate", true);
                            editor.commit();
                        } else{
                            builder.setNeedUpdate(false);
                        }
                        builder.setMessage(versionRoot.getData()
                                .getVersion().getDescription());// 更新说明
                        builder.setVersionCode("发现新版本："+versionRoot.getData()
                                .getVersion().getVersionName());// 新版本版本号
                        // Accepting builds the notification before starting the download thread,
                        // so UiHandler finds mNotification set. For forced updates a loading
                        // dialog then stays up until message 2 or a size failure.
                        builder.setPositiveButton(R.id.versionUpdateBtn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        notificationInit();
                                        doDownload();// 下载
                                        dialog.dismiss();
                                        if(versionRoot.getData()
                                                .getVersion().isNeedUpdate()){
                                            loadingDialog = new LoadingDialog(LoginActivity.this,
                                                    R.style.mystyle, R.layout.loading, "下载中");
                                            loadingDialog.show();
                                            MyApplication.setCheckVersion(true);
                                        } 
                                        
                                    }
                                });
                        // Declining an optional update stores isUpdate as false, which hides the
                        // dialog on later checks until a forced version arrives. Declining a
                        // forced update changes nothing, so the dialog returns on the next resume.
                        builder.setNegativeButton(R.id.versionUpdateBtn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                        if(!versionRoot.getData()
                                                .getVersion().isNeedUpdate()){
                                            Editor editor = sharedPreferences.edit();
                                            editor.putBoolean("isUpdate", false);
                                            editor.commit();
                                            MyApplication.setCheckVersion(true);
                                            
                                        }
                                        
                                    }
                                });
                        // Defaults to true, so the dialog shows on the first check when no flag
                        // has been stored yet.
                        Boolean isUpdateIn = sharedPreferences.getBoolean("isUpdate", true);
                        if (isUpdateIn) {
                            builder.create().show();
                        }
                    } 
                }
            }
        }
    }
    
    /**
     * Acts only on the first back event, when repeat count is 0. A non-zero Type finishes this
     * screen, and Type 0 calls ExitApplication.exit. The method returns false for every key and
     * never calls the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (Type != 0) {
                finish();
            } else{
                ExitApplication.getInstance().exit();
            }
        }
        return false;
    }   
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // A stored user_name is used only when it is not null, not empty and not the literal text
        // null; the caret then goes to its end. Otherwise the box is cleared.
        if (PreferencesUtils.getString(this, "user_name") != null && !PreferencesUtils.getString(this, "user_name").equals("") && !PreferencesUtils.getString(this, "user_name").equals("null")) {
            loginUserNameEditText.setText(PreferencesUtils.getString(this, "user_name"));
            CharSequence charSequence = loginUserNameEditText.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        } else {
            loginUserNameEditText.setText(null);
        }
        
        // The password box is filled only when ClearPwd holds a value that is not empty and not
        // the text null. A successful login stores an empty string here.
        if (PreferencesUtils.getString(this, "ClearPwd") != null && !PreferencesUtils.getString(this, "ClearPwd").equals("") && !PreferencesUtils.getString(this, "ClearPwd").equals("null")) {
            loginPwdEditText.setText(PreferencesUtils.getString(this, "ClearPwd"));
            CharSequence charSequence = loginPwdEditText.getText();
            if (charSequence instanceof Spannable) {
                Spannable spanText = (Spannable) charSequence;
                Selection.setSelection(spanText, charSequence.length());
            }
        } else {
            loginPwdEditText.setText(null);
        }
        
        // Runs on every resume, including returns from other screens, which is why
        // onAfterTaskAction dismisses a dialog left from the previous check.
        doHandlerTask(1300);// 获取版本信息
    }
    
    /**
     * Posts a message with the given what to UiHandler. It is called from the download thread, so
     * UiHandler must already exist from initDataAfter.
     */
    private void sendMsg(int flag) {
        Message msg = new Message();
        msg.what = flag;
        UiHandler.sendMessage(msg);
    }
    
    // 版本更新
    
    private void notificationInit() {
        // Creates the notification manager and a notification whose content view is the
        // notification_lay layout, built with the package name from
        // MyApplication.getLoactionApkInfo. UiHandler later edits its text and progress bar.
        Intent notifyIntent = new Intent();
        PendingIntent pIntent = PendingIntent.getActivity(LoginActivity.this,
                0, notifyIntent, 0);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNotification = new Notification();
        mNotification.icon = R.drawable.icon_logo;
        mNotification.tickerText = "开始下载";
        mNotification.contentView = new RemoteViews(MyApplication
                .getLoactionApkInfo().packageName,
                R.layout.notification_lay);
        mNotification.contentIntent = pIntent;
    }
    
    /**
     * Background thread that reads the file size from one connection and splits the size into
     * threadNum blocks. It starts one FileDownloadThread per block, then polls them once a second
     * until all report completion.
     */
    class downloadTask extends Thread {
        private String downloadUrl;// 下载链接地址
        private int threadNum;// 开启的线程数
        private String filePath;// 保存文件的路径
        /**
         * The ceiling of fileSize / threadNum, so threadNum blocks together cover the whole file.
         */
        private int blockSize;// 每一个线程下载的大小
        
        public downloadTask(String downloadUrl, int threadNum, String fileptah) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            this.filePath = fileptah;
        }
        
        @Override
        public void run() {
            FileDownloadThread[] threads = new FileDownloadThread[threadNum];
            try {
                URL url = new URL(downloadUrl);
                URLConnection conn = url.openConnection();
                // getContentLength returns -1 when the server sends no length, which leads to the
                // failure branch below.
                fileSize = conn.getContentLength();// 根据响应获取文件大小
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
                if (fileSize > 0) {// 判断是否是有效的
                    // Rounds up. For example, 1,000,003 bytes over 5 threads gives 200,000 + 1 =
                    // 200,001 per block, and 5 × 200,001 = 1,000,005 covers every byte.
                    if (fileSize % threadNum == 0) {
                        blockSize = fileSize / threadNum;
                    } else {
                        blockSize = fileSize / threadNum + 1;
                    } 
                    
                    File file = new File(filePath);
                    for (int i = 0; i < threads.length; i++) {// 根据线程数循环
                        // Every worker gets the same URL and file, plus blockSize and its 1-based
                        // index i + 1.
                        threads[i] = new FileDownloadThread(url, file,
                                blockSize, (i + 1));
                        threads[i].setName("Thread:" + i);
                        threads[i].start();
                    }
                    
                    boolean isfinished = false;
                    // Each pass resets the total, adds up every worker's getDownloadLength, and
                    // keeps looping while any worker is incomplete. Progress is posted as message
                    // 1 before each one-second sleep. Message 2 is sent only after a pass in which
                    // every worker reported completion.
                    while (isfinished == false) {// 循环判断是否下载完毕
                        isfinished = true;
                        // 当前下载的总大小
                        downLoadFileSize = 0;
                        
                        for (int i = 0; i < threads.length; i++) {
                            downLoadFileSize += threads[i].getDownloadLength();
                            Log.e("download", "current downloadSize:"
                                    + downLoadFileSize);
                            if (threads[i].isCompleted() == false) {
                                isfinished = false;
                            } 
                        } 
                        sendMsg(1);
                        Thread.sleep(1000);// sleep 1秒
                    } 
                    sendMsg(2);
                    
                } else {
                    // An unknown or zero size ends the task without starting workers. The loading
                    // dialog is dismissed and a toast says the file could not be read.
                    System.out.println("读取文件失败");
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        } 
                    }
                    ToastUtil.showLongToast(LoginActivity.this,
                            "读取文件失败");
                }
            } catch (MalformedURLException e) {
                // Exceptions are only printed and no message is sent, so the notification and any
                // loading dialog stay as they were.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            
        }
        
    }
    
    /**
     * Creates the download folder under external storage, takes the file name from the URL and
     * starts a download with 5 threads into it.
     */
    private void doDownload() {
        
        String path = Environment.getExternalStorageDirectory()
                + "/EgeoTongfang/Download/";
        File file = new File(path);
        if (file.exists() == false) {// 判断文件夹是否存在，不存在则创建文件夹
            file.mkdirs();
        }
        String downloadUrl = versionRoot.getData().getVersion().getUrl();// 下载地址
        // The file name is the text after the last slash; a URL ending in /files/app.apk saves as
        // app.apk. With no slash, lastIndexOf gives -1 and the whole URL is used.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);// 截取下载文件的名字
        int threadNum = 5;// 线程数
        // Shared with UiHandler, which passes it to installApk on message 2.
        saveFileName = path + fileName;// 组拼文件保存路径
        downloadTask task = new downloadTask(downloadUrl, threadNum,
                saveFileName);// 建立下载线程的任务类
        task.start();
    }
    
    private void installApk(String saveFileName) {
        File apkfile = new File(saveFileName);
        if (apkfile.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            startActivity(i);
        } 
    }
    
}
