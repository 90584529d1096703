/*
 * Runs a phone credit exchange screen with three server tasks in sequence. Task 1308 loads the
 * denominations into list, which the grid shows. Tapping a denomination with a valid number stores
 * phone, marks that item and runs check 1309. If the check succeeds, a popup shows its data, and
 * the popup's confirm button runs recharge 1310, which opens ExchangeSuccessActvity when it
 * succeeds. phone and UiHandler are public static, so code outside the class can set phone and
 * post message 1 to copy it into the field, or post message 0 to close the screen.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.TelephoneFareAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.BuyCardRoot;
import com.ralverio.cn.svse.tongfang.entity.CheckFareRoot;
import com.ralverio.cn.svse.tongfang.entity.TelephoneFareBean;
import com.ralverio.cn.svse.tongfang.entity.TelephoneFareRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.TelephoneFarePopupWindow;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.utils.Verification;
import com.ralverio.cn.svse.tongfang.view.ClearEditText;
import com.ralverio.cn.svse.tongfang.view.CustomProgressDialog;
import com.ralverio.cn.svse.tongfang.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换话费
 *
 */
@SuppressLint("HandlerLeak")
public class PhoneFareActivity extends CommonBaseActivity {
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.telephoneFareGridView)
	public MyGridView telephoneFareGridView;
	@TAInjectView(id = R.id.rechargePhoneEditText)
	public ClearEditText rechargePhoneEditText;
	@TAInjectView(id = R.id.contactsRay)
	public RelativeLayout contactsRay;
	@TAInjectView(id = R.id.phoneFareRay)
	public RelativeLayout phoneFareRay;
	/**
	 * Written only after the field passes Verification.isMobileNumber on a grid tap; tasks 1309
	 * and 1310 send it as mobileNo.
	 */
	public static String phone;
	/**
	 * Null until initDataAfter creates it, and null again after onDestroy, so any poster must
	 * check for null.
	 */
	public  static  Handler UiHandler;
	private TelephoneFareRoot telephoneFareRoot;
	/**
	 * Taken from the tapped item's view tag; task 1309 sends its product id.
	 */
	private TelephoneFareBean telephoneFareBean;
	/**
	 * The adapter gets this same list object, so every change here needs notifyDataSetChanged to
	 * reach the grid.
	 */
	private List<TelephoneFareBean> list = new ArrayList<TelephoneFareBean>();
	private TelephoneFareAdapter telephoneFareAdapter;
	/**
	 * Holds the result of task 1309; task 1310 takes its product id and cardname from this result,
	 * not from telephoneFareBean.
	 */
	private CheckFareRoot checkFareRoot;
	private BuyCardRoot buyCardRoot;
	private TelephoneFarePopupWindow telephoneFarePopupWindow;
	private InputMethodManager inputMethodManager;

	@Override
	public int setLayoutId() {
		return R.layout.activity_phonefare;
	}

	@Override
	public void initView() {
		titleName.setText("兑换话费");
	}

	@Override
	public void initDataBefore() {
		//获取输入法管理器
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The adapter starts with the empty list so the grid exists before task 1308 fills it.
		telephoneFareAdapter = new TelephoneFareAdapter(this,list);
		telephoneFareGridView.setAdapter(telephoneFareAdapter);
		//获取话费充值面额
		doHandlerTask(1308);
	}

	@Override
	public void initDataAfter() {
		UiHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					PhoneFareActivity.this.finish();
					break;
				case 1:
					rechargePhoneEditText.setText(phone);
					// Setting the selection to text.length() puts the cursor after the last
					// character, so for an 11-digit number it sits at 11.
					CharSequence text = rechargePhoneEditText.getText(); 
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
					break;
				default:
					break;
				}
			}
		};

	}

	@Override
	public void onDestroy() {
		if (UiHandler != null) {
			// Passing null removes every pending message, so a queued case 1 cannot write to the
			// views of a destroyed activity.
			UiHandler.removeCallbacksAndMessages(null);
			UiHandler = null;
		}
		super.onDestroy();
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		telephoneFareGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// The bean comes from the view tag, while the selection loop below uses the
				// position index.
				telephoneFareBean = (TelephoneFareBean) itemView.findViewById(R.id.telephoneFareItemLay).getTag();
				// An empty field gives the "enter a number" toast and an invalid one gives the
				// "wrong number" toast; in both cases the selection and phone stay unchanged.
				if(rechargePhoneEditText.getText().toString().length()>0){
				if(Verification.isMobileNumber(rechargePhoneEditText.getText().toString())){
				phone = rechargePhoneEditText.getText().toString();	
				// Exactly one item ends up selected: for position 2 in a list of 4, only index 2
				// is true.
				for (int i = 0; i < list.size(); i++) {
					if(position == i){
						list.get(i).setDefaultSelect(true);
					}else{
						list.get(i).setDefaultSelect(false);
					}
				}
				telephoneFareAdapter.notifyDataSetChanged();
				// Any earlier loading dialog is dismissed before the new one is shown.
				CustomProgressDialog.dimiss();
				CustomProgressDialog.show(PhoneFareActivity.this, "加载中...", false, null);
				//校验手机号码
				doHandlerTask(1309);
				}else{
					Toast.makeText(PhoneFareActivity.this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
				}
				}else{
					Toast.makeText(PhoneFareActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		rechargePhoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the field clears every selection; other edits leave the selection as it
				// is.
				if(rechargePhoneEditText.getText().toString().length()==0){
					if(list != null){
						for (int i = 0; i < list.size(); i++) {
							list.get(i).setDefaultSelect(false);
						}
						telephoneFareAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		contactsRay.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params)
			throws Exception {
		String jsonStr = null;
		NetAide.HttpArgs args = new NetAide.HttpArgs();
		// Each branch makes one network call and returns the raw JSON; an unknown id returns null.
		if (taskId == 1308) {
			jsonStr = NetAide.getJsonByPara("billRechargeList");
			return jsonStr;
		}
		if(taskId ==1309){
			args.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			args.put("mobileNo", phone);
			// telephoneFareBean is set here because 1309 starts only from a grid tap.
			args.put("productId", String.valueOf(telephoneFareBean.getProduct_id()));
			jsonStr = NetAide.postJSONByPara(args, "checkMobileRecharge");
			return jsonStr;
		}
		if(taskId ==1310){
			args.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			// Depends on a successful 1309 having filled checkFareRoot.
			args.put("productId", String.valueOf(checkFareRoot.getData().getProductId()));
			args.put("mobileNo", phone);
			args.put("cardname", checkFareRoot.getData().getCardname());
			jsonStr = NetAide.postJSONByPara(args, "mobileRecharge");
			return jsonStr;
		}
		return jsonStr;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception error) {
		// Every failed task closes the dialog and shows one generic network toast.
		CustomProgressDialog.dimiss();
		Toast.makeText(PhoneFareActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleReturnImgBtn:
			finish();
			break;
		case R.id.contactsRay:
			startActivity(new Intent(this, SelectContactActivity.class));
			break;
		default:
			break;
		}
	}
	
	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		// Each result is kept in its own field for onAfterTaskAction, and an unknown id yields
		// null.
		JsonBaseBean bean = null;
		if(taskId == 1308){
			telephoneFareRoot = JsonUtils.getJsonBean(this, result, TelephoneFareRoot.class);
			bean = telephoneFareRoot;
		}else if(taskId == 1309){
			checkFareRoot = JsonUtils.getJsonBean(this, result, CheckFareRoot.class);
			bean = checkFareRoot; 
		}else if(taskId ==1310){
			buyCardRoot = JsonUtils.getJsonBean(this, result, BuyCardRoot.class);
			bean = buyCardRoot;
		}
		return bean;
	}
	
	@Override
	public void onAfterTaskAction(int taskId) {
		// Items are appended, not replaced, so running 1308 a second time would duplicate them; a
		// status other than 1 leaves the grid empty.
		if(taskId == 1308 && telephoneFareRoot.getStatus() == 1){
			for (int i = 0; i < telephoneFareRoot.getData().size(); i++) {
				list.add(telephoneFareRoot.getData().get(i));
			}
			telephoneFareAdapter.notifyDataSetChanged();
		}
		if(taskId == 1309){
			if(checkFareRoot.getStatus()== 1){
				CustomProgressDialog.dimiss();
				// The keyboard is hidden so it does not cover the popup anchored at the bottom.
				inputMethodManager.hideSoftInputFromWindow(telephoneFareGridView.getWindowToken(), 0);
				telephoneFarePopupWindow = new TelephoneFarePopupWindow(PhoneFareActivity.this, checkFareRoot.getData(), Click);
				telephoneFarePopupWindow.showAtLocation(phoneFareRay, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
			}else{
            CustomProgressDialog.dimiss();
			}
		}
		if(taskId ==1310){
			if(buyCardRoot.getStatus() == 1){
				CustomProgressDialog.dimiss();
				Intent intent = new Intent(this,ExchangeSuccessActvity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("buyCardRoot", buyCardRoot);
				intent.putExtras(bundle);
				startActivity(intent);
			}else{
				CustomProgressDialog.dimiss();
			}
		}
	}	
	/**
	 * Passed to the popup; only the confirm button is handled.
	 */
	View.OnClickListener Click = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirmFareBtn:
				telephoneFarePopupWindow.dismiss();
				// The dialog is shown only when a network is available, but 1310 is started either
				// way; a failure then goes through onTaskError.
				if (Utils.isNetworkAvailable(PhoneFareActivity.this)) {
					CustomProgressDialog.show(PhoneFareActivity.this, "加载中...",
							false, null);
				}
				//开始充值
				doHandlerTask(1310);
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	   // The repeat-count check makes a held back key finish only once; the method returns false
	   // in every case.
	   if(keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){  // 保证按一下响应一次,
		   this.finish(); 
	   } 
		return false; 
	}
	
	
}
