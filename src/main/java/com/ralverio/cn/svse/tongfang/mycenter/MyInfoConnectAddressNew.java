/*
 * Lets the user add a delivery address, or edit one passed in the intent, then saves it to the
 * server and returns to the caller. Province, city and region are picked one level at a time in
 * MyInfoSelectAddress. Each pick comes back through onActivityResult, which stores the chosen id
 * and clears the text of the lower levels. The save button runs checkInfo, then starts task 803 to
 * edit or 801 to add. onTask builds the request from the form and the stored ids,
 * onAfterTaskGetBean parses the reply into connectBean, and onAfterTaskAction finishes the screen.
 * In select mode it first finds the saved address in the reply and hands it back as the result.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

/**
 * 新增或修改收货地址
 */
public class MyInfoConnectAddressNew extends CommonBaseActivity {

	 /**加载bar*/
    @TAInjectView(id = R.id.loading_ll)
    public LinearLayout loading_ll;	
    /**当前编辑的地址*/
    private ConnectDataInfoBean currentConnectInfoBean;
	@TAInjectView(id = R.id.my_info_address_confirm_bt)
	public Button my_info_address_confirm_bt;
	@TAInjectView(id = R.id.my_info_connect_address_new_name)
	public EditText my_info_connect_address_new_name;
	@TAInjectView(id = R.id.my_info_connect_address_new_phone)
	public EditText my_info_connect_address_new_phone;
	@TAInjectView(id = R.id.my_info_connect_address_new_province)
	public TextView my_info_connect_address_new_province;
	@TAInjectView(id = R.id.my_info_connect_address_new_city)
	public TextView my_info_connect_address_new_city;
	@TAInjectView(id = R.id.my_info_connect_address_new_area)
	public TextView my_info_connect_address_new_area;
	@TAInjectView(id = R.id.my_info_connect_address_new_details)
	public EditText my_info_connect_address_new_details;
	/**
	 * Reply of the last save, parsed as a ConnectBean whose data list holds the user's addresses;
	 * getAddConnectInfoBean and getEditConnectInfoBean search it.
	 */
	private ConnectBean connectBean;
	/**
	 * Address list the caller passed in under BUNDLE_CONNECT_BEAN_LIST; getAddConnectInfoBean
	 * compares it with connectBean to spot the address that was just added.
	 */
	private ConnectBean oldConnectBean;
	/**
	 * Ids stay "0" until a loaded address or a picker result replaces them, and onTask sends them
	 * as they are.
	 */
	private String currentProvincId="0";
	private String currentCityId="0";//城市id
	private String currentRegionId="0";
	/**
	 * Select mode, read from the MY_INFO_CONNECT_FLAG extra; when true, the saved address is
	 * returned to the caller instead of a bare RESULT_OK.
	 */
	private boolean isSelect=false;
	
	/**
	 * Values sent to the picker under BUNDLE_CONNECT_TYPE to tell it which level to list.
	 */
	public static final String PROVINCE_TYPE ="PROVINCE_TYPE";
	public static final String CITY_TYPE ="CITY_TYPE";
	public static final String REGION_TYPE ="REGION_TYPE";
	/**省份requestcode*/
	private int REQUEST_CODE_PROVINCE=1000;
	/**市*/
	private int REQUEST_CODE_CITY=1001;
	private int REQUEST_CODE_REGION=1002;
	@Override
	public int setLayoutId() {
		return R.layout.my_info_connect_address_new;
	}

	@Override
	public void initView() {
		my_info_address_confirm_bt.setOnClickListener(this);
		
	}

