/*
 * Binds a list of delivery addresses to rows that show name, phone, the formatted address and a
 * default tick, and turns row actions into background requests. Checking a row's box stores its id
 * in DefaultAddressID, marks it as the only default in the list and runs task 909. The delete
 * button stores the id in AddressID and runs task 910. onTask posts whichever of those shared ids
 * the task id selects, and onAfterTask shows a toast and, after a delete, sends message 1 to the
 * address screen's handler.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.entity.MyDlyAddressBean;
import com.ralverio.cn.svse.tongfang.frame.AddressActivity;
import com.ralverio.cn.svse.tongfang.frame.AddressManageActivity;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManageAdapter extends BaseAdapter implements AsyncTaskListener,ApiInfo{
	private LayoutInflater inflater;
	private List<MyDlyAddressBean> list;
	/**
	 * DefaultAddressID holds the current default address id, refreshed while rows bind and when a
	 * box is checked; AddressID holds the id of the row last asked to be deleted. onTask reads
	 * both later, so each must be set before its task starts.
	 */
	private int DefaultAddressID = 0,AddressID;
	
	/**解析JSON字符串**/
	private String address,province,city,region;
	
	private Context context;
	/**
	 * The context is used for inflation, preferences, starting the editor and toasts; the toasts
	 * cast it to Activity, so it must be one.
	 */
	public AddressManageAdapter(Context context,List<MyDlyAddressBean> list){
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// Inflate and look up the views only once per row view, then reuse them through the
		// ViewHolder tag.
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = inflater.inflate(R.layout.addressmanage_item, null);
			viewholder.addressManageConsigneeText = (TextView)convertView.findViewById(R.id.addressManageConsigneeText);
			viewholder.addressManageConsigneePhoneText = (TextView)convertView.findViewById(R.id.addressManageConsigneePhoneText);
			viewholder.consigneeAddressText = (TextView)convertView.findViewById(R.id.consigneeAddressText);
			viewholder.addressDefaultHintText = (TextView)convertView.findViewById(R.id.addressDefaultHintText);
			viewholder.addressDefaultCheckBox = (CheckBox)convertView.findViewById(R.id.addressDefaultCheckBox);
			viewholder.addressManageDelBtn = (Button)convertView.findViewById(R.id.addressManageDelBtn);
			viewholder.addressManageEditBtn = (Button)convertView.findViewById(R.id.addressManageEditBtn);
			viewholder.statementText = (TextView)convertView.findViewById(R.id.statementText);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		MyDlyAddressBean bean = list.get(position);
		// The listener is replaced on every bind so it captures this row's position, and it is
		// attached before the setChecked calls below, so those calls can fire it.
		viewholder.addressDefaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					int Default = list.get(position).getAddr_id();
					// Only a real change of default sends a request; checking the row already held
					// as default just returns.
					if(Default != DefaultAddressID){
						DefaultAddressID = Default;
						// Task 909 reads DefaultAddressID, which is why it is assigned just
						// before.
						doHandlerTask(909);
						/**手动更新Adapter中的MyDlyAddressBean的状态－>重点！！！**/
						for(int i = 0;i<list.size();i++){
							if(list.get(i).getAddr_id() == Default){
								list.get(i).setDef_addr(1);
							}else{
								list.get(i).setDef_addr(0);
							}
						}
						notifyDataSetChanged();
					}else{
						return;
					}
				}else{
					// Unchecking the current default puts the tick back, so the default can only
					// move by checking another row.
					if(list.get(position).getAddr_id() == DefaultAddressID){
						buttonView.setChecked(true);
					}else{
						return;
					}
				}
			}
		});
		if(bean.getDef_addr() == 1){//默认收货地址
			// Assigned before setChecked(true) so the listener sees its own id and returns, rather
			// than sending 909 again.
			DefaultAddressID = bean.getAddr_id();
			viewholder.addressDefaultCheckBox.setChecked(true);
			viewholder.addressDefaultHintText.setTextColor(0xffee3124);
		}else{
			viewholder.addressDefaultCheckBox.setChecked(false);
			viewholder.addressDefaultHintText.setTextColor(0xff646464);
		}
		
		String addr = bean.getAddr();
		// A string that Jackson cannot parse is shown as stored, and the notice appears when the
		// bean's province, city or region is empty.
		if(!isJSONValid(addr)){
			viewholder.consigneeAddressText.setText(bean.getAddr());//详细地址
			if(TextUtils.isEmpty(bean.getProvince())||TextUtils.isEmpty(bean.getCity())||TextUtils.isEmpty(bean.getRegion())){
				viewholder.statementText.setVisibility(View.VISIBLE);
			}else{
				viewholder.statementText.setVisibility(View.GONE);
			}
		}else{
			// Cleared first because a missing key makes getString throw and skips the later reads.
			// Example: {"address":"D"} keeps address "D" with the other three "", so the row shows
			// "D" and the notice is visible.
			address = province = city = region = "";
			try {
				JSONObject json=new JSONObject(addr);
				address = json.getString("address");
				province = json.getString("province");
				city = json.getString("city");
				region = json.getString("region");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// If any part is the text "null", only the street address is shown. Otherwise the
			// parts are joined, e.g. "A", "B", "C", "12 Rd" gives "ABC12 Rd".
			if("null".equals(province)||"null".equals(city)||"null".equals(region)){//不包含省市区
				viewholder.consigneeAddressText.setText(address);
			}else{
				viewholder.consigneeAddressText.setText(province+city+region+address);
			}
			
			// The notice is hidden only when all three parts are non-empty and none is "null".
			if(!TextUtils.isEmpty(province)&&!TextUtils.isEmpty(city)&&!TextUtils.isEmpty(region)&&!"null".equals(province)&&!"null".equals(city)&&!"null".equals(region)){
				viewholder.statementText.setVisibility(View.GONE);
			}else{
				viewholder.statementText.setVisibility(View.VISIBLE);
			}
		}
	
		viewholder.addressManageConsigneeText.setText(bean.getName());//姓名
		viewholder.addressManageConsigneePhoneText.setText(bean.getMobile());//收货人手机号码
		
		/**删除指定的地址**/
		viewholder.addressManageDelBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Task 910 reads AddressID.
				AddressID = list.get(position).getAddr_id();
				doHandlerTask(910);
			}
		});
		
			/**编辑地址**/
			viewholder.addressManageEditBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,AddressActivity.class);
					Bundle b=new Bundle();
					// The editor gets Type 1 and the bean inside the bundle "Data"; the cast
					// requires the bean to be Serializable.
					b.putInt("Type",1);
					b.putSerializable("AddressBean",(Serializable) list.get(position));
					intent.putExtra("Data",b);
					context.startActivity(intent);
				}
			});
			
		return convertView;
	}
	
	public class ViewHolder{
		public TextView addressManageConsigneeText;
		public TextView addressManageConsigneePhoneText;
		public TextView consigneeAddressText;
		public TextView addressDefaultHintText;
		public CheckBox addressDefaultCheckBox;
		public Button addressManageDelBtn;
		public Button addressManageEditBtn;
		public TextView statementText;
	}
	
	/**判断是否是合法的JSON串**/
	public boolean isJSONValid(String jsonInString) {
		try {
			final ObjectMapper mapper = new ObjectMapper();
	        mapper.readTree(jsonInString);
	        return true;
		} catch (IOException e) {
			return false;
		}
	}
     
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}
	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,Object... param) throws Exception {
		// Stays null for any task id other than 909 or 910.
		String str = null;
		NetAide.HttpArgs httpArgs=new NetAide.HttpArgs();
		
		if(909 == taskId){
//		addressId：地址编号
//		userCookieId：用户编号
			httpArgs.put("addressId",DefaultAddressID+"");
			// The user id comes from the preference key "user_id".
			httpArgs.put("userCookieId",PreferencesUtils.getString(context, "user_id"));
			str=NetAide.postJSONByPara(httpArgs,"updateDefaultAddress");
		}
		
		if(910 == taskId){
			httpArgs.put("userCookieId",PreferencesUtils.getString(context, "user_id"));
			httpArgs.put("addressId",AddressID+"");
			str=NetAide.postJSONByPara(httpArgs,"deleteDlyAddress");
		}
		
		return str;
	}

	@Override
	public void onAfterTask(int taskId,int num,boolean isShowDlg,Object result) {
		try{
			if(909== taskId){
				// The result is turned into a string first, so a null result becomes "null", fails
				// to parse and is caught. Only a status of 1 shows the toast.
				JSONObject json=new JSONObject(String.valueOf(result));
				//地址更新成功
				if(json.getDouble("status")==1){
					Utils.showToast((Activity) context, "设置成功");
				}
				
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// A separate try lets each task id's parse error be handled on its own.
		try{
			if(910== taskId){
				JSONObject json=new JSONObject(String.valueOf(result));
				//删除成功
				if(json.getDouble("status")==1){
					Utils.showToast((Activity) context, "删除成功");
					// After a successful delete, message 1 goes to the static UiHandler of
					// AddressManageActivity; this adapter's list is not changed here.
					Message message = new Message();
					message.what = 1;
					AddressManageActivity.UiHandler.sendMessage(message);
				}
				
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,Exception e) {
	}

	/**
	 * Each call builds a new task with this adapter as its listener and the id that onTask and
	 * onAfterTask branch on.
	 */
	public void doHandlerTask(int taskID){
		TAsyncTask task=new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	} 
}
