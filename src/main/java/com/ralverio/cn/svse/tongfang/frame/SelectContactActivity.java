/*
 * Shows the device contacts and hands the tapped contact's number to PhoneFareActivity. Contacts
 * come from ContactUtils in initDataBefore, and the adapter is built over list in initView. A row
 * tap writes the number to the static PhoneFareActivity.phone, posts message 1 to
 * PhoneFareActivity.UiHandler and finishes. It starts no network tasks, so the task callbacks do
 * nothing.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.SelectContactAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.ContactMember;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectContactActivity extends CommonBaseActivity {

	@TAInjectView(id = R.id.titleName)
	public TextView titleName;
	@TAInjectView(id = R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id = R.id.selectContactListview)
	public ListView selectContactListview;
	private SelectContactAdapter selectContactAdapter;
	private List<ContactMember> list = new ArrayList<ContactMember>();

	public int setLayoutId() {
		return R.layout.activity_selectcontact;
	}

	public void initView() {
		titleName.setText("选择联系人");
		// The adapter takes the list object that list refers to at this point, so list must
		// already hold the contacts; a later reassignment of the field is not seen by this
		// adapter.
		selectContactAdapter = new SelectContactAdapter(SelectContactActivity.this, list);
		selectContactListview.setAdapter(selectContactAdapter);
	}

	public void initDataBefore() {
		list = ContactUtils.getContact(SelectContactActivity.this);
	}

	public void initDataAfter() {

	}

	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		selectContactListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				View phoneName = view.findViewById(R.id.contactPhone);
				// The contact is read from the tag on the row's contactPhone view rather than
				// looked up by position.
				ContactMember contactMember = (ContactMember) phoneName.getTag();
				// Spaces are stripped, and phone is set before the message is sent, so the handler
				// reads the new number.
				PhoneFareActivity.phone = contactMember.getContact_phone().replace(" ", "");
				Message message = new Message();
				message.what = 1;
				PhoneFareActivity.UiHandler.sendMessage(message);
				finish();
			}

		});
	}

	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {

	}

	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		return null;
	}

	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception exception) {

	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titleReturnImgBtn:
			finish();
			break;
		}
	}

	public JsonBaseBean onAfterTaskGetBean(String input, int taskId) {
		return null;
	}

	public void onAfterTaskAction(int taskId) {

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes the screen; every key returns false, so none is reported
		// as consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

}