	@Override
	public void initDataAfter() {
		button_left.setVisibility(View.VISIBLE);
		// The title depends on the global edit flag and this extra, with the extra forcing the add
		// title, while the save button picks edit or add by whether an address bean was passed.
		boolean isAdd= getIntent().getBooleanExtra("BUNDLE_CONNECT_IS_BUTTON_IN", false);
		if(Global.isMyInfoAddressEdit&&!isAdd){
			titletext.setText("修改收货地址");
		}else{
			titletext.setText("增加收货地址");
		}
		// Outside select mode the button is relabelled; in select mode it keeps the text from the
		// layout.
		if(!isSelect){			
			my_info_address_confirm_bt.setText("保　存");
		}
		//修改地址
		currentConnectInfoBean= (ConnectDataInfoBean) getIntent().getSerializableExtra("MY_INFO_CONNECT_ADDRESS_INFO_BEAN");
		if(currentConnectInfoBean!=null){
			my_info_connect_address_new_name.setText(currentConnectInfoBean.getName());
			my_info_connect_address_new_phone.setText(currentConnectInfoBean.getMobile());
			my_info_connect_address_new_details.setText(currentConnectInfoBean.getAddr());
			my_info_connect_address_new_province.setText(currentConnectInfoBean.getProvince());
			my_info_connect_address_new_city.setText(currentConnectInfoBean.getCity());
			my_info_connect_address_new_area.setText(currentConnectInfoBean.getRegion());
			// Ids are turned into strings here to match the picker results and the request fields
			// in onTask.
			currentProvincId=currentConnectInfoBean.getProvince_id()+"";
			currentCityId=currentConnectInfoBean.getCity_id()+"";
			currentRegionId=currentConnectInfoBean.getRegion_id()+"";
		}
	}

	@Override
	public void initDataBefore() {
		// initDataAfter relies on isSelect being set here, and getAddConnectInfoBean relies on
		// oldConnectBean.
		isSelect=getIntent().getBooleanExtra("MY_INFO_CONNECT_FLAG", false);
		oldConnectBean= (ConnectBean) getIntent().getSerializableExtra("BUNDLE_CONNECT_BEAN_LIST");
	}

	@Override
	public void setViewAction() {
		my_info_connect_address_new_province.setOnClickListener(this);
		my_info_connect_address_new_city.setOnClickListener(this);
		my_info_connect_address_new_area.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// onAfterTaskGetBean hides this loading bar again once the reply arrives.
		loading_ll.setVisibility(View.VISIBLE);		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String jsonStr = null;
		NetAide.HttpArgs httpArgs=new NetAide.HttpArgs();
		switch (taskId) {
		// Both save branches post the same fields to the same endpoint. Edit sends the existing
		// addr_id and keeps its default flag; add sends an empty addr_id and def_addr 0. Names
		// come from the text views and ids from the stored fields, while tel and zip always go
		// empty.
		case 803://修改地址
			httpArgs.put("userCookieId", Utils.getUserId(mContext));//用户编码	
			httpArgs.put("addr_id", currentConnectInfoBean.getAddr_id()+"");//地址编号	
			httpArgs.put("addr", my_info_connect_address_new_details.getText().toString());//街道详细地址
			httpArgs.put("city", my_info_connect_address_new_city.getText().toString());//市
			httpArgs.put("city_id", currentCityId);//城市id
			httpArgs.put("def_addr", currentConnectInfoBean.getDef_addr()+"");//默认地址
			httpArgs.put("mobile", my_info_connect_address_new_phone.getText().toString());//手机号码
			httpArgs.put("name", my_info_connect_address_new_name.getText().toString());//收货人姓名
			httpArgs.put("province", my_info_connect_address_new_province.getText().toString());//省
			httpArgs.put("province_id", currentProvincId);//省id
			httpArgs.put("region", my_info_connect_address_new_area.getText().toString());//区
			httpArgs.put("region_id", currentRegionId);//区id
			httpArgs.put("tel", "");//电话号码
			httpArgs.put("zip", "");//邮政编码	
			jsonStr = NetAide.getJsonByPara(httpArgs, "member/tran/saveAddress");
			break;
		case 801://新增地址
			httpArgs.put("userCookieId", Utils.getUserId(mContext));//用户编码	
			httpArgs.put("addr_id", "");//地址编号	
			httpArgs.put("addr", my_info_connect_address_new_details.getText().toString());//街道详细地址
			httpArgs.put("city", my_info_connect_address_new_city.getText().toString());//市
			httpArgs.put("city_id", currentCityId);//城市id
			httpArgs.put("def_addr", 0+"");//默认地址
			httpArgs.put("mobile", my_info_connect_address_new_phone.getText().toString());//手机号码
			httpArgs.put("name", my_info_connect_address_new_name.getText().toString());//收货人姓名
			httpArgs.put("province", my_info_connect_address_new_province.getText().toString());//省
			httpArgs.put("province_id", currentProvincId);//省id
			httpArgs.put("region", my_info_connect_address_new_area.getText().toString());//区
			httpArgs.put("region_id", currentRegionId);//区id
			httpArgs.put("tel", "");//电话号码
			httpArgs.put("zip", "");//邮政编码
			jsonStr = NetAide.getJsonByPara(httpArgs, "member/tran/saveAddress");
			break;		
		default:
			break;	 
		}		
		// Any other task id sends nothing and returns null.
		return jsonStr;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception ex) {
		
	}
			
