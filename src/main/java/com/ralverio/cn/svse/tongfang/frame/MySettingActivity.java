/*
 * Settings screen: it shows the cache size, opens the about, version, feedback, FAQ and privacy
 * pages, clears the cache, and logs out after confirmation. On start it sends task 950 (GET
 * getStaticUrl with companyId "2"). onAfterTaskAction stores the about and FAQ URLs from the reply
 * as tags on their row views, and onClick reads those tags. Before that reply arrives, or if it
 * fails, the about and FAQ rows do nothing when tapped. The logout button is made visible only for
 * a logged-in user.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.dialog.CustomDialog;
import com.ralverio.cn.svse.tongfang.entity.AppinfoBean;
import com.ralverio.cn.svse.tongfang.entity.AppinfoRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

public class MySettingActivity extends CommonBaseActivity {


    //标题控件
    //标题文本
    @TAInjectView(id = R.id.titleName)
    public TextView titleName;

    //标题返回按钮
    @TAInjectView(id = R.id.titleReturnImgBtn)
    public ImageButton titleReturnImgBtn;

    //关于我们
    @TAInjectView(id = R.id.aboutRay)
    public RelativeLayout aboutRay;

    //软件版本
    @TAInjectView(id = R.id.softVerRay)
    public RelativeLayout softVerRay;

    //建议反馈
    @TAInjectView(id = R.id.adviceFeedbackRay)
    public RelativeLayout adviceFeedbackRay;

    //常见问题
    @TAInjectView(id = R.id.commonQuesRay)
    public RelativeLayout commonQuesRay;

    //清除缓存
    @TAInjectView(id = R.id.cleanCacheRay)
    public RelativeLayout cleanCacheRay;

    //退出按钮
    @TAInjectView(id = R.id.exitText)
    public TextView exitText;

    //缓存大小
    @TAInjectView(id = R.id.cacheCountText)
    public TextView cacheCountText;

    // 隐私条款
    @TAInjectView(id = R.id.rl_privacy)
    public RelativeLayout rl_privacy;

    /**
     * Last parsed reply for task 950. It is set in onAfterTaskGetBean and read in
     * onAfterTaskAction.
     */
    private AppinfoRoot appinfoRoot;


    @Override
    public int setLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        titleName.setText("设置");
        // If measuring the cache size throws, the exception is printed and the cache text stays as
        // the layout set it.
        try {
            String mSize = DataCleanManager.getTotalCacheSize(MySettingActivity.this);
            cacheCountText.setText(mSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When not logged in, the logout text keeps the layout's own visibility.
        if (Utils.isLogin(this)){
            exitText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDataBefore() {
        doHandlerTask(950);
    }

    @Override
    public void initDataAfter() {

    }

    @Override
    public void setViewAction() {
        titleReturnImgBtn.setOnClickListener(this);
        aboutRay.setOnClickListener(this);
        softVerRay.setOnClickListener(this);
        adviceFeedbackRay.setOnClickListener(this);
        commonQuesRay.setOnClickListener(this);
        cleanCacheRay.setOnClickListener(this);
        exitText.setOnClickListener(this);
        rl_privacy.setOnClickListener(this);
    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
        Object object=null;
        NetAide.HttpArgs args = new NetAide.HttpArgs();
        if(950 == taskId){
            args.put("companyId", "2");
            object= NetAide.getJsonByPara(args, "getStaticUrl");
        }
        return object;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.aboutRay:
                // The about page opens only for a URL tag that is not null, not empty and not the
                // literal text "null". The FAQ row below checks only for null.
                if (aboutRay.getTag()!=null && !aboutRay.getTag().toString().equals("") && !aboutRay.getTag().toString().equals("null")){
                    Intent intent=new Intent(MySettingActivity.this,AboutActivity.class);
                    intent.putExtra("Url",aboutRay.getTag().toString());
                    startActivity(intent);
                }
                break;
            case R.id.softVerRay:
                Intent versionIntent=new Intent(MySettingActivity.this,AppVersionActivity.class);
                startActivity(versionIntent);
                break;
            case R.id.adviceFeedbackRay:
                Intent feeIntent=new Intent(MySettingActivity.this,FeedbackActivity.class);
                startActivity(feeIntent);
                break;
            case R.id.commonQuesRay://常见问题
                if (commonQuesRay.getTag()!=null){
                 Intent quesIntent=new Intent(MySettingActivity.this,QuestionActivity.class);
                 quesIntent.putExtra("Url",commonQuesRay.getTag().toString());
                 startActivity(quesIntent);
                }
                break;
            case R.id.cleanCacheRay:
                try {
                    String mSize = DataCleanManager.getTotalCacheSize(MySettingActivity.this);
                    // Clearing runs only when DataCleanManager does not report exactly "0.00M".
                    // The size is then measured again, so the label shows what is left after
                    // clearing.
                    if(!"0.00M".equals(mSize)){
                        DataCleanManager.clearAllCache(MySettingActivity.this);
                        cacheCountText.setText(DataCleanManager.getTotalCacheSize(MySettingActivity.this));
                        ToastUtil.showShortToast(MySettingActivity.this, "清除缓存成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.titleReturnImgBtn:
                finish();
                break;
            case R.id.rl_privacy: // 隐私条款
                // Opens PrivacyPolicyActivity with a fixed URL and Type 0, independent of the
                // getStaticUrl reply.
                Intent intent5 = new Intent(this, PrivacyPolicyActivity.class);
                intent5.putExtra("Title", "服务条款");
                intent5.putExtra("WebUrl", "https://www.app.example/wechat/#/set/privateRule");
                intent5.putExtra("Type", 0);
                startActivity(intent5);
                break;
            case R.id.exitText://退出登录
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("确认退出当前账号吗？");
                builder.setPositiveButton(R.id.login_out_confirm_bt_ok,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The saved user name is read before the preferences are wiped and
                                // written back afterwards. A later login screen can still show it,
                                // while every other stored value is gone and IS_FIRST_IN is set to
                                // false.
                                String Name=PreferencesUtils.getString(MySettingActivity.this,"user_name");
                                PreferencesUtils.getClearSharePreVlaue(MySettingActivity.this);
                                PreferencesUtils.putBoolean(mContext, "IS_FIRST_IN", false);
                                PreferencesUtils.putString(MySettingActivity.this,"user_name",Name);

                                SharedPreferences sharedPreferences = getSharedPreferences("tf_login_flag", 0);
                                // commit writes the login flag to disk before returning, so the
                                // cleared flag is stored by the time LoginActivity starts.
                                sharedPreferences.edit().putBoolean("flag", false).commit();
                                MyApplication.badgeView.setVisibility(View.GONE);
                                // finish only schedules this screen to close, so the startActivity
                                // call below still opens the login page with Type 0.
                                finish();

                                Intent intent3=new Intent(MySettingActivity.this, LoginActivity.class);
                                intent3.putExtra("Type",0);
                                startActivity(intent3);
                            }
                        });
                builder.setNegativeButton(R.id.login_out_confirm_bt_cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create().show();
                break;
            default:
                break;
        }
    }


    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
       JsonBaseBean jsonBaseBean=null;
        if(950 == taskId){
            appinfoRoot= JsonUtils.getJsonBean(this, json, AppinfoRoot.class);
            jsonBaseBean=appinfoRoot;
        }
        return jsonBaseBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
        if(950 == taskId){
            if (appinfoRoot!=null && appinfoRoot.getStatus()==1){
                AppinfoBean appinfoBean;
                // Matches entries by their display names "关于我们" and "常见问题"; other names are
                // ignored. If a name appears twice, the later entry's URL replaces the earlier
                // one.
                for (int o=0;o<appinfoRoot.getData().size();o++){
                    appinfoBean=appinfoRoot.getData().get(o);
                    if (appinfoBean.getName().equals("关于我们")){
                        aboutRay.setTag(appinfoBean.getUrl());
                    }else if (appinfoBean.getName().equals("常见问题")){
                        commonQuesRay.setTag(appinfoBean.getUrl());
                    }
                }
            }
        }
    }

    // 返回键关闭页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press finishes the screen, not held-key repeats. False is returned for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }


}
