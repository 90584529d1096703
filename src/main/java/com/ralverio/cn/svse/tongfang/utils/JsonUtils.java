/*
 * Turns server JSON into response beans and decides from a bean's status whether a request
 * succeeded, with side effects on failure. checkJsonData reads the status: 1 and 88 succeed. For
 * 0, 2, 3 and 4 it translates the code through CodeRevertMap and may log the user out, notify the
 * register screen and show a hint toast. Status 1201 always logs out and shows a toast. Logging
 * out clears the stored user ID and login flag, hides the badge and opens LoginActivity.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.config.CodeRevertMap;
import com.ralverio.cn.svse.tongfang.frame.LoginActivity;
import com.ralverio.cn.svse.tongfang.frame.RegisterActivity;
import com.ralverio.cn.svse.tongfang.view.CustomProgressDialog;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtils {
	/**
	 * 
	 * @param mContext   当前Activity环境
	 * @param obj Json数据
	 * @param showMsg 网络请求失败是否需要弹窗提示
	 * @param showInMid 弹窗是否居中显示
	 * @return 请求是否成功
	 */
	public static boolean checkJsonData(Context mContext,Object obj,boolean showMsg,boolean showInMid){
		boolean result =false;
		// obj must be a JsonBaseBean or null; a null bean, as getJsonBean returns after a parse
		// failure, is treated as a network failure.
		JsonBaseBean jsonBaseBean = (JsonBaseBean)obj;
		if(null!= jsonBaseBean){
			if(1==jsonBaseBean.getStatus()){
				System.out.println("检测请求成功");
				result=true;
			}else if (0 == jsonBaseBean.getStatus() || 2 == jsonBaseBean.getStatus() || 3 == jsonBaseBean.getStatus() || 4 == jsonBaseBean.getStatus()) {
			    // Readable message for the server code; when it is null, empty or the text "null",
			    // the raw code is shown instead.
			    String dialog = CodeRevertMap.getInstance().getCode(jsonBaseBean.getCode());

			    // These three codes end the session the same way as status 1201 below.
			    if("user no login".equals(jsonBaseBean.getCode()) || "user frozen".equals(jsonBaseBean.getCode()) || "user deleted".equals(jsonBaseBean.getCode())){
                    PreferencesUtils.putString(mContext, "user_id",null);
                    //设置SharedPreferences属性
                    SharedPreferences userSettings = mContext.getSharedPreferences("tf_login_flag",0);
                    // commit writes the flag synchronously before LoginActivity starts.
                    userSettings.edit().putBoolean("flag", false).commit();
                    MyApplication.flagLogin = false;
                    if (MyApplication.badgeView != null) {
                        MyApplication.badgeView.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("Type", 0);
                    mContext.startActivity(intent);
			    }
			    // Email errors wake the register screen with what = 1 only while RegisterActivity
			    // is the context passed in.
			    if(getRunningActivityName(mContext).equals("RegisterActivity")){
			        if("email regsitered".equals(jsonBaseBean.getCode())){
			            Message message = new Message();
			            message.what = 1;
			            RegisterActivity.UiHandler.sendMessage(message);
			        }
	                    if("email not exist".equals(jsonBaseBean.getCode())){
	                         Message message = new Message();
	                         message.what = 1;
	                         RegisterActivity.UiHandler.sendMessage(message);
	                     }
	                    if("email too long".equals(jsonBaseBean.getCode())){
	                        Message message = new Message();
                            message.what = 1;
                            RegisterActivity.UiHandler.sendMessage(message);
	                    }
	                    if("email format wrong".equals(jsonBaseBean.getCode())){
	                        Message message = new Message();
	                        message.what = 1;
	                        RegisterActivity.UiHandler.sendMessage(message);
	                    }
			    }
			    if(showMsg){
				if(showInMid){
				    if(dialog == null || dialog.equals("") || dialog.equals("null")){
					CustomToast.showHintToast(mContext, 0, jsonBaseBean.getCode());
				    }else{
					CustomToast.showHintToast(mContext, 0, dialog);
				    }
				}else{
				    if(dialog == null || dialog.equals("") || dialog.equals("null")){
					CustomToast.showHintToast(mContext, 0, jsonBaseBean.getCode());
				    }else{
					CustomToast.showHintToast(mContext, 0, dialog);
				    }
				}
				    // The progress dialog is dismissed only when showMsg is true.
				    CustomProgressDialog.dimiss();
				    
					}
				}else if(88 == jsonBaseBean.getStatus()){
                    result = true;
                }else if(1201 == jsonBaseBean.getStatus()){
	        PreferencesUtils.putString(mContext, "user_id",null);
	        //设置SharedPreferences属性
	        SharedPreferences userSettings = mContext.getSharedPreferences("tf_login_flag",0);
	        userSettings.edit().putBoolean("flag", false).commit();
	        MyApplication.flagLogin = false;
	        if (MyApplication.badgeView != null) {
	            MyApplication.badgeView.setVisibility(View.GONE);
	        }
	        Intent intent = new Intent(mContext, LoginActivity.class);
	        intent.putExtra("Type", 0);
	        mContext.startActivity(intent);
	        if(CodeRevertMap.getInstance().getCode(jsonBaseBean.getCode()) ==null || CodeRevertMap.getInstance().getCode(jsonBaseBean.getCode()).equals("")  || CodeRevertMap.getInstance().getCode(jsonBaseBean.getCode()).equals("null") ){
	            CustomToast.showHintToast(mContext, 0, jsonBaseBean.getCode());
	        }else{
	            CustomToast.showHintToast(mContext, 0, CodeRevertMap.getInstance().getCode(jsonBaseBean.getCode()));
	        }
                }
			
		}else{
			if(showMsg){
				CustomToast.showHintToast(mContext, 0, "网络不给力");	
			}
		}
		// Any other status, e.g. 5, returns false with no message.
		return result;
	}
    private static String getRunningActivityName(Context context){
        String contextString = context.toString();
        // Context.toString normally yields the class name followed by '@' and a hash, e.g.
        // com.app.RegisterActivity@1a2b gives RegisterActivity.
        return contextString.substring(contextString.lastIndexOf(".")+1,contextString.indexOf("@"));
    }
	
	public static <T extends JsonBaseBean> T getJsonBean(Context mContext,String json,Class<T> clz){
		Object obj = null;
		
		try {
    		//步骤一：创建一个ObjectMapper
			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON fields are ignored instead of failing the parse.
			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);  //解决com.fasterxml.jackson.databind.exc.UnrecognizedPropertyException问题
			
			//步骤二：调用readValue(json,Class) 方法,把json串和json对应的class类型传入
			obj = mapper.readValue(json, clz);
			
			System.out.println("obj============"+obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// On any parse failure obj stays null, and clz.cast(null) returns null, so callers get
		// null rather than an exception.
		return clz.cast(obj);
	}

}