	@Override
	public void onClick(View v) {
		Bundle bundle=null;
		switch (v.getId()) {
		case R.id.my_info_connect_address_new_province://省
			bundle=new Bundle();
			bundle.putString("BUNDLE_CONNECT_TYPE", PROVINCE_TYPE);
			// The picker takes the parent id under BUNDLE_CONNECT_REGION_ID: "0" for provinces,
			// the province id for cities and the city id for regions.
			bundle.putString("BUNDLE_CONNECT_REGION_ID", 0+"");
			Utils.startActivityForResult(mContext, MyInfoSelectAddress.class,bundle,REQUEST_CODE_PROVINCE);
			break;			
		case R.id.my_info_connect_address_new_city://市
			// Cities can only be listed once the province text is non-empty, and regions once the
			// city text is non-empty.
			if (StringUtils.isEmpty(my_info_connect_address_new_province.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请先选择省份~");
				return;
			}else{
				bundle=new Bundle();
				bundle.putString("BUNDLE_CONNECT_TYPE", CITY_TYPE);
				bundle.putString("BUNDLE_CONNECT_REGION_ID", currentProvincId);
				Utils.startActivityForResult(mContext, MyInfoSelectAddress.class,bundle,REQUEST_CODE_CITY);
			}
			break;
		case R.id.my_info_connect_address_new_area://区
			if (StringUtils.isEmpty(my_info_connect_address_new_city.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请先选择城市~");
				return;
			}else{				
				bundle=new Bundle();
				bundle.putString("BUNDLE_CONNECT_TYPE", REGION_TYPE);
				bundle.putString("BUNDLE_CONNECT_REGION_ID", currentCityId);
				Utils.startActivityForResult(mContext, MyInfoSelectAddress.class,bundle,REQUEST_CODE_REGION);
			}
			break;
		case R.id.my_info_address_confirm_bt://保存按钮
			if(checkInfo()){
				// An address passed in the intent picks edit, otherwise add. Task 803 reads
				// currentConnectInfoBean.
				if(currentConnectInfoBean!=null){//修改
					doHandlerTask(803);
				}else{
					doHandlerTask(801);
				}				
			}
			break;
		}
	}
	/**
	 * 检查信息完整性
	 * @return
	 */
	protected boolean checkInfo() {
			 // Checks run in form order, and the first failure shows its toast and returns false.
			 // The phone number must pass Utils.isMobileNO after trimming.
			 if (StringUtils.isEmpty(my_info_connect_address_new_name.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请输入您的姓名");
				return false;
			}else if (!Utils.isMobileNO(my_info_connect_address_new_phone.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请输入正确的手机号码");
				return false;
			}else if (StringUtils.isEmpty(my_info_connect_address_new_province.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请选择省份");
				return false;
			}else if (StringUtils.isEmpty(my_info_connect_address_new_city.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请选择城市");
				return false;
			}else if (StringUtils.isEmpty(my_info_connect_address_new_area.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请选择县（区）");
				return false;
			}else if (StringUtils.isEmpty(my_info_connect_address_new_details.getText().toString().trim())) {
				ToastUtil.showShortToast(mContext, "请输入正确的地址");
				return false;
			}else{
				return true;
			}
	}
				
	@Override
	public JsonBaseBean onAfterTaskGetBean(String jsonString, int taskId) {
		loading_ll.setVisibility(View.GONE);	
		
		switch (taskId) {
			case 803://修改
			case 801://新增
				// Edit and add replies are parsed alike into connectBean, which getBundleBean
				// later reads.
				connectBean =JsonUtils.getJsonBean(mContext, jsonString, ConnectBean.class);
				return connectBean;
			case 802:
				connectBean =JsonUtils.getJsonBean(mContext, jsonString, ConnectBean.class);
				return connectBean;			
		}			
		return null;
	}
	/**
	 * 获取增加后的地址
	 * @return
	 */
	protected ConnectDataInfoBean getAddConnectInfoBean(){
		ConnectDataInfoBean infoBean=null;
		// With no earlier list, the first entry of the reply counts as the new address. Otherwise
		// the result is the first reply entry whose addr_id matches none in the old list. For
		// example, old ids {5, 7} and reply ids {5, 7, 9} give 9. If every id was already known,
		// the empty bean made below is returned.
		if(oldConnectBean==null||oldConnectBean.getData()==null||oldConnectBean.getData().size()==0){
			infoBean =connectBean.getData().get(0);
		}else{
			infoBean=new ConnectDataInfoBean();
			for(ConnectDataInfoBean newInfoBean:connectBean.getData()){
				boolean flag=true;//新增地址
				for(ConnectDataInfoBean oldInfoBean:oldConnectBean.getData()){
					if(newInfoBean.getAddr_id()==oldInfoBean.getAddr_id()){
						flag=false;
						break;
					}
				}
				if(flag){
					return newInfoBean;
				}
			}
			
		}
		return infoBean;
	}
	/**
	 * 获取修改后的地址
	 * @return
	 */
	protected ConnectDataInfoBean getEditConnectInfoBean(){
		// Returns the reply entry with the edited address's addr_id, or a new empty bean if none
		// matches.
		ConnectDataInfoBean infoBean=new ConnectDataInfoBean();
		for(ConnectDataInfoBean newInfoBean:connectBean.getData()){
			if(newInfoBean.getAddr_id()==currentConnectInfoBean.getAddr_id()){
				return newInfoBean;
			}
		}
			
		return infoBean;
	}
	/**
	 * 获取最终确定的地址
	 * @return
	 */
	protected ConnectDataInfoBean getBundleBean(){
		ConnectDataInfoBean dataBean=null;
		// The choice here depends on whether an address was passed in, as onClick does when it
		// chooses task 803 or 801, so the two agree.
		if(currentConnectInfoBean!=null){//编辑
			dataBean=getEditConnectInfoBean();
		}else{//新增
			dataBean=getAddConnectInfoBean();
		}
		return dataBean;
	}
	@Override
	public void onAfterTaskAction(int taskId) {
			switch (taskId) {
			case 803://修改
			case 801://新增
				// Clears the global edit flag, so the next open shows the add title unless a
				// caller sets the flag again.
				Global.isMyInfoAddressEdit=false;	
				ToastUtil.showShortToast(mContext, "保存成功");
				//选择地址模式下需要将保存好的地址返回给调用页面
				if(isSelect){
					Global.isInitAddress=false;
					Intent i=new Intent();
					Bundle bundle=new Bundle();
					// The caller reads the chosen address under BUNDLE_CONNECT_BEAN.
					bundle.putSerializable("BUNDLE_CONNECT_BEAN", getBundleBean());
					i.putExtras(bundle);
					setResult(RESULT_OK,i);
				}else{
					setResult(RESULT_OK);
				}
				finish();
				break;
			case 802:
				// Task 802 ends with RESULT_OK and no extras, whatever the mode.
				setResult(RESULT_OK);
				finish();
				break;	
			}		
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	String result=null;
    	String resultId=null;
		// A cancelled pick leaves the fields and ids as they were.
		if(resultCode==RESULT_OK){
			result= data.getExtras().getString("BUNDLE_CONNECT_REGION_RESULT");
			resultId= data.getExtras().getString("BUNDLE_CONNECT_REGION_RESULT_ID");
			// A new province empties the city and area text and restores their hints, so onClick
			// makes the user pick a city again before a region.
			if(requestCode==REQUEST_CODE_PROVINCE){				
				my_info_connect_address_new_province.setText(result);
				my_info_connect_address_new_city.setText("");
				my_info_connect_address_new_city.setHint("请选择城市");
				my_info_connect_address_new_area.setText("");
				my_info_connect_address_new_area.setHint("请选择县（区）");
				currentProvincId=resultId;
			}else if(requestCode==REQUEST_CODE_CITY){
				// A new city empties only the area, and the province stays.
				my_info_connect_address_new_city.setText(result);
				my_info_connect_address_new_area.setText("");
				my_info_connect_address_new_area.setHint("请选择县（区）");
				currentCityId=resultId;
			}else if(requestCode==REQUEST_CODE_REGION){
				my_info_connect_address_new_area.setText(result);
				// The region is the last level, so nothing below it needs clearing.
				currentRegionId=resultId;
			}
		}
    }
}
