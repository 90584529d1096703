/*
 * Wraps one private SharedPreferences file for string and boolean values, the default shipping
 * address and logout. Every write uses commit, which writes synchronously and reports whether it
 * succeeded. Callers therefore get a result, but the calling thread waits for the disk.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralverio.cn.svse.tongfang.bean.mycenter.ConnectDataInfoBean;

/**
 * 本地保存用户信息（SharedPreferences 文件 eogo，闲置等页面直接读取其中的 user_id）
 */
public class PreferencesUtils {

	public static final String PREFERENCE_NAME = "eogo";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		return getSp(context).edit().putString(key, value).commit();
	}

	/**
	 * 没有保存过返回 null
	 */
	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getSp(context).getString(key, defaultValue);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getSp(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 保存默认收货地址（提交订单页面读取 DEFAULT_CONNECT_*）
	 */
	public static void saveAddressInfo(Context context, ConnectDataInfoBean bean) {
		// All twelve keys go into one editor and one commit, so they are stored together. The
		// numeric IDs are stored as strings through String.valueOf, and DEFAULT_CONNECT_PHONE
		// holds the value of getMobile.
		getSp(context).edit()
				.putString("DEFAULT_CONNECT_NAME", bean.getName())
				.putString("DEFAULT_CONNECT_PHONE", bean.getMobile())
				.putString("DEFAULT_CONNECT_TEL", bean.getTel())
				.putString("DEFAULT_CONNECT_ZIP", bean.getZip())
				.putString("DEFAULT_CONNECT_ADDR", bean.getAddr())
				.putString("DEFAULT_CONNECT_ADDR_ID", String.valueOf(bean.getAddr_id()))
				.putString("DEFAULT_CONNECT_PROVINCE", bean.getProvince())
				.putString("DEFAULT_CONNECT_PROVINCE_ID", String.valueOf(bean.getProvince_id()))
				.putString("DEFAULT_CONNECT_CITY", bean.getCity())
				.putString("DEFAULT_CONNECT_CITY_ID", String.valueOf(bean.getCity_id()))
				.putString("DEFAULT_CONNECT_REGION", bean.getRegion())
				.putString("DEFAULT_CONNECT_REGION_ID", String.valueOf(bean.getRegion_id()))
				.commit();
	}

	/**
	 * 退出登录：清空保存的用户信息，只保留用户名（登录页回填）
	 */
	public static void getClearSharePreVlaue(Context context) {
		SharedPreferences sp = getSp(context);
		// The name is read before clearing. SharedPreferences applies clear before the puts of the
		// same edit, so user_name survives. If no name was saved, putString with null removes the
		// key instead.
		String userName = sp.getString("user_name", null);
		sp.edit().clear().putString("user_name", userName).commit();
	}
}
