/*
 * Shows the tracking history of one waybill. initDataBefore takes the waybill number, courier
 * code, order number and creation time from the intent extras and starts task 804. onTask posts
 * them with the stored user id to "getOrderTraceList". onAfterTaskGetBean parses the reply into a
 * LogisticsRoot. onAfterTaskAction then shows either the courier and the trace list or a hint,
 * depending on the returned state.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.LogisticsAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.LogisticsItemBean;
import com.ralverio.cn.svse.tongfang.entity.LogisticsRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.view.CustomNodeListView;

import java.util.ArrayList;
import java.util.List;

/**
 *	显示物流
 * @packetName com.ralverio.cn.svse.tongfang.frame
 */
public class ShowLogisticsActivity extends CommonBaseActivity{
	
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	
	@TAInjectView(id = R.id.cListView)
	public CustomNodeListView cListView;

	@TAInjectView(id = R.id.logisticsCompanyText)
	public TextView logisticsCompanyText;
	
	@TAInjectView(id = R.id.logisticsNumber)
	public TextView logisticsNumber;
	
	@TAInjectView(id = R.id.logisticsNo)
	public TextView logisticsNo;
	
	@TAInjectView(id = R.id.logisticsPhoneText)
	public TextView logisticsPhoneText;
	
	@TAInjectView(id = R.id.logisticsCreateTime)
	public TextView logisticsCreateTime;
	
	@TAInjectView(id = R.id.logisticsHintText)
	public TextView logisticsHintText;
	
	@TAInjectView(id = R.id.logisticsLayHint)
	public LinearLayout logisticsLayHint;
	
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	
	private LogisticsAdapter logisticsAdapter;
	
	private List<LogisticsItemBean>list = new ArrayList<LogisticsItemBean>();
	
	private LogisticsRoot logisticsRoot;
	
	private String shipCompanyCode;
	
	private String waybillNum;
	
	private String orderSn;
	
	private String createTime;

	@Override
	public int setLayoutId() {
		return R.layout.activity_logistics;
	}

	/**
	 * Shows the values that initDataBefore stores from the intent extras.
	 */
	@Override
	public void initView() {
		titleName.setText("物流信息");
		logisticsNumber.setText(orderSn);
		logisticsCreateTime.setText(DateFormat.date(createTime));
		logisticsNo.setText(waybillNum);
	}

	@Override
	public void initDataBefore() {
		Bundle bundle = getIntent().getExtras();
		this.waybillNum = bundle.getString("waybillNum");
		this.shipCompanyCode = bundle.getString("shipCompanyCode");
		this.orderSn = bundle.getString("orderSn");
		// The time arrives as an int and is kept as a string for DateFormat.date; a missing key
		// gives 0, so "0".
		this.createTime = bundle.getInt("createTime")+"";
		// 804 is the task id that onTask, onAfterTaskGetBean and onAfterTaskAction each check for.
		doHandlerTask(804);
	}

	@Override
	public void initDataAfter() {
		
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,Object... objects) throws Exception {
		String jsonString = null;
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if(804==taskId){
			// The user id comes from the "user_id" preference; the two waybill values come from
			// the intent.
			httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));//当前用户Id
			httpArgs.put("waybillNum", waybillNum);//运单号码
			httpArgs.put("shipCompanyCode", shipCompanyCode);//快递公司编码
			jsonString = NetAide.postJSONByPara(httpArgs, "getOrderTraceList");
		}
		// Stays null for any task id other than 804.
		return jsonString;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,Exception e) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleReturnImgBtn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String jsonData, int taskId) {
		JsonBaseBean jbaseBean = null;
		if(804==taskId){
			// Kept in a field because onAfterTaskAction reads the parsed data later.
			logisticsRoot = JsonUtils.getJsonBean(this, jsonData, LogisticsRoot.class);
			jbaseBean = logisticsRoot;
		}
		return jbaseBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		if(804==taskId){
			// The state string must be numeric, or parseInt throws; states 2 and 3 show the
			// courier and the traces.
			if(Integer.parseInt(logisticsRoot.getData().getState())==2||Integer.parseInt(logisticsRoot.getData().getState())==3){
				logisticsCompanyText.setText(logisticsRoot.getData().getCompanyName());
				logisticsPhoneText.setText(logisticsRoot.getData().getCompanyPhone());
				// Copies the traces in reverse, so the last entry of the server list is listed
				// first.
				for (int i = logisticsRoot.getData().getTracesList().size()-1; i >=0; i--) {
					list.add(logisticsRoot.getData().getTracesList().get(i));
				}
				logisticsAdapter = new LogisticsAdapter(this, list);
				cListView.setAdapter(logisticsAdapter);
			}else{
				// The hint replaces the list; -1 means no waybill data, and 4 and 5 both mark a
				// problem shipment.
				logisticsLayHint.setVisibility(View.VISIBLE);
				switch (Integer.parseInt(logisticsRoot.getData().getState())) {
				case -1:
					logisticsHintText.setText("暂无运单信息");
					break;
				case 4:
					logisticsHintText.setText("此单号为问题件");
					break;
				case 5:
					logisticsHintText.setText("此单号为问题件");
					break;
				// Any other state shows the hint layout with the text it already has.
				default:
					break;
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//是否触发按键为back键      
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			// Repeat count 0 finishes only on the first back press, not on auto-repeat.
			finish();
		}
		// Returns false for every key without calling the superclass handler.
		return false;
	}
}
