/*
 * Lets the user pick an invoice type and, for an invoiced type, a personal or company title, then
 * stores the choice in the "Receipt" SharedPreferences. initDataBefore creates the tag layout and
 * starts task 1200. onTask fetches the type list as JSON, onAfterTaskGetBean parses it into
 * recriptRoot, and onAfterTaskAction builds the tags, fills the two lookup maps and restores the
 * last saved choice. The listeners from setViewAction show or hide the form and enable the confirm
 * button as fields change. Confirming or pressing return calls ConfirmOrderActivity.UiHandler with
 * message 3 and finishes.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.ReceiptTagAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.ReceiptTypeItemBean;
import com.ralverio.cn.svse.tongfang.entity.RecriptRoot;
import com.ralverio.cn.svse.tongfang.flowtag.FlowTagLayout;
import com.ralverio.cn.svse.tongfang.flowtag.OnTagSelectListener;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发票信息
 */
public class ReceiptActivity extends CommonBaseActivity {

	/* UI */
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.receiptExplainBtn)
	public Button receiptExplainBtn;
	@TAInjectView(id = R.id.receiptTypeTagLay)
	public LinearLayout receiptTypeTagLay;

	@TAInjectView(id = R.id.receiptInfoLay)
	public LinearLayout receiptInfoLay;
	@TAInjectView(id = R.id.personalCheckBox)
	public CheckBox personalCheckBox;
	@TAInjectView(id = R.id.companyCheckBox)
	public CheckBox companyCheckBox;

	@TAInjectView(id = R.id.receiptTitleEdLay)
	public LinearLayout receiptTitleEdLay;
	@TAInjectView(id = R.id.invoiceTitleEditText)
	public ClearEditText invoiceTitleEditText;

	@TAInjectView(id = R.id.IdentifyNumberLay)
	public LinearLayout IdentifyNumberLay;
	@TAInjectView(id = R.id.invoiceIdentifyNumberEditText)
	public ClearEditText invoiceIdentifyNumberEditText;

	@TAInjectView(id = R.id.receiptConfirmBtn)
	public Button receiptConfirmBtn;

	private ReceiptTagAdapter<String> receiptTagAdapter;
	private FlowTagLayout tagLayout;
	/**
	 * Both maps are keyed by tag title and filled in onAfterTaskAction. ReceiptMap holds each
	 * type's typevalue and ReceiptStatus holds its typevalid as a string. The tag listener parses
	 * both as ints, so every selectable title must be present in them.
	 */
	private Map<String, String> ReceiptMap = new HashMap<String, String>();
	private Map<String, String> ReceiptStatus = new HashMap<String, String>();
	/**
	 * These values are written to preferences on confirm. InvoiceTitleID is "0" for personal and
	 * "1" for company, and it decides which fields confirm requires.
	 */
	private String ReceiptTypeID, ReceiptTypeName, InvoiceTitleID;
	// 发票实体类
	private RecriptRoot recriptRoot;

	@Override
	public int setLayoutId() {
		return R.layout.activity_receipt;
	}

	@Override
	public void initView() {
		titleName.setText("发票信息");
		receiptExplainBtn.setVisibility(View.VISIBLE);
		personalCheckBox.setChecked(true);
		InvoiceTitleID = "0";
		IdentifyNumberLay.setVisibility(View.GONE);

	}

	@Override
	public void initDataBefore() {
		// tagLayout must exist before setViewAction attaches its select listener. It is added to
		// receiptTypeTagLay only after the task result arrives.
		tagLayout = new FlowTagLayout(this);
		doHandlerTask(1200);
	}

	@Override
	public void initDataAfter() {
		;
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		receiptExplainBtn.setOnClickListener(this);

		// 标签点击事件
		tagLayout.setOnTagSelectListener(new OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
				// Joins the titles of the selected positions. In single-check mode this is at most
				// one title, and an empty string means nothing is selected.
				StringBuilder sb = new StringBuilder();
				for (int i : selectedList) {
					sb.append(parent.getAdapter().getItem(i));
				}
				invoiceTitleEditText.setText("");
				if (!sb.toString().equals("")) {
					// typevalid 0 hides the form and the confirm button. With typevalid 1, a
					// nonzero typevalue opens the form with confirm disabled until the watchers
					// enable it. A typevalue of 0 saves the no-invoice defaults at once and hides
					// the form, so no confirm press is needed. Other typevalid values leave the
					// layout as it was.
					switch (Integer.parseInt(ReceiptStatus.get(sb.toString()))) {
					case 0:
						receiptInfoLay.setVisibility(View.GONE);
						receiptTitleEdLay.setVisibility(View.GONE);
						receiptConfirmBtn.setBackgroundResource(R.drawable.btn_bg);
						receiptConfirmBtn.setTextColor(0xffffffff);
						receiptConfirmBtn.setVisibility(View.GONE);
						break;
					case 1:
						if (Integer.parseInt(ReceiptMap.get(sb.toString())) != 0) {
							receiptInfoLay.setVisibility(View.VISIBLE);
							receiptTitleEdLay.setVisibility(View.VISIBLE);
							receiptConfirmBtn.setBackgroundResource(R.drawable.gray_btn);
							receiptConfirmBtn.setTextColor(0xff646464);
							receiptConfirmBtn.setVisibility(View.VISIBLE);
							ReceiptTypeID = ReceiptMap.get(sb.toString());
							ReceiptTypeName = sb.toString();
							receiptConfirmBtn.setEnabled(false);
						} else {
							// Writes type 0 with a personal title and an empty identify number
							// directly, overwriting any earlier saved title.
							SharedPreferences share = getSharedPreferences("Receipt", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = share.edit();
							editor.putString("ReceiptTypeID", "0");
							editor.putString("ReceiptTypeName", "不开发票");
							editor.putString("InvoiceTitleID", "0");
							editor.putString("InvoiceTitleName", "个人");
							editor.putString("IdentifyNumber", "");
							editor.commit();
							receiptInfoLay.setVisibility(View.GONE);
							receiptTitleEdLay.setVisibility(View.GONE);
							receiptConfirmBtn.setBackgroundResource(R.drawable.btn_bg);
							receiptConfirmBtn.setTextColor(0xffffffff);
							receiptConfirmBtn.setVisibility(View.GONE);
						}
						break;
					}
				} else {
					receiptInfoLay.setVisibility(View.GONE);
					receiptTitleEdLay.setVisibility(View.GONE);
					receiptConfirmBtn.setBackgroundResource(R.drawable.btn_bg);
					receiptConfirmBtn.setTextColor(0xffffffff);
					receiptConfirmBtn.setVisibility(View.GONE);
				}

			}
		});

		// 单位，个人点击事件
		personalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The two boxes stay mutually exclusive. For example, checking company sets
				// personal to false, and personal's listener sets company to true again; company
				// is already checked, so CompoundButton fires no further callback. Both listeners
				// clear the title, and the title watcher then disables confirm.
				if (isChecked) {
					InvoiceTitleID = "0";
					invoiceTitleEditText.setHint("请填写“个人”或姓名");
					IdentifyNumberLay.setVisibility(View.GONE);
				}
				invoiceTitleEditText.setText("");
				companyCheckBox.setChecked(!isChecked);
			}
		});
		companyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					InvoiceTitleID = "1";
					IdentifyNumberLay.setVisibility(View.VISIBLE);
					// Clearing the number when switching to company runs the number watcher, which
					// greys out confirm.
					invoiceIdentifyNumberEditText.setText(null);
					invoiceTitleEditText.setHint("请填写单位名称");
				}
				invoiceTitleEditText.setText("");
				personalCheckBox.setChecked(!isChecked);
			}
		});

		invoiceTitleEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For company titles ("1") the title enables confirm only when an identify number
				// is also filled.
				if (invoiceTitleEditText.getText().toString().length() > 0) {
					if (InvoiceTitleID.equals("0") || invoiceIdentifyNumberEditText.getText().toString().length() > 0) {
						receiptConfirmBtn.setBackgroundResource(R.drawable.btn_bg);
						receiptConfirmBtn.setTextColor(0xffffffff);
						receiptConfirmBtn.setEnabled(true);
					}
				} else {
					receiptConfirmBtn.setBackgroundResource(R.drawable.gray_btn);
					receiptConfirmBtn.setTextColor(0xff646464);
					receiptConfirmBtn.setEnabled(false);
				}
			}
		});
		invoiceIdentifyNumberEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A number typed before any title is rejected. The keyboard is toggled away, a
				// toast asks for the title, and the number is cleared; clearing re-runs this
				// watcher with empty text, which disables confirm.
				if (invoiceIdentifyNumberEditText.getText().toString().length() > 0) {
					if (invoiceTitleEditText.getText().toString().length() > 0) {
						receiptConfirmBtn.setBackgroundResource(R.drawable.btn_bg);
						receiptConfirmBtn.setTextColor(0xffffffff);
						receiptConfirmBtn.setEnabled(true);
					} else {

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						Utils.showToast(ReceiptActivity.this, "请填写单位名称");
						invoiceIdentifyNumberEditText.setText(null);
					}
				} else {
					receiptConfirmBtn.setBackgroundResource(R.drawable.gray_btn);
					receiptConfirmBtn.setTextColor(0xff646464);
					receiptConfirmBtn.setEnabled(false);
				}
			}
		});

		receiptConfirmBtn.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		;
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... param) throws Exception {
		// Only task 1200 does work; any other id returns null.
		String res = null;
		if (1200 == taskId) {
			// 获取发票类型
			res = NetAide.getJsonByPara("getReceiptTypeInfo");
		}
		return res;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		;
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String strJsonData, int taskId) {
		if (1200 == taskId) {
			// 解析json数据
			recriptRoot = JsonUtils.getJsonBean(this, strJsonData, RecriptRoot.class);
			return recriptRoot;
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onAfterTaskAction(int taskId) {

		if (1200 == taskId) {
			receiptTagAdapter = new ReceiptTagAdapter<String>(this);
			tagLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 单选模式
			tagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
			SharedPreferences sharedPreferences = getSharedPreferences("Receipt", Context.MODE_PRIVATE);
			// Restores the last saved type, defaulting to 0. ReceiptTypeID and ReceiptTypeName are
			// preset so that confirming without reselecting saves the same type. Types 0 and 1
			// pass 1 and 2 to setSelectCode, and type 1 also reopens the form. Other stored ids
			// set no code.
			int TypeId = Integer.parseInt(sharedPreferences.getString("ReceiptTypeID", "0"));
			ReceiptTypeID = String.valueOf(TypeId);
			ReceiptTypeName = sharedPreferences.getString("ReceiptTypeName", "不开发票");
			switch (TypeId) {
			case 0:
				
			  tagLayout.setSelectCode(1);
				break;
			case 1:
				
			  tagLayout.setSelectCode(2);	
			    receiptInfoLay.setVisibility(View.VISIBLE);
				receiptTitleEdLay.setVisibility(View.VISIBLE);
				receiptConfirmBtn.setBackgroundResource(R.drawable.gray_btn);
				receiptConfirmBtn.setTextColor(0xff646464);
				receiptConfirmBtn.setVisibility(View.VISIBLE);
				switch (Integer.parseInt(sharedPreferences.getString("InvoiceTitleID", "0"))) {
				case 0:
					InvoiceTitleID = String.valueOf(0);
					// Checking a box fires its listener, which clears the title (and for company
					// also the number). That is why the saved texts are restored only after this
					// switch.
					personalCheckBox.setChecked(true);
					break;
				case 1:
					InvoiceTitleID = String.valueOf(1);
					companyCheckBox.setChecked(true);
					break;
				}
				invoiceTitleEditText.setText(sharedPreferences.getString("InvoiceTitleName", null));
				invoiceIdentifyNumberEditText.setText(sharedPreferences.getString("IdentifyNumber", null));
				break;
			}
			// The adapter is attached before it has data. onlyAddAll at the end supplies the
			// titles together with ReceiptStatus.
			tagLayout.setAdapter(receiptTagAdapter);
			receiptTypeTagLay.addView(tagLayout);
			List<String> dataSource = new ArrayList<String>();
			for (int i = 0; i < recriptRoot.getData().getReceiptType().size(); i++) {
				ReceiptTypeItemBean receiptTypeItemBean = recriptRoot.getData().getReceiptType().get(i);
				dataSource.add(receiptTypeItemBean.getTypetitle());
				// A duplicate title overwrites the earlier entry in both maps, while dataSource
				// keeps every occurrence.
				ReceiptMap.put(receiptTypeItemBean.getTypetitle(), receiptTypeItemBean.getTypevalue());
				ReceiptStatus.put(receiptTypeItemBean.getTypetitle(), String.valueOf(receiptTypeItemBean.getTypevalid()));
			}

			receiptTagAdapter.onlyAddAll(dataSource, ReceiptStatus);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.titleReturnImgBtn:
			// handleMessage is called directly rather than posted, so it runs on this thread
			// before finish.
			Message msg = new Message();
			msg.what = 3;
			ConfirmOrderActivity.UiHandler.handleMessage(msg);
			finish();
			break;

		case R.id.receiptConfirmBtn:
			// 存储
			SharedPreferences share = getSharedPreferences("Receipt", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("ReceiptTypeID", ReceiptTypeID);
			editor.putString("ReceiptTypeName", ReceiptTypeName);
			editor.putString("InvoiceTitleID", InvoiceTitleID);
			switch (Integer.parseInt(InvoiceTitleID)) {
			// A personal title needs only a non-empty title. IdentifyNumber is not written in that
			// case, so any previously stored number stays in preferences. A company title needs
			// both a title and a number.
			case 0:
				if (invoiceTitleEditText.getText().toString().length() > 0) {
					String InvoiceTitle = invoiceTitleEditText.getText().toString();
					editor.putString("InvoiceTitleName", InvoiceTitle);
					editor.commit();
					Message msg1 = new Message();
					msg1.what = 3;
					ConfirmOrderActivity.UiHandler.handleMessage(msg1);
					finish();
				} else {
					Utils.showToast(this, "请认真填写发票抬头哦！");
				}
				break;
			case 1:
				if (invoiceTitleEditText.getText().toString().length() > 0) {
					if (invoiceIdentifyNumberEditText.getText().toString().length() > 0) {
						String InvoiceTitle = invoiceTitleEditText.getText().toString();
						String IdentifyNumber = invoiceIdentifyNumberEditText.getText().toString();
						editor.putString("InvoiceTitleName", InvoiceTitle);
						editor.putString("IdentifyNumber", IdentifyNumber);
						editor.commit();
						Message msg1 = new Message();
						msg1.what = 3;
						ConfirmOrderActivity.UiHandler.handleMessage(msg1);
						finish();
					} else {
						Utils.showToast(this, "请认真纳税人识别号哦！");
					}
				} else {
					Utils.showToast(this, "请认真填写发票抬头哦！");
				}
				break;
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Unlike the return button, back finishes without sending message 3 to
			// ConfirmOrderActivity.
			finish();
		}
		return false;
	}

}
