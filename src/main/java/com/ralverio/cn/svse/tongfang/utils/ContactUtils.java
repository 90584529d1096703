/*
 * Queries the contacts provider's phone rows for display name and number, sorted by name, and
 * returns one ContactMember per row. A person with several numbers therefore appears several
 * times. The list comes back empty when the permission is missing or the query returns no cursor,
 * and any cursor is closed in every case.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ralverio.cn.svse.tongfang.entity.ContactMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录（姓名、电话），需要 READ_CONTACTS 权限
 */
public class ContactUtils {

	public static List<ContactMember> getContact(Context context) {
		List<ContactMember> list = new ArrayList<ContactMember>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER },
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
			while (cursor != null && cursor.moveToNext()) {
				ContactMember member = new ContactMember();
				// Columns 0 and 1 follow the projection order: name first, then number.
				member.setContact_name(cursor.getString(0));
				member.setContact_phone(cursor.getString(1));
				list.add(member);
			}
		} catch (SecurityException e) {
			// 没有通讯录权限时返回空列表
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
