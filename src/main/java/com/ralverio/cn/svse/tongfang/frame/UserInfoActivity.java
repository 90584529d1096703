/*
 * Shows and edits the user's profile. Setup stores a new handler in the static UiHandler and runs
 * task 901 (getMyInfo), whose reply fills the nickname, sex, birthday, member code, default work
 * address, mobile and email views; the member code and email views are made non-focusable. Sex is
 * picked in a popup whose clicks set the Sex field, the birthday in another popup, and the work
 * address through WorkAddActivity, while message 1 on UiHandler reloads the address id and name
 * from preferences. Saving reads the name and mobile fields and runs task 905 (updateInfo); status
 * 1 stores the nickname and closes the screen. A Type extra of 1 stops the back key and title
 * arrow from closing the screen.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.UpdateInfoRoot;
import com.ralverio.cn.svse.tongfang.entity.UserWorkAddressBean;
import com.ralverio.cn.svse.tongfang.entity.UserinfoBean;
import com.ralverio.cn.svse.tongfang.entity.UserinfoRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.BirthdayPopupWindow;
import com.ralverio.cn.svse.tongfang.pop.UserSexPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.Calendar;

@SuppressLint("HandlerLeak")
//个人信息
public class UserInfoActivity extends CommonBaseActivity {

	@TAInjectView(id = R.id.titleReturnImgBtn) public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName) public TextView titleName;
	@TAInjectView(id = R.id.titleKeepBtn) public Button titleKeepBtn;
	
	@TAInjectView(id = R.id.userInfoNameEd) public EditText userInfoNameEd;	//用户昵称	
	@TAInjectView(id = R.id.userSexSelectRay) public RelativeLayout userSexSelectRay;	//性别选择	
	@TAInjectView(id = R.id.userSexSelectText) public TextView userSexSelectText;
	@TAInjectView(id = R.id.userBirthdaySelectText) public TextView userBirthdaySelectText;	//出生日期	
	@TAInjectView(id = R.id.userInfoPNubEd) public EditText userInfophoneNubEd;	//用户手机	
	@TAInjectView(id = R.id.userInfoCwIdEd) public EditText userInfoCwIdEd;	//用户同坊ID	
	@TAInjectView(id = R.id.userInfoemailEd) public EditText userInfoemailEd;	//用户邮箱	
	@TAInjectView(id = R.id.userInfoAddressSelectRay) public RelativeLayout userInfoAddressSelectRay;	//用户地址选择	
	@TAInjectView(id = R.id.userInfoAddressSelectText) public TextView userInfoAddressSelectText;
	@TAInjectView(id = R.id.userInfoAddressText) public TextView userInfoAddressText;	//用户地址

	@TAInjectView(id = R.id.userInfoRay) public RelativeLayout userInfoRay;
	
	/**
	 * Static, so it can be reached without a reference to this activity. It is set in
	 * initDataBefore and cleared in onDestroy only while it still points at this instance's
	 * handler.
	 */
	public static Handler UiHandler;
	/**
	 * Keeps this instance's own handler, so onDestroy can tell whether UiHandler now belongs to a
	 * newer instance.
	 */
	private Handler ownUiHandler;
	
	private String UserName;	//昵称
	private String UserMobile;	//手机号码
	
	private String Sex;	//性别
	/**
	 * Static and public, unlike the other fields. Holds the formatted birthday text sent as
	 * birthday in task 905, or null when the profile has no birthday.
	 */
	public static String UserBirthday;	//出生日期
	
	private String UserCWID;	//用户同坊ID
	private String UserTelephone;	//座机电话
	
	private String UserEmail = null;	//邮箱
	
	private String UserWeChat;	//微信
	private String UserPostcode;	//邮编
	
	/**
	 * Stays null unless the profile has a named default work address or message 1 arrives; while
	 * it is null, workAddressId is left out of the update.
	 */
	private String UserWorkAddrID;	//地址id
	
	private  UserinfoRoot userinfoRoot;	//用户个人信息
	private  UpdateInfoRoot updateInfoRoot;	//修改信息
	
	private UserSexPopupWindow userSexPopupWindow;	//用户性别
	private BirthdayPopupWindow birthdayPopupWindow;	//选择生日
	
	private InputMethodManager inputMethodManager;
	
	private Calendar c = Calendar.getInstance();
	
	/**
	 * Read from the Type extra. A value of 1 stops the back key and title arrow from finishing the
	 * screen and skips filling the address from the profile.
	 */
	private int type;	//判断是否来自选择地址的界面 0  是个人信息页面
    
	private int BirthdayLength;
	
    @Override
    public int setLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initView() {
    	
    	titleName.setText("个人信息");
    	titleKeepBtn.setVisibility(View.VISIBLE);
    	
    }

    @Override
    public void initDataBefore() {
    	
    	inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	//获取系统的输入法服务对象
    	
    	// getExtras() must return a bundle here or this line throws, so callers have to start this
    	// screen with extras; a bundle without Type gives 0.
    	type = getIntent().getExtras().getInt("Type");
    	
    	UiHandler = new Handler(){	//接收地址管理传过来的参数
			@Override
			public void handleMessage(Message msg) {	//处理UI线程发来的消息
				super.handleMessage(msg);
				switch (msg.what) {
				case 1: 
					
						// Message 1 carries no payload. The values come from the UserWorkAddrID
						// and WorkAddName preference keys, so they must be saved before the
						// message is sent.
						UserWorkAddrID = PreferencesUtils.getString(UserInfoActivity.this, "UserWorkAddrID");	//地址的id				
						userInfoAddressText.setText(PreferencesUtils.getString(UserInfoActivity.this, "WorkAddName"));	//账户里面的默认地址
					
						break;
						
				default:break;
				}
			}

		};
		
    	ownUiHandler = UiHandler;
    	// The form stays empty until the reply to task 901 reaches onAfterTaskAction.
    	doHandlerTask(901);	//获取个人信息
    	
    }
    
    @Override
    public void initDataAfter() {
     
    }

    @Override
    public void setViewAction() {

    	titleReturnImgBtn.setOnClickListener(this);
    	titleKeepBtn.setOnClickListener(this);
    	userSexSelectRay.setOnClickListener(this);//性别
    	userInfoAddressSelectRay.setOnClickListener(this);//用户地址text
    	userBirthdaySelectText.setOnClickListener(this);	//出生日期
    } 

    @Override
    public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

        
    }

    @Override
    public Object onTask(int taskId, int num, boolean isShowDlg, Object... args) throws Exception {

        String json = null;
        NetAide.HttpArgs params = new NetAide.HttpArgs();

        if (901 == taskId) {
        	
        	params.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
        	json = NetAide.postJSONByPara(params, "getMyInfo");
        	
        }
        
        // The update sends nickname, sex, birthday, mobile and the chosen work address. Email and
        // the member code are not sent.
        if(905 == taskId){	//修改个人信息
        	
        	params.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
        	params.put("nickname", UserName);
        	params.put("sex", Sex);
        	params.put("birthday", UserBirthday);
        	params.put("mobile", UserMobile);
        	if (UserWorkAddrID != null) {
        		params.put("workAddressId", UserWorkAddrID);
        	}
        	
        	json = NetAide.postJSONByPara(params, "updateInfo");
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
    		
    		// With type 1 the arrow does nothing, so the screen closes only after a successful
    		// save.
    		if(type != 1){
        		finish();
        	}
    		
    		break;
    	
    	case R.id.userInfoAddressSelectRay:
    		
    		Intent i = new Intent(UserInfoActivity.this, WorkAddActivity.class);
    		i.putExtra("Type",0);
    		startActivity(i);
    		
    		break;
    		
    	case R.id.userSexSelectRay:	//性别
    		
    		// The keyboard is hidden first, so the popup anchored to the bottom is not drawn under
    		// it.
    		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    		
    		// Each tap builds a new popup with OnClick as its listener and overwrites the field,
    		// so OnClick always dismisses the latest popup.
    		userSexPopupWindow = new UserSexPopupWindow(this, OnClick);
    		userSexPopupWindow.showAtLocation(userInfoRay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    		
    		break;
    	
    	case R.id.userBirthdaySelectText:	//出生日期
    		
    		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
    		
    		birthdayPopupWindow = new BirthdayPopupWindow(this);
    		birthdayPopupWindow.showAtLocation((View) this.findViewById(R.id.userInfoRay), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    		
    		break;
    		
    	case R.id.titleKeepBtn:	//保存
    		
    		// Only the name and mobile are read from the form at save time. Sex, UserBirthday and
    		// UserWorkAddrID keep whatever loading, the popups or message 1 set. No checks run
    		// here, so empty text is sent as it is.
    		UserName = userInfoNameEd.getText().toString();
    		UserMobile = userInfophoneNubEd.getText().toString();
    		doHandlerTask(905);
    		
    		break;
    		
    	default:break;

    	}
    	
    }

    @Override
    public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {

    	JsonBaseBean dataBean = null;
    	
    	// Each task parses into its own root field, so onAfterTaskAction reads the reply that
    	// belongs to the task id it was given.
    	if (901 == taskId) {	//获取个人信息

			userinfoRoot = JsonUtils.getJsonBean(this, json,
					UserinfoRoot.class);
			dataBean = userinfoRoot;
		}
		
		if(905 == taskId){
			
			updateInfoRoot = JsonUtils.getJsonBean(this, json, UpdateInfoRoot.class);
			dataBean = updateInfoRoot;
		}
		
        return dataBean;
    }

    @Override
    public void onAfterTaskAction(int taskId) {

    	if(901 == taskId){
    		
    		userInfoNameEd.setText(userinfoRoot.getData().getNickname());	//用户昵称
    		showCursor(userInfoNameEd);
    		
    		// Only 1 and 0 are mapped. Any other value leaves the label unchanged and Sex null
    		// until the popup sets it.
    		if(userinfoRoot.getData().getSex() == 1){	//用户性别
    			
    			userSexSelectText.setText("男");
    			Sex = "1";
    			
    		}else if(userinfoRoot.getData().getSex() == 0){
    			
    			userSexSelectText.setText("女");
    			Sex = "0";
    		}
    		
    		// The member code view is made non-editable in both branches; they differ only in
    		// whether text is set.
    		if(userinfoRoot.getData().getMember_code() != null){

    			userInfoCwIdEd.setText(userinfoRoot.getData().getMember_code());	//用户同坊id
        		showCursor(userInfoCwIdEd);
        		
        		setEditTextEditable(userInfoCwIdEd, false);
        		
    		}else{
    			setEditTextEditable(userInfoCwIdEd, false);
    		}
    		
    		
    		BirthdayLength = DateFormat.UnixDate(String.valueOf(userinfoRoot.getData().getBirthday())).length();
    		
    		// A birthday of 0 means none is set. UserBirthday is then cleared, and "请选择" is
    		// shown.
    		if(userinfoRoot.getData().getBirthday() == 0){	//生日
    			
    			UserBirthday = null;
    			userBirthdaySelectText.setText("请选择");
    			
    		}else{
    			// The numeric birthday is turned into its decimal string and formatted by
    			// DateFormat.UnixDate. The same text is shown and later sent in task 905.
    			UserBirthday = DateFormat.UnixDate(String.valueOf(userinfoRoot.getData().getBirthday()));
    			userBirthdaySelectText.setText(UserBirthday);
    		}
    		
    		
    		if(type != 1){
    			
    			// Only a named default address sets UserWorkAddrID. Without a name, the province,
    			// city, region and address strings are joined with no separator and the id stays
    			// null.
    			if(userinfoRoot.getData().getDefaultWorkAddress() != null){
    				
    				if(userinfoRoot.getData().getDefaultWorkAddress().getName() != null){	//默认地址
    					
    					UserWorkAddressBean workAddressBean = userinfoRoot.getData().getDefaultWorkAddress();
    					
    					userInfoAddressText.setText(workAddressBean.getName());
        				
        				UserWorkAddrID = workAddressBean.getId() + "";
    					
    				}else{
    					
    					UserinfoBean userinfoBean = userinfoRoot.getData();
    					userInfoAddressText.setText(userinfoBean.getProvince() + userinfoBean.getCity() + userinfoBean.getRegion() + userinfoBean.getAddress());
    				}
    				
    				
    			}
    		}
    		
    		userInfophoneNubEd.setText(userinfoRoot.getData().getMobile());	//手机号码
    		showCursor(userInfophoneNubEd);
    		
    		userInfoemailEd.setText(userinfoRoot.getData().getEmail());	//邮箱
    		showCursor(userInfoemailEd);
    		
    		//设置成不可编辑状态
    		setEditTextEditable(userInfoemailEd, false);
    		
    	}
    	
    	if(905 == taskId){
    		
    		// A status other than 1 does nothing: no toast, and the screen stays open.
    		if(updateInfoRoot.getStatus() == 1){	//保存成功
    			
    			// complete is set to "1" and nickName to the name just sent, both stored in
    			// preferences before the screen closes.
    			PreferencesUtils.putString(UserInfoActivity.this, "complete", "1");
    			PreferencesUtils.putString(UserInfoActivity.this, "nickName", UserName);
        		Utils.showToast(UserInfoActivity.this, "资料更新成功");
        		finish();
    			
    		}
    		
    	}
    	
    }
    
    /**
     * Redraws the field and puts the cursor after its last character; a 4-character nickname gets
     * its cursor at index 4.
     */
    public void showCursor(EditText es){
    	
    	es.postInvalidate();  
        CharSequence charSequence = es.getText();  
        if (charSequence instanceof Spannable) {  
            Spannable spanText = (Spannable) charSequence;  
            Selection.setSelection(spanText, charSequence.length());  
        }   	
    }
    
    //点击性别按钮
    View.OnClickListener OnClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
		
			switch(v.getId()){
			
			// These ids belong to views inside the sex popup. The chosen option sets Sex to "1" or
			// "0", updates the label and dismisses the popup.
			case R.id.nanSexLay:
				
				Sex = "1";
				userSexSelectText.setText("男");
				userSexPopupWindow.dismiss();	//影藏
				
				break;
				
			case R.id.nvSexLay:
				
				Sex = "0";
				userSexSelectText.setText("女");
				userSexPopupWindow.dismiss();
				
				break;
			
			default:break;
			}
			
		}
    	
    };
    
	//设置EditText是否可编辑
	private void setEditTextEditable(EditText editText, boolean editable) {

		// Enabling also requests focus. Disabling stops the field from taking focus on touch and
		// clears any focus it has, so taps cannot edit it, though code can still set its text.
		if (editable) {

			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
		}

		else {
			editText.setFocusableInTouchMode(false);
			editText.clearFocus();
		}
	}
	
	@Override
	protected void onDestroy() {
		// removeCallbacksAndMessages(null) drops every pending message, so a queued message 1 is
		// not handled after destruction. UiHandler is cleared only if no newer instance has
		// replaced it.
		if (ownUiHandler != null) {
			ownUiHandler.removeCallbacksAndMessages(null);
			if (UiHandler == ownUiHandler) {
				UiHandler = null;
			}
			ownUiHandler = null;
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handles only the first back event. With type 1 even that is ignored, matching the title
		// arrow.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if(type != 1){
				
				finish();
			}
			
		}
		
		return false;
	}
 	
}
