/*
 * Static string helpers for display-width counting, digit extraction, null and blank checks,
 * XML-safe filtering, splitting, number parsing and formatting, and a check that an HH:mm span
 * avoids a list of booked spans. The methods keep no state and do not depend on one another,
 * except that several run their empty test through isEmpty or checkNull, so null and "" are
 * usually handled alike.
 */
package com.ralverio.cn.svse.tongfang.utils;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    // 计算字数
    public static int getWordCount(String s)
    {
        // Code points 0–255 count as 1 and every other code point counts as 2, so "ab中" gives 4; a
        // null s throws.
        int length = 0;
        for(int i = 0; i < s.length(); i++)
        {
            int ascii = Character.codePointAt(s, i);
            // Skips the second half of a surrogate pair so a supplementary character is counted
            // once, as 2.
            i += Character.charCount(ascii) - 1;
            if(ascii >= 0 && ascii <=255)
                length++;
            else
                length += 2;

        }
        return length;

    }
    /**
     * Keeps only ASCII digits in their order, so " a1-2b3 " gives "123"; null or "" gives "".
     */
    public static String getNum(String str){
        String s = "";
        if(str ==null || "".equals(str)){
            return s;
        }
        str = str.trim();
        for (int i = 0; i < str.length(); i++) {
            if(str.charAt(i) >= 48 && str.charAt(i) <= 57){
                s+= str.charAt(i);
            }
        }
        return s;
    }

	/**
	 * 检查文字,null-->""
	 *
	 * @param s
	 * @return text if不为空 or "" if为空
	 */
	public static String checkNull(String s) {
		// The literal text "null" is mapped to "" as well as a null reference.
		if (s == null || s.equals("null") ) {
			return "";
		} else {
			return s;
		}
	}

	/**
	 * 辨识String是否为空
	 *
	 * @param string
	 * @return true if为空or false if不为空
	 */
	public static boolean isNull(String string) {
		// True for null, "" and "null"; whitespace-only text counts as not empty.
		return checkNull(string).isEmpty();
	}

	/**
	 * 辨识String是否为空
	 *
	 * @param str
	 * @return true if为空or false if不为空
	 */
	public static boolean isEmpty(String str) {
		// Only null and "" count as empty; "  " and "null" do not.
		return "".equals(str) || str == null;
	}

	/**
	 * 辨识String是否为空（去除空格后判断）
	 *
	 * @param str
	 * @return true if为空or false if不为空
	 */
	public static boolean isTrimedEmpty(String str){
		return str==null || "".equals(str.trim());
	}

	/**
	 * 判断String是否为数字 true:是数字,false:不是数字
	 *
	 * @param obj
	 * @return
	 */
	public static boolean isNumeric(Object obj) {
		if (obj == null) {
			return false;
		}
		String st = obj.toString();
		int sz = st.length();
		// Character.isDigit also accepts non-ASCII digits, while a sign or decimal point gives
		// false; an empty string skips the loop and returns true.
		for (int i = 0; i < sz; i++) {
			if (Character.isDigit(st.charAt(i)) == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 按字符原样复制字符串
	 *
	 * @param utfString
	 * @return
	 */
	public static String unicodeToChinese(String utfString) {
		StringBuilder sb = new StringBuilder();
		if (!isEmpty(utfString)) {
			// Copies each char unchanged, so escape text such as a backslash-u sequence stays as
			// written; null or "" gives "".
			for (int i = 0; i < utfString.length(); i++) {
				sb.append(utfString.charAt(i));

			}
		}
		return sb.toString();
	}

	/**
	 * 符文本中的回车、换行和TAB转义符都是有意义的。其它控制字符(如 NUL 或退格)无价值。XML 处理器必须拒绝这些字符或将其替换为空格
	 *
	 * @param input
	 * @return
	 */
	public static String stripNonValidXMLCharacters(String input) {
		if (input == null || ("".equals(input)))
			return ""; // vacancy
		StringBuilder out = new StringBuilder();
		// Used to hold the output.
		int current;
		// Used to reference the current character.
		for (int i = 0; i < input.length(); i++) {
			current = input.codePointAt(i); // NOTE: No IndexOutOfBoundsException
										// caught here; it should not happen.
			i += Character.charCount(current) - 1;
			// Keeps tab, LF, CR and the XML 1.0 character ranges; anything else, such as NUL or an
			// unpaired surrogate, is dropped rather than replaced.
			if ((current == 0x9) || (current == 0xA) || (current == 0xD)
					|| ((current >= 0x20) && (current <= 0xD7FF))
					|| ((current >= 0xE000) && (current <= 0xFFFD))
					|| ((current >= 0x10000) && (current <= 0x10FFFF)))
				out.appendCodePoint(current);
		}

		return out.toString();

	}

	public static boolean equals(String str1, String str2) {
		boolean bl = false;
		// Two null arguments also give false.
		if (str1 != null && str2 != null) {
			if (str1.equals(str2)) {
				bl = true;
			}
		} else {
			bl = false;
		}
		return bl;
	}



	/**
	 * 字符串转int
	 *
	 * @param str
	 * @return
	 */
	public static int parseToInt(String str) {
		// null or "" gives 0; other text goes to Integer.valueOf, which throws for input such as "
		// 5" or "1.5".
		return isEmpty(str) ? 0 : Integer.valueOf(str);
	}

	/**
	 * 字符串按分隔符拆分
	 *
	 * @param str
	 * @param splitStr
	 * @return
	 */
	public static String[] trimSplit(String str, String splitStr) {
		// splitStr is a regular expression, so "." or "|" must be escaped; empty input gives null,
		// not an empty array.
		return isEmpty(str) ? null : str.split(splitStr);
	}

	/**
	 * 单位转换
	 *
	 * @param old
	 * @return
	 */
	public static String unitParse(String old) {
		if (!isEmpty(old)) {
			// Divides by 100 and drops a zero fraction: "250" gives "2.5", "300" gives "3".
			Double dou = Double.valueOf(old) / 100;
			if (Double.valueOf(dou.intValue()).equals(dou)) {
				old = String.valueOf(dou.intValue());
			} else {
				old = String.valueOf(dou);
			}
		}
		return old;
	}

	/**
	 *特殊字符串截取成list
	 */

	public static List<String> splitToList (String str,String splitStr){
		// Regex split; String.split drops trailing empty strings, so "a,b,," gives [a, b]; a null
		// str throws.
		String[] strLst = str.split(splitStr);
		List<String> lst = new ArrayList<>();
		if (strLst.length != 0){
			for (int n=0;n<strLst.length;n++){
				lst.add(strLst[n]);
			}
		}else {
			return lst;
		}
		return lst;
	}

	/**
	 * 比较时间区间重合
	 *
	 * @param timeline 时间区间 eg:10:00-11:00,12:00-13:00
	 * @param startTime 开始时间 eg:12:00
	 * @param endTime 结束时间
	 * @return 是否可以使用
	 */
	public static boolean checkTime(String timeline, String startTime,
									String endTime) {
		// A span passes if it ends at or before startTime or starts at or after endTime; the first
		// clashing span returns false. Missing start or end gives false, an empty timeline gives
		// true. With "10:00-11:00,12:00-13:00", 11:00–12:00 passes both spans and gives true,
		// while 10:30–11:30 fails the first.
		boolean flag = false;
		if (isEmpty(startTime) || isEmpty(endTime)){//判断是否全部null
			return false;
		}
		if (!isEmpty(timeline)) {//判断时间区间是否为null
			String[] startTimeSplit = startTime.split(":");//取出订单开始时间 数组形式 分割小时与分钟
			int startTimeHour = Integer.valueOf(startTimeSplit[0]);//取出小时
			int startTimeMinute = Integer.valueOf(startTimeSplit[1]);//取出分钟
			String[] endTimeSplit = endTime.split(":");//取出订单结束时间 数组形式
			int endTimeHour = Integer.valueOf(endTimeSplit[0]);//小时
			int endTimeMinute = Integer.valueOf(endTimeSplit[1]);//分钟
			String[] strSplit = timeline.split(",");//将时间区间分开用集合取出
			// Each span needs one "-" with H:mm on both sides, or parsing throws.
			for (String time : strSplit) {
				String[] timeSplit = time.split("-");//分割取出开始时间和结束时间
				String timelineStart = timeSplit[0];
				String timelineEnd = timeSplit[1];
				String[] timelineStartSplit = timelineStart.split(":");//取出区间开始时间
				int timelineStartHour = Integer.valueOf(timelineStartSplit[0]);
				int timelineStartMinute = Integer.valueOf(timelineStartSplit[1]);
				String[] timelineEndSplit = timelineEnd.split(":");//取出区间结束时间
				int timelineEndHour = Integer.valueOf(timelineEndSplit[0]);
				int timelineEndMinute = Integer.valueOf(timelineEndSplit[1]);

				//可用的时间取值:[
				// 开始时间<=结束时间，eg: 10:00-12:00
				// 开始时间>=第一个可用结束时间，eg: 15:00-18:00
				// ]
				if (timelineEndHour < startTimeHour){//订单小时大于结束时间小时
					flag = true;
				}else if (timelineEndHour == startTimeHour && timelineEndMinute <= startTimeMinute){//相等
					flag = true;
				}else if (timelineStartHour > endTimeHour){
						flag = true;
				}else if (timelineStartHour == endTimeHour) {
					if (timelineStartMinute >= endTimeMinute) {
						flag = true;
					}else {
						return false;
					}
				}else{
					return false;
				}
				//----------------------------------------
			}
		} else {
			flag = true;
		}
		return flag;
	}
	/**
	 *  数值格式化
	 *
	 *  */

	public static String numFormat(double num) {

		String result = null;

		try {
			// Rounds to two decimals in the default locale, so 3.14159 gives "3.14" and some
			// locales print a comma.
			result = String.format("%.2f", num);
		} catch (Exception e) {
			result = String.format("%.2f", 0);
		}
		return result;
	}
}
