/*
 * Lists the user's delivery addresses and opens AddressActivity to add a new one. initDataBefore
 * creates the static UiHandler and calls doHandlerTask(913). onTask posts the stored user_id to
 * getMyDlyAddressList, and onAfterTaskGetBean parses the reply into myDlyAddressRoot.
 * onAfterTaskAction then builds a fresh AddressManageAdapter from that root. Posting message 1 to
 * UiHandler repeats the whole load.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.AddressManageAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.MyDlyAddressBean;
import com.ralverio.cn.svse.tongfang.entity.MyDlyAddressRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理：列表里设默认、删除、编辑由 AddressManageAdapter 处理，新增和编辑进入 AddressActivity
 */
public class AddressManageActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.addressManageList)
	public ListView addressManageList;
	@TAInjectView(id = R.id.addressManageHintText)
	public TextView addressManageHintText;
	@TAInjectView(id = R.id.addAddressBtn)
	public Button addAddressBtn;

	/**
	 * Written by onAfterTaskGetBean and read by onAfterTaskAction for the same reply.
	 */
	private MyDlyAddressRoot myDlyAddressRoot;

	/**
	 * 地址保存或删除后收到消息 1，重新加载列表
	 */
	public static Handler UiHandler;

	@Override
	public int setLayoutId() {
		return R.layout.activity_addressmanage;
	}

	@Override
	public void initView() {
		titleName.setText("收货地址");
		// The hint shows whenever the adapter has no rows, including the empty list used when the
		// data is null.
		addressManageList.setEmptyView(addressManageHintText);
	}

	@Override
	public void initDataBefore() {
		// Recreated on every initDataBefore, replacing any handler that an earlier instance left
		// in the static field.
		UiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Messages with any other what value are ignored.
				if (msg.what == 1) {
					doHandlerTask(913);
				}
			}
		};
		doHandlerTask(913);
	}

	@Override
	public void initDataAfter() {
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		addAddressBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.addAddressBtn) {
			// Type 0 为新增，保存后通知本页
			Intent intent = new Intent(this, AddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("Type", 0);
			intent.putExtra("Data", bundle);
			startActivity(intent);
		} else {
			// Any other registered click comes from the back button and closes the page.
			finish();
		}
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		// The task id is not checked, because this page issues only one kind of request.
		httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
		return NetAide.postJSONByPara(httpArgs, "getMyDlyAddressList");
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		myDlyAddressRoot = JsonUtils.getJsonBean(this, json, MyDlyAddressRoot.class);
		return myDlyAddressRoot;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		// 没有地址时放空列表，显示空提示
		List<MyDlyAddressBean> list = myDlyAddressRoot.getData();
		addressManageList.setAdapter(new AddressManageAdapter(this, list != null ? list : new ArrayList<MyDlyAddressBean>()));
	}
}
