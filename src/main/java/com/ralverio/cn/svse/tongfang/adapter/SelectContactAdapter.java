/*
 * Lists address-book contacts as rows of name and phone number. The phone TextView carries the
 * whole ContactMember as its tag, so a click handler on it can get the contact without looking up
 * the position.
 */
package com.ralverio.cn.svse.tongfang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ContactMember;

import java.util.List;

/**
 * 通讯录联系人：姓名和号码，号码带着它的 ContactMember
 */
public class SelectContactAdapter extends BaseAdapter {
	private Context context;
	private List<ContactMember> list;

	public SelectContactAdapter(Context context, List<ContactMember> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the list has no old row to recycle; otherwise the old row is refilled
		// below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.selectcontact_item, null);
		}
		ContactMember member = list.get(position);
		((TextView) convertView.findViewById(R.id.contactName)).setText(member.getContact_name());
		TextView phone = (TextView) convertView.findViewById(R.id.contactPhone);
		phone.setText(member.getContact_phone());
		// The tag is set on every bind, so a recycled row never keeps the previous contact.
		phone.setTag(member);
		return convertView;
	}
}
