/*
 * Adds, subtracts and multiplies doubles through BigDecimal.valueOf, which starts from each
 * double's shortest decimal string. So 1.1 × 3 gives 3.3 rather than 3.3000000000000003.
 * formatDouble uses the pattern in Global.FORMAT_TYPE with Locale.US, which keeps the decimal
 * separator a dot whatever the device locale.
 */
package com.ralverio.cn.svse.tongfang.utils;

import com.ralverio.cn.svse.tongfang.config.Global;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * 金额计算与显示：用 BigDecimal 运算，避免浮点误差（如 0.1 + 0.2）
 */
public class CurrencyUtil {

	/** 保留两位小数，如 12.5 → "12.50" */
	public static String formatDouble(double d) {
		return String.format(Locale.US, Global.FORMAT_TYPE, d);
	}

	public static double add(double v1, double v2) {
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}
}
