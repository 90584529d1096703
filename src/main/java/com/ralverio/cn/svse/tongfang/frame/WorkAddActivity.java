/*
 * Lists addresses for the user to pick from, either work addresses or personal delivery addresses,
 * depending on the "Type" extra (0 and 1 request list 906, 2 requests list 913). onTask,
 * onAfterTaskGetBean and onAfterTaskAction each branch on the same task id, which chooses the
 * request, the JSON type parsed and the adapter shown. Tapping a row saves its id and text into
 * preferences, sends a message to the screen that asked (UserInfoActivity for Type 0,
 * ConfirmOrderActivity for 1 and 2), and closes this screen. Other screens can ask for a reload
 * through the static UiHandler.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.DlyAddSelectAdapter;
import com.ralverio.cn.svse.tongfang.adapter.WorkAddSelectAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.DlyAddressRoot;
import com.ralverio.cn.svse.tongfang.entity.WorkAddRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

public class WorkAddActivity extends CommonBaseActivity{
	// 工作地址列表
	@TAInjectView(id = R.id.workAddSelectList)
	public ListView workAddSelectList;

	// 添加地址按钮视图
	@TAInjectView(id = R.id.addPersonalAddressBtnLay)
	public LinearLayout addPersonalAddressBtnLay;
	private WorkAddRoot workAddRoot;
	private WorkAddSelectAdapter workAddSelectAdapter;
	private DlyAddressRoot dlyAddressRoot;
	private DlyAddSelectAdapter dlyAddSelectAdapter;
	/**
	 * Static so other screens can post to it; messages 0 and 1 reload the work list and 2 reloads
	 * the delivery list.
	 */
	public static Handler UiHandler;

	// 标题
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	// 标题返回按钮
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;

	/**
	 * Holds the add-address button; it is hidden for Types 0 and 1, so only the delivery list
	 * offers adding.
	 */
	@TAInjectView(id = R.id.addPersonalAddressRay)
	public LinearLayout addPersonalAddressRay;
	// 页面标识
	private int Type;
	@Override
	public int setLayoutId() {
		return R.layout.workadd_activity;
	}

	@Override
	public void initView() {
		titleName.setText("地址选择");
		// 页面之间协调器
		UiHandler = new Handler() {
			// Maps a message code to the list request to repeat, e.g. after an address is added
			// elsewhere.
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					doHandlerTask(906);
					break;
				case 1:
					doHandlerTask(906);
					break;
				case 2:
					doHandlerTask(913);
					break;
				default:
					break;
				}
			}

			
		};	}


	@Override
	public void initDataBefore() {
		Bundle bundle = getIntent().getExtras();
		
		// Without a default, a missing "Type" reads as 0 and the work list for the profile screen
		// is used.
		Type = bundle.getInt("Type");
		switch (Type) {
		case 0:
			addPersonalAddressRay.setVisibility(View.GONE);
			doHandlerTask(906);
			break;

		case 1:
			addPersonalAddressRay.setVisibility(View.GONE);
			doHandlerTask(906);
			break;
		case 2:
			doHandlerTask(913);

			break;

		default:
			break;
		}
	}

	@Override
	public void initDataAfter() {
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		workAddSelectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (Type == 0) {
					// The row's id and name come from tags on the row's views; the id tag must
					// parse as an int or the tap throws.
					int UserWorkAddrID = Integer.parseInt(view.findViewById(R.id.workAddSelectRay).getTag()
							.toString());
					String WorkAddName = view.findViewById(R.id.workAddSelectText).getTag().toString();
					PreferencesUtils.putString(WorkAddActivity.this, "UserWorkAddrID",
							String.valueOf(UserWorkAddrID));
					PreferencesUtils.putString(WorkAddActivity.this, "WorkAddName", WorkAddName);
					Message msg = new Message();
					msg.what = 1;
					// Message 1 tells UserInfoActivity that the saved work address has changed.
					UserInfoActivity.UiHandler.sendMessage(msg);
					
				} else {

					switch (Type) {
					case 1:
						int UserWorkAddrID = Integer.parseInt(view.findViewById(R.id.workAddSelectRay).getTag()
								.toString());
						String WorkAddName = view.findViewById(R.id.workAddSelectText).getTag().toString();
						PreferencesUtils.putString(WorkAddActivity.this, "UserWorkAddrID",
								String.valueOf(UserWorkAddrID));
						PreferencesUtils.putString(WorkAddActivity.this, "WorkAddName", WorkAddName);
						Message msg = new Message();
						msg.what = 1;
						ConfirmOrderActivity.UiHandler.sendMessage(msg);
						break;
					case 2:
						
						// Delivery rows carry four tags: id, address, consignee name and phone,
						// each stored under its own preference key.
						int DlyAddrID = Integer.parseInt(view.findViewById(R.id.dlyAddressLay).getTag().toString());
						String DlyAddName = view.findViewById(R.id.dlyShippingAddress).getTag().toString();
						String Consignee = view.findViewById(R.id.dlyAddressConsigneeName).getTag().toString();
						String phone = view.findViewById(R.id.dlyAddressConsigneePhone).getTag().toString();
						PreferencesUtils.putString(WorkAddActivity.this, "UserDlyAddrID",
								String.valueOf(DlyAddrID));
						PreferencesUtils.putString(WorkAddActivity.this, "DlyAddName", DlyAddName);
						PreferencesUtils.putString(WorkAddActivity.this, "Consignee", Consignee);
						PreferencesUtils.putString(WorkAddActivity.this, "Dly_Phone", phone);
						
						Message message = new Message();
						message.what = 2;
						// Message 2 tells ConfirmOrderActivity to read the delivery address keys
						// rather than the work address keys.
						ConfirmOrderActivity.UiHandler.sendMessage(message);
						break;
					

					default:
						break;
					}
				}

					// The screen closes after any tap, even for a Type with no matching branch.
					finish();

			}
		});
		addPersonalAddressBtnLay.setOnClickListener(this);

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String output = null;
		NetAide.HttpArgs paras = new NetAide.HttpArgs();
		if (906 == taskId) {
			paras.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			output = NetAide.postJSONByPara(paras, "getWorkAddressList");
		}
		if(908==taskId){
			paras.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			output = NetAide.postJSONByPara(paras, "getMyDlyAddressList");
		}
		if(913==taskId){
			paras.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			output = NetAide.postJSONByPara(paras, "getMyDlyAddressList");
		}
		return output;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleReturnImgBtn:
			finish();
			break;
		case R.id.addPersonalAddressBtnLay:
			// Opens the address editor with Type 2, and passes this screen's own Type as "Data",
			// so the editor knows which list asked.
			Intent intent = new Intent(WorkAddActivity.this, AddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("Type", 2);
			bundle.putInt("Data", Type);
			intent.putExtra("Data", bundle);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String output, int taskId) {
		JsonBaseBean jsonBaseBean=null;
		if (906 == taskId) {
		
				workAddRoot = JsonUtils.getJsonBean(this, output, WorkAddRoot.class);
				jsonBaseBean = workAddRoot;

		}
		if (908 == taskId) {
			
			dlyAddressRoot = JsonUtils.getJsonBean(this, output, DlyAddressRoot.class);
			jsonBaseBean = dlyAddressRoot;
			
		}
		if (913 == taskId) {
			
			dlyAddressRoot = JsonUtils.getJsonBean(this, output, DlyAddressRoot.class);
			jsonBaseBean = dlyAddressRoot;
			
		}
		return jsonBaseBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		// The work list uses WorkAddSelectAdapter; both delivery ids put DlyAddSelectAdapter on
		// the same ListView.
		if (906 == taskId) {
			workAddSelectAdapter = new WorkAddSelectAdapter(WorkAddActivity.this, workAddRoot.getData());
			workAddSelectList.setAdapter(workAddSelectAdapter);

		}
		if (908 == taskId) {
			
			dlyAddSelectAdapter = new DlyAddSelectAdapter(WorkAddActivity.this, dlyAddressRoot.getData());
			workAddSelectList.setAdapter(dlyAddSelectAdapter);
			
		}
		if (913 == taskId) {
			dlyAddSelectAdapter = new DlyAddSelectAdapter(WorkAddActivity.this, dlyAddressRoot.getData());
			workAddSelectList.setAdapter(dlyAddSelectAdapter);
			
		}
		
	}
	/**
	 * 
	 * 键盘按下处理触发方法 return boolean
	 * 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the screen; false is returned in every case, so the key event
		// is never marked as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& (event.getRepeatCount() == 0)) {

			finish();

			return false;
		}
		return false;

	}


}
