/*
 * Counts down to endTime and shows the remaining minutes and seconds as "MM分SS秒", with the
 * whole-day count written into a separate TextView. The current time is read from create_time, not
 * the system clock. The ticker never changes create_time, so the display moves only when a caller
 * updates create_time, offsetTime or endTime. Attaching starts a Runnable that reposts itself on
 * each whole uptime second. It calls remainFiveMinutes when exactly 300 seconds remain, and it
 * stops itself at zero without calling timeEnd. A settings observer keeps a 12- or 24-hour pattern
 * in mFormat.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.DigitalClock;
import android.widget.TextView;

import java.util.Calendar;

public class CustomDigitalClockNewZhiFu extends DigitalClock {
    Calendar mCalendar;
    private final static String m12 = "h:mm aa";
    private final static String m24 = "k:mm";

    private boolean mTickerStopped = false;
    private FormatChangeObserver mFormatChangeObserver;
    private Handler mHandler;
    /**
     * Deadline in milliseconds, on the same base as create_time.
     */
    private long endTime;
    private String mFormat;
    private Runnable mTicker;
    private ClockListener mClockListener;

    private long offsetTime;
    private TextView textView;
    /**
     * Serves as the ticker's "now" in milliseconds. The ticker only reads it, and setCreate_time
     * is the only method that changes it.
     */
    private long create_time;


    public CustomDigitalClockNewZhiFu(Context context) {
        super(context);
        initClock(context);
    }

    public CustomDigitalClockNewZhiFu(Context context, AttributeSet attrs) {
        super(context,attrs);
        initClock(context);
    }

    private void initClock(Context context){
        if (mCalendar == null){
            mCalendar = Calendar.getInstance();
        }
        mFormatChangeObserver = new FormatChangeObserver();
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true,mFormatChangeObserver);
        setFormat();
    }
    /**
     * Set the end time, create time, TextView and listener before attaching, because the first
     * tick runs at once.
     */
    @Override
    protected void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        // Unregisters before registering so the observer registered in initClock, or on an earlier
        // attach, is held only once.
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true,mFormatChangeObserver);
        mHandler = new Handler();

        /**
         * requests a tick on the next hard-second boundary
         */
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) {
                    return;
                }

                // Reads the caller-set time instead of the clock. Between updates, every tick
                // computes the same remainder.
                long time = getCreate_time();
                // Compares whole seconds after adding offsetTime in milliseconds. It fires only on
                // the tick where exactly 300 seconds remain. For example, endTime 1000000 fires at
                // (time+offsetTime)/1000 == 700.
                if ((time+offsetTime)/1000 == endTime/1000-300) {
                    mClockListener.remainFiveMinutes();
                }

                // For example, endTime 100000, create_time 40000 and offsetTime 0 give 60 seconds.
                // Truncation maps -999 to 999 ms to 0.
                long timeLong=(endTime-time-offsetTime)/1000;

                // At exactly zero the ticker only shows zeros and stops. No listener method is
                // called here.
                if (timeLong==0) {
                    setText(getZeroTime());
                    // Sets mTickerStopped, so the tick posted at the end of this run returns at
                    // once.
                    onDetachedFromWindow();
                }else if(timeLong<0){
                    setText(getZeroTime());
                }else {
                    String timeStr = dealTime(timeLong,textView);
                    setText(timeStr);
                }

                invalidate();
                long now = SystemClock.uptimeMillis();
                // The next tick time comes from the uptime clock, rounded up to the next whole second.
                // For example, 12345 gives 13000.
                long next = now + (1000 - now % 1000);
                mHandler.postAtTime(mTicker, next);
            }
        };
        // The first tick runs immediately, so the text is filled in before the first second
        // passes.
        mTicker.run();
    }

    /**
     * Writes the day count into textView and returns only minutes and seconds, so hours are
     * dropped. For example, 3725 writes "0天" and returns "02分05秒".
     */
    public static String dealTime(long time,TextView textView){
        System.out.println("time == "+time);
        StringBuffer returnString = new StringBuffer();
        long time2=time/(24*3600);
        long time3=time%(24*3600)/3600;
        long time4=time%(24*3600)%3600/60;
        long time5=time%(24*3600)%3600%60;

        String text2=String.valueOf(time2);
        textView.setText(text2+"天");

        String text3=timeStrFormat(String.valueOf(time3));
        String text4=timeStrFormat(String.valueOf(time4));
        String text5=timeStrFormat(String.valueOf(time5));

        returnString.append(text4).append("分").append(text5).append("秒");
        return returnString.toString();
    }
    /**
     * Matches the minutes-and-seconds layout of dealTime.
     */
    public static String getZeroTime(){
        return "00分"+"00秒";
    }
    public static String getLargeSpace(){
        return "　　";
    }
    private static String getSmallSpace(){
        return "";
    }
    private static String getMaoHao(){
        return ":";
    }
    /**
     * Pads a single digit with a leading "0". Two digits are split and rejoined around an empty
     * string, so they stay the same.
     */
    private static String timeStrFormat(String timeStr){
        switch (timeStr.length()) {
            case 1:
                timeStr="0"+getSmallSpace()+timeStr;
                break;
            case 2:
                timeStr=timeStr.substring(0,1)+getSmallSpace()+timeStr.substring(1,2);
                break;
            default:
                break;
        }
        return timeStr;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTickerStopped = true;
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
    }

    public void setEndTime(long endTime){
        this.endTime=endTime;
    }

    private boolean get24HourMode(){
        return android.text.format.DateFormat.is24HourFormat(getContext());
    }

    /**
     * Reruns whenever FormatChangeObserver sees a change under Settings.System.
     */
    private void setFormat(){
        if (get24HourMode()) {
            mFormat = m24;
        } else {
            mFormat = m12;
        }
    }

    private class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            setFormat();
        }
    }
    /**
     * In this class only remainFiveMinutes is called. Reaching zero does not call timeEnd.
     */
    public interface ClockListener{
        public void timeEnd();
        public void remainFiveMinutes();
    }

    public void setClockListener(ClockListener clockListener){
        this.mClockListener=clockListener;
    }


    public long getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(long offsetTime) {
        this.offsetTime = offsetTime;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * This is the only way to move the countdown forward, because the ticker treats this value as
     * the current time.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }
}
