/*
 * Formats epoch timestamps given as digit strings into date or date-time text, and turns date-time
 * text back into epoch seconds.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateFormat {
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
   private static  final SimpleDateFormat de=new SimpleDateFormat("yyyy-MM-dd");
    public static String date(String date){
      // The length picks the unit: a 10-digit string such as 1500000000 is read as seconds and
      // multiplied by 1000, and any other length as milliseconds; null gives an empty string.
      return   date == null ? "": date.length() == 10 ? sdf.format(new Date(Long.parseLong(date) * 1000L)) : sdf.format(new Date(Long.parseLong(date)))  ;
    }
    public static String DateYmd(String date){
        return   date == null ? "": date.length() == 10 ? de.format(new Date(Long.parseLong(date) * 1000L)) : de.format(new Date(Long.parseLong(date)))  ;
    }
    public static String UnixDate(String date){
        // Same as DateYmd, but also reads 9-digit strings as seconds.
        return   date == null ? "": date.length() == 9 ? de.format(new Date(Long.parseLong(date) * 1000L)) :
                date.length() == 10 ? de.format(new Date(Long.parseLong(date) * 1000L)) : de.format(new Date(Long.parseLong(date)))  ;
    }


    public static String dateToStamp(String s) throws ParseException {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(s);
        // Dividing by 1000 turns milliseconds into whole epoch seconds.
        long ts = date.getTime()/1000;
        res = String.valueOf(ts);
        return res;
    }
}
