/*
 * Shows the signed-in user's shipping addresses and lets them add, edit, delete or choose a
 * default. Three numbered tasks keep the list in sync with the server: 800 loads it, 802 saves the
 * chosen default and 804 deletes an address. Each task passes through onBeforeTask, then onTask
 * for the HTTP call, then onAfterTaskGetBean to parse the reply and onAfterTaskAction to update
 * the list. The field currentInfoBean carries the address being acted on from a click or broadcast
 * into those tasks, so it must be set before 802 or 804 starts. A global edit flag, toggled by the
 * title's right button, decides whether tapping a row edits it or makes it default, and in select
 * mode the chosen address is returned to the caller.
 */
package com.ralverio.cn.svse.tongfang.mycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.NoDataJsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectBean;
import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;
import com.ralverio.cn.svse.tongfang.config.Global;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.mycenter.adapter.ConnectListAdapter;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.StringUtils;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.ListViewForScrollView1;

import java.util.List;

/**
 * 收货地址
 */
public class MyInfoConnectAddress extends CommonBaseActivity {

	@TAInjectView(id = R.id.my_info_address_add_bt)
	public Button my_info_address_add_bt;

	@TAInjectView(id = R.id.my_info_address_lv)
	public ListViewForScrollView1 my_info_address_lv;

	@TAInjectView(id = R.id.loading_ll)
	public LinearLayout loading_ll;

	/**
	 * Last parsed reply of task 800 or 802; its data list backs the adapter, and the whole bean is
	 * also handed to the add/edit screen.
	 */
	private ConnectBean connectBean;

	private List<ConnectDataInfoBean> connectInfoBeanList;
	private ConnectListAdapter connectListAdapter;
	
	/**
	 * Address that the next save (802) or delete (804) task acts on; set by row clicks, long
	 * clicks and broadcast handling.
	 */
	private ConnectDataInfoBean currentInfoBean;

	/**
	 * Row index and action code from the last address broadcast, read later by addressHandler.
	 */
	private int currentPosition;

	private AddressReceiver addressReceiver;

	// 新增或编辑
	private int request_code=1000;
	
	// 删除
	private int request_delete_code = 2000;

	private int clickType;

	/**
	 * True when the caller opened this screen to pick an address and get it back, rather than only
	 * to manage the list.
	 */
	private boolean isSelect = false;

	@Override
	public int setLayoutId() {
		return R.layout.my_info_connect_address;
	}

