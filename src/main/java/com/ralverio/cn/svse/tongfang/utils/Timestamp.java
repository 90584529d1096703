/*
 * Splits a millisecond duration into whole days, then leftover hours, then leftover minutes; pass
 * each earlier result to the next call, e.g. 90,000,000 ms gives 1, 1, 0.
 */
package com.ralverio.cn.svse.tongfang.utils;

public class Timestamp {
	
	
	public static int GainDay(long timestamp)
	{
		int val = (int) (timestamp/1000/60/60/24);
		return val;
	}
	
	public static int GainHour(long timestamp, int GainDay)
	{
		int val = (int) ((timestamp - GainDay*24L*60*60*1000)/1000/60/60);
		return val;
	}
	
	public static int GainMinute(long timestamp, int GainDay, int GainHour)
	{
		int val = (int) ((timestamp - GainDay*24L*60*60*1000 - GainHour*60*60*1000)/1000/60);
		return val;
	}


}
