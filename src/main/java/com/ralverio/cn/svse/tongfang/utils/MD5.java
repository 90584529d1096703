/*
 * Hashes the UTF-8 bytes of a string with MD5 and writes each byte as two hex digits. Both checked
 * exceptions are rethrown as IllegalStateException, and a null input throws NullPointerException.
 */
package com.ralverio.cn.svse.tongfang.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要：32 位小写十六进制（接口签名、登录密码）
 */
public class MD5 {

	public static String getMd5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff turns negative bytes into 0 to 255, so byte -1 prints as ff
				// and byte 10 prints as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
