/*
 * Collects user feedback text and submits it. A TextWatcher keeps a length/200 counter in step
 * with the input. Either the bottom button or the title button copies non-empty text into Content
 * and runs task 960. onTask posts it to addFeedback with the user ID, device and app details and
 * returns the raw reply. onAfterTaskGetBean parses that into feedbackRoot, and onAfterTaskAction
 * shows a toast and closes on status 1, or shows a failure toast otherwise.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.FeedbackRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends CommonBaseActivity{
	/**
	 * Set by onAfterTaskGetBean and read by onAfterTaskAction, so the latter depends on the former
	 * having run for the same task.
	 */
	private FeedbackRoot feedbackRoot;
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.titleKeepBtn)
	public Button titleKeepBtn;
	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.contentNubText)
	public TextView contentNubText;
	@TAInjectView(id = R.id.feedBackContentEd)
	public EditText feedBackContentEd;
	@TAInjectView(id = R.id.submitContentBtn)
	public Button submitContentBtn;
	/**
	 * Snapshot of the input taken on click; onTask reads this field rather than the EditText.
	 */
	private String Content;
	@Override
	public int setLayoutId() {
		return R.layout.activity_feedback;
	}
	@Override
	public void initView() {
		titleName.setText("我要吐槽");

		titleKeepBtn.setText("提交");
		titleKeepBtn.setVisibility(View.VISIBLE);

	}
	@Override
	public void initDataBefore() {
	}

	@Override
	public void initDataAfter() {
		//设置初始文本数量
		contentNubText.setText(feedBackContentEd.getText().toString().length()+"/200");
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);//返回上一层

		//输入框
		feedBackContentEd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				//实时改变文本数量
				contentNubText.setText(feedBackContentEd.getText().toString().length()+"/200");
			}
		});

		submitContentBtn.setOnClickListener(this);
		titleKeepBtn.setOnClickListener(this);
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowLoading) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowLoading,
			Object... args) throws Exception {
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		String returnResult = null;
		String methodName = null;
		switch (taskId) {
		case 960:
			// These keys are the parameters the addFeedback call receives, and content carries the
			// text saved in Content.
			httpArgs.put("userCookieId", PreferencesUtils.getString(this, "user_id"));
			httpArgs.put("device_type", "Android");
			httpArgs.put("device_id", MyApplication.getIMEI());
			httpArgs.put("system_version", Build.VERSION.RELEASE);
			httpArgs.put("content", Content);
			httpArgs.put("device_model",Build.MODEL);
			httpArgs.put("app_version",MyApplication.getLoactionAPkVersionName());
			methodName = "addFeedback";
			returnResult = NetAide.postJSONByPara(httpArgs,methodName);
		// Case 960 continues into default, which only breaks, so returnResult keeps the posted
		// reply.
		default:
			break;
		}
		return returnResult;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowLoading,
							Exception e) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.submitContentBtn:
			// Any non-empty text passes, including text made only of spaces.
			if(feedBackContentEd.getText().toString().length()>0){
				Content=feedBackContentEd.getText().toString();
				doHandlerTask(960);
			}else{
				Utils.showToast(FeedbackActivity.this, "请认真填写建议哦！");
			}

			break;
		case R.id.titleReturnImgBtn:
			finish();
			break;
		case R.id.titleKeepBtn:
			// Same check and task as the bottom submit button.
			if(feedBackContentEd.getText().toString().length()>0){
				Content=feedBackContentEd.getText().toString();
				doHandlerTask(960);
			}else{
				Utils.showToast(FeedbackActivity.this, "请认真填写建议哦！");
			}
			break;
		}
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		JsonBaseBean jsonBaseBean = null;
		switch (taskId) {
			case 960:
			feedbackRoot=JsonUtils.getJsonBean(this,
						json, FeedbackRoot.class);
				jsonBaseBean=feedbackRoot;
			break;

		default:
			break;
		}
		return jsonBaseBean;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		switch (taskId) {
			case 960:
				// Status 1 counts as success; any other status keeps the screen and its text open
				// so the user can retry.
				if(feedbackRoot.getStatus()==1){
					Utils.showToast(FeedbackActivity.this, "吐槽成功！");
					finish();
				}else{
					Utils.showToast(FeedbackActivity.this, "提交失败");
				}

				break;
			default:
				break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key closes the screen; returning false leaves
		// every key unmarked as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}


}
