/*
 * Lets the signed-in user change their password. When the button is tapped, the old, new and
 * confirm fields are checked, copied into fields and sent as task 902 to the updatePassword
 * endpoint with the stored user_id. Task id 902 links three methods: onTask builds the request,
 * onAfterTaskGetBean parses the reply into passwordRoot, and onAfterTaskAction reads that reply.
 * On status 1 the saved preferences are cleared except the user name, the login flag is set false
 * and the login screen opens. Two eye icons switch the new and confirm fields between masked and
 * plain text.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.UpdatePasswordRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

//修改密码
public class UpdatePwdActivity extends CommonBaseActivity {

	@TAInjectView(id = R.id.titleReturnImgBtn) public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName) public TextView titleName;
	@TAInjectView(id = R.id.newPwdShowImg) public ImageView newPwdShowImg;
	@TAInjectView(id = R.id.confirmPwdShowImg) public ImageView confirmPwdShowImg;
	@TAInjectView(id = R.id.passwordEd) public EditText passwordEd;	//老的密码
	@TAInjectView(id = R.id.newPwdEdit) public EditText newPwdEdit;	//新密码
	@TAInjectView(id = R.id.confirmPwdEdit) public EditText confirmPwdEdit;	//确认密码
	@TAInjectView(id = R.id.upPwdBtn) public Button upPwdBtn;	//确认按钮
	
	/**
	 * Holds the parsed reply of task 902. It is set only in onAfterTaskGetBean and read in
	 * onAfterTaskAction, so the action step depends on the parse step having filled it.
	 */
	private  UpdatePasswordRoot passwordRoot;	
	
	/**
	 * Both flags start false, matching masked fields. Each tap on an eye icon flips one flag and
	 * switches that field's transformation and icon together, so the flag always mirrors what is
	 * on screen.
	 */
	private boolean showNewPwdStatus = false;	//新密码，是否显示
	private boolean showConfirmPwdStatus = false;	//确认密码，是否显示
	
	/**
	 * Filled only after every check passes. onTask reads these snapshots rather than the
	 * EditTexts, so the request carries exactly the values that were checked.
	 */
	private String password;
	private String newPassword;
	private String rePassword;
	
    @Override
    public int setLayoutId() {
        return R.layout.activity_updata_pwd;
    }
    
    @Override
    public void initView() {
    	
    	titleName.setText("修改密码");
    			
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
    	newPwdShowImg.setOnClickListener(this);
    	confirmPwdShowImg.setOnClickListener(this);
    	upPwdBtn.setOnClickListener(this);

    }

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

        
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... args) throws Exception {

        String json = null;
        NetAide.HttpArgs params = new NetAide.HttpArgs();
        // Only task 902 builds a request; any other id returns json as null.
        if (902 == taskId) {	//修改密码接口
        	
        	// The account is identified by the user_id saved in preferences, not by anything typed
        	// on this screen.
        	params.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
        	params.put("password", password);
        	params.put("newPassword", newPassword);
        	params.put("rePassword", rePassword);
        	json = NetAide.postJSONByPara(params, "updatePassword");
        	
        }
        return json;
    }

    @Override
    public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {

       
    }
    
    
    @Override
    public void onClick(View  view){
    	
    	switch(view.getId()){
    	
    	case R.id.titleReturnImgBtn:	//返回
    		
    		finish();
    		
    		break;
    		
    	case R.id.newPwdShowImg:	//新密码，隐藏
    		
    		if(showNewPwdStatus){	//隐藏框内密码
    			
    			showNewPwdStatus = false;
    			
    			// PasswordTransformationMethod masks each character, while
    			// HideReturnsTransformationMethod below shows the text as typed.
    			newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());  
    			newPwdShowImg.setImageResource(R.drawable.eye_not_see_pwd);
        		
    		}else{	//显示密码
    			
    			showNewPwdStatus = true;
    			
    			newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
    			newPwdShowImg.setImageResource(R.drawable.eye_see_pwd);
    		}
    		
    		// After the display mode changes, the selection is moved to the end of the text, so a
    		// 6-character entry gets its cursor at index 6 and typing continues after the last
    		// character.
    		newPwdEdit.postInvalidate();  
            CharSequence charSequence = newPwdEdit.getText();  
            if (charSequence instanceof Spannable) {  
                Spannable spanText = (Spannable) charSequence;  
                Selection.setSelection(spanText, charSequence.length());  
            }  
    		
    		break;
    		
    	case R.id.confirmPwdShowImg:	//确认密码，隐藏
    		
    		if(showConfirmPwdStatus){	//隐藏框内密码
    			
    			showConfirmPwdStatus = false;
    			
    			confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());  
    			confirmPwdShowImg.setImageResource(R.drawable.eye_not_see_pwd);
        		
    		}else{	//显示密码
    			
    			showConfirmPwdStatus = true;
    			
    			confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
    			confirmPwdShowImg.setImageResource(R.drawable.eye_see_pwd);
    		}
    		
    		confirmPwdEdit.postInvalidate();  
            CharSequence confirmTx = confirmPwdEdit.getText();  
            if (confirmTx instanceof Spannable) {  
                Spannable spanText = (Spannable) confirmTx;  
                Selection.setSelection(spanText, confirmTx.length());  
            }  
    		
    		break;
    		
    	case R.id.upPwdBtn:
    		
    		// The checks run in order: old, new, confirm, then equality. The first one that fails
    		// shows its toast and nothing is sent. A lone space counts as content for the length
    		// checks, and String.equals needs an exact match, including case and spaces.
    		if(passwordEd.getText().toString().length() > 0){	//原密码
    			
    			if(newPwdEdit.getText().toString().length() > 0){	//新密码
    				
    				if(confirmPwdEdit.getText().toString().length() > 0){	//确认密码
    					
    					if(newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString())){
    						
    						password = passwordEd.getText().toString();
    				    	newPassword = newPwdEdit.getText().toString();
    				    	rePassword = confirmPwdEdit.getText().toString();
    				    	
    				    	doHandlerTask(902);	//修改密码
    						
    					}else{
    						
    						Utils.showToast(this, "新密码与确认密码不一致");
    					}
    					
    					
    				}else{
    					
    					Utils.showToast(this, "请输入确认密码");
    				}
    			}else{
    				
    				Utils.showToast(this, "请输入新密码");
    			}
    			
    		}else{
    			
    			Utils.showToast(this, "原密码不能为空哦!");
    		}
    		
    	
    		break;
    	
    	default:break;
    		
    	}
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
    	
    	JsonBaseBean dataBean = null;

		if (902 == taskId) {	//修改密码接口
			
			passwordRoot = JsonUtils.getJsonBean(this, json,
					UpdatePasswordRoot.class);
			dataBean = passwordRoot;
			
		}
        return dataBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {
    	
    	if (902 == taskId) {
    		
    		// Only status 1 counts as success; any other value shows a failure toast and leaves
    		// the screen open with its input intact.
    		if(passwordRoot.getStatus() == 1){	// 成功
    			Utils.showToast(this, "修改成功");
    			
    			MyApplication.flagLogin = false;
    			
    			// The user name is read before the preferences are cleared and written back after,
    			// so it is kept across the clear. IS_FIRST_IN is set false in the same step.
    			String Name = PreferencesUtils.getString(UpdatePwdActivity.this, "user_name");
				PreferencesUtils.getClearSharePreVlaue(UpdatePwdActivity.this);
				PreferencesUtils.putBoolean(UpdatePwdActivity.this.mContext, "IS_FIRST_IN", false);
				PreferencesUtils.putString(UpdatePwdActivity.this, "user_name", Name);

    			// The tf_login_flag preferences file is written with commit, which saves
    			// synchronously before the login screen is started.
    			SharedPreferences myPre = this.getSharedPreferences("tf_login_flag", Context.MODE_PRIVATE);	//登录标志
    			myPre.edit().putBoolean("flag", false).commit();
    			
    			Intent i = new Intent(this, LoginActivity.class);
    			i.putExtra("Type", 0);
    			startActivity(i);
    			finish();
    			
    		}else{
    			
    			Utils.showToast(this, "修改失败");
    		}
    		
    	}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled, with repeat count 0; repeats from a held key are
		// ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
	
		}

		return false;
	}
}