	@Override
	public void initView() {
		IntentFilter filter = new IntentFilter(
				"ADDRESS_BROADCAST_TAG");
		addressReceiver = new AddressReceiver();
		// On Android 13 and later the receiver is registered as not exported, so broadcasts from
		// other apps do not reach it; older releases lack this flags overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(addressReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(addressReceiver, filter);
		}
	}

	@Override
	public void initDataAfter() {
		// Loads the address list once the screen is set up.
		doHandlerTask(800);
	}

	@Override
	public void initDataBefore() {
		button_left.setVisibility(View.VISIBLE);
		titletext.setText("收货地址");
		isSelect = getIntent().getBooleanExtra(
				"MY_INFO_CONNECT_FLAG", false);
	}

	@Override
	public void setViewAction() {
		my_info_address_add_bt.setOnClickListener(this);
		my_info_address_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// In edit mode a tap opens the row for editing; otherwise the tap makes
						// that row the default address.
						if (Global.isMyInfoAddressEdit) {
							editAddress(position);
						} else {
							setDefaultAddress(position);
						}
					}
				});
		my_info_address_lv
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Remembers the row so that the delete task can send its addr_id once the
						// confirmation screen returns RESULT_OK.
						currentInfoBean=connectInfoBeanList.get(position);
						Utils.startActivityForResult(mContext, 
								MyInfoConnectAddressDelete.class, null,
								request_delete_code);
						return true;
					}
				});
		button_right.setOnClickListener(this);
	}

	/**
	 * Opens the add/edit screen filled with this row, the select flag and the whole parsed list;
	 * its result comes back to onActivityResult under request_code.
	 */
	protected void editAddress(int position) {
		Global.isMyInfoAddressEdit = true;
		currentInfoBean =connectInfoBeanList.get(position);
		Bundle bu = new Bundle();
		bu.putSerializable("MY_INFO_CONNECT_ADDRESS_INFO_BEAN",
				currentInfoBean);
		bu.putBoolean("MY_INFO_CONNECT_FLAG", isSelect);
		bu.putSerializable("BUNDLE_CONNECT_BEAN_LIST",
				connectBean);
		Utils.startActivityForResult(mContext,
				MyInfoConnectAddressNew.class, bu,
				request_code);
	}

	protected void setDefaultAddress(int position) {
		Global.isMyInfoAddressEdit = false;
		// Every row is cleared before the chosen one is marked, so exactly one row shows as
		// default in the local list.
		for (ConnectDataInfoBean infoBean : connectInfoBeanList) {
			infoBean.setDef_addr(0);
		}
		currentInfoBean =connectInfoBeanList.get(position);
		currentInfoBean.setDef_addr(1);
		connectListAdapter.notifyDataSetChanged();
		saveInfo();
		
		// 如果是选择地址模式，则直接返回所选收货地址
		if (isSelect) {
			Intent data=new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("BUNDLE_CONNECT_BEAN",
					currentInfoBean);
			data.putExtras(bundle);
			setResult(RESULT_OK, data);
			finish();
		}
	}

	/**
	 * Caches the chosen address through PreferencesUtils, then asks the server to store it as
	 * default.
	 */
	protected void saveInfo() {
		PreferencesUtils.saveAddressInfo(mContext, currentInfoBean);
		doHandlerTask(802);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		// The default save runs without the loading overlay, and showNetErrorMsg also suppresses
		// its network error message.
		if (taskId != 802) {
			loading_ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public Object onTask(int taskId, int num, boolean isshowDlg, Object... params)
			throws Exception {
		String result = null;
		NetAide.HttpArgs ha = new NetAide.HttpArgs();
		// All fields are sent as strings, so numeric ids are joined to an empty string; def_addr
		// is always 1 because this task only marks the default.
		if (taskId == 802) {
			ha.put("userCookieId", Utils.getUserId(mContext));
			ha.put("addr_id",""+currentInfoBean.getAddr_id());
			ha.put("addr", currentInfoBean.getAddr());
			ha.put("city", currentInfoBean.getCity());
			ha.put("city_id", ""+currentInfoBean.getCity_id());
			ha.put("def_addr", "1");
			ha.put("mobile", currentInfoBean.getMobile());
			ha.put("name", currentInfoBean.getName());
			ha.put("province", currentInfoBean.getProvince());
			ha.put("province_id", ""+currentInfoBean.getProvince_id());
			ha.put("region", currentInfoBean.getRegion());
			ha.put("region_id", ""+currentInfoBean.getRegion_id());
			ha.put("tel", currentInfoBean.getTel());
			ha.put("zip", currentInfoBean.getZip());
			result = NetAide.getJsonByPara(ha, "member/tran/saveAddress");
		} else if (taskId == 800) {
			ha.put("userCookieId", Utils.getUserId(mContext));
			result = NetAide.getJsonByPara(ha, "member/query/myAddress");
		} else if (taskId == 804) {
			ha.put("userCookieId", Utils.getUserId(mContext));
			ha.put("addr_id", ""+currentInfoBean.getAddr_id());
			result = NetAide.getJsonByPara(ha, "member/tran/deleteAddress");
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isshowDlg,
			Exception e) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_info_address_add_bt:
			Global.isMyInfoAddressEdit=false;
			// 跳转到新增地址
			Bundle bundle=new Bundle();
			bundle.putBoolean("MY_INFO_CONNECT_FLAG", isSelect);
			bundle.putSerializable("BUNDLE_CONNECT_BEAN_LIST", connectBean);
			bundle.putBoolean("BUNDLE_CONNECT_IS_BUTTON_IN", true);
			Utils.startActivityForResult(mContext, MyInfoConnectAddressNew.class, bundle, request_code);
			break;
		case R.id.button_right:
			if (Global.isMyInfoAddressEdit) {
				Global.isMyInfoAddressEdit = false;
			} else {
				Global.isMyInfoAddressEdit = true;
			}
			if (connectListAdapter != null)
				connectListAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		loading_ll.setVisibility(View.GONE);
		JsonBaseBean jsonBaseBean = null;
		if (taskId == 804) {
			jsonBaseBean = JsonUtils.getJsonBean(
					mContext, result, NoDataJsonBaseBean.class);
		} else if (taskId == 802
				|| taskId == 800) {
			// The query reply and the save reply are both parsed as ConnectBean and kept in
			// connectBean, so after a save the list is rebuilt from the save reply's data.
			jsonBaseBean = connectBean = JsonUtils.getJsonBean(mContext, result,
					ConnectBean.class);
		}
		return jsonBaseBean;
	}

	@Override
	public boolean showNetErrorMsg(int taskId) {
		return taskId == 802 ? false : true;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if (taskId == 802
				|| taskId == 800) {
			// A new adapter replaces the old one, so the list shows exactly the data of the latest
			// reply.
			connectInfoBeanList=connectBean.getData();
			connectListAdapter = new ConnectListAdapter(mContext,
					connectInfoBeanList, isSelect);
			my_info_address_lv.setAdapter(connectListAdapter);
		} else if (taskId == 804) {
			ToastUtil.showShortToast(mContext, "删除成功~");
			// Drops the deleted row from the local list instead of reloading it from the server.
			connectInfoBeanList.remove(currentInfoBean);
			connectListAdapter.notifyDataSetChanged();
			checkIsDefault();
		}
	}

	/**
	 * If the deleted address is the one cached as default (ids compared as integers), the cached
	 * default fields are wiped; an empty stored id skips the check.
	 */
	protected void checkIsDefault() {
		String currentAddrId = PreferencesUtils.getString(mContext, "DEFAULT_CONNECT_ADDR_ID");
		if(!StringUtils.isEmpty(currentAddrId)){
			if(Integer.valueOf(currentAddrId).intValue()==currentInfoBean.getAddr_id()){
				clearInfo();
			}
		}
	}
	
	protected void clearInfo(){
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_NAME", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_PHONE", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_ADDR", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_ADDR_ID", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_CITY", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_CITY_ID", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_PROVINCE", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_PROVINCE_ID", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_REGION", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_REGION_ID", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_TEL", "");
		PreferencesUtils.putString(mContext, "DEFAULT_CONNECT_ZIP", "");
	}

	/**
	 * Lets other parts of the app request a row action by broadcasting a position and an action
	 * code; the action itself is handed to addressHandler.
	 */
	public class AddressReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context mContext, Intent intent) {
			if ("ADDRESS_BROADCAST_TAG".equals(intent.getAction())) {
				currentPosition = intent.getIntExtra(
						"MY_INFO_CONNECT_ADDRESS_POSITION", 0);
				// Defaults to -1 when the extra is missing; the handler acts only on a value equal
				// to a ClickType constant.
				clickType = intent.getIntExtra(
						"MY_INFO_CONNECT_ADDRESS_POSITION_SETDEFAULT",-1);
				addressHandler.sendEmptyMessage(0);
			}
		}
	}

	private Handler addressHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Ignores broadcasts that arrive before the list has loaded or that name a row
				// outside it, for example position 3 when only 3 rows exist.
				if (connectInfoBeanList == null || currentPosition < 0
						|| currentPosition >= connectInfoBeanList.size()) {
					break;
				}
				if (clickType == ClickType.defaultType) {
					setDefaultAddress(currentPosition);
				} else if (clickType == ClickType.clickType) {
					editAddress(currentPosition);
				} else if(clickType==ClickType.longClickType){
					currentInfoBean=connectInfoBeanList.get(currentPosition);
					Utils.startActivityForResult(mContext, 
							MyInfoConnectAddressDelete.class, null,
							request_delete_code);
				}
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In select mode the add/edit screen's result intent is passed straight back to this
		// screen's caller; otherwise the list is reloaded.
		if(resultCode==RESULT_OK&&requestCode==request_code){
			if (isSelect) {
				setResult(RESULT_OK, data);
				finish();
			} else {
				doHandlerTask(800);
			}
		} else if(resultCode==RESULT_OK&&requestCode==request_delete_code){
			// RESULT_OK from the confirmation screen starts the delete of the address stored at
			// the long click.
			doHandlerTask(804);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared edit flag so the next visit starts in set-default mode; any exception
		// from unregistering is ignored.
		Global.isMyInfoAddressEdit = false;
		if (addressReceiver != null) {
			try {
				mContext.unregisterReceiver(addressReceiver);
			} catch (Exception e) {
			}
		}
	}
}
