/*
 * Counts down to a deadline and shows the remaining time as hours, minutes and seconds, with the
 * whole-day count written into a separate TextView. Attaching to a window starts a Runnable that
 * recomputes the remaining seconds from the wall clock, endTime and offsetTime, updates both
 * texts, and reposts itself on the next whole uptime second. When the truncated remainder reaches
 * zero, it shows zeros, stops itself and calls the listener's timeEnd. A settings observer keeps a
 * 12- or 24-hour pattern in mFormat, and a flag keeps that observer registered only once across
 * attach and detach.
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

public class CustomDigitalClockNew extends DigitalClock {
    Calendar mCalendar;
    private final static String m12 = "h:mm aa";
    private final static String m24 = "k:mm";

    private boolean mTickerStopped = false;
    /**
     * True while mFormatChangeObserver is registered, so attach registers it and detach
     * unregisters it at most once each.
     */
    private boolean mObserverRegistered = false;
    private FormatChangeObserver mFormatChangeObserver;
    private Handler mHandler;
    /**
     * Deadline in milliseconds, on the same base as System.currentTimeMillis.
     */
    private long endTime;
    private String mFormat;
    private Runnable mTicker;
    private ClockListener mClockListener;

    /**
     * Milliseconds subtracted from the remaining time, so a positive value makes the countdown end
     * that much sooner.
     */
    private long offsetTime;
    /**
     * Receives the day count from dealTime on every tick that has time left, so it must be set
     * before attaching.
     */
    private TextView textView;
    private long create_time;


    public CustomDigitalClockNew(Context context) {
        super(context);
        initClock(context);
    }

    public CustomDigitalClockNew(Context context, AttributeSet attrs) {
        super(context,attrs);
        initClock(context);
    }

    /**
     * Registers the observer at construction and sets the flag, so the first attach does not
     * register it a second time.
     */
    private void initClock(Context context){
        if (mCalendar == null){
            mCalendar = Calendar.getInstance();
        }
        mFormatChangeObserver = new FormatChangeObserver();
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true,mFormatChangeObserver);
        mObserverRegistered = true;
        setFormat();
    }
    /**
     * Call setEndTime, setTextView and setClockListener before the view is attached, because the
     * first tick runs at once from here.
     */
    @Override
    protected void onAttachedToWindow() {
        mTickerStopped = false;
        super.onAttachedToWindow();
        // Only runs after a detach has unregistered the observer. It registers the observer again
        // and rereads the 24-hour setting, which may have changed in the meantime.
        if (!mObserverRegistered) {
            getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI,true,mFormatChangeObserver);
            mObserverRegistered = true;
            setFormat();
        }
        // A fresh Handler is made on each attach, and detach removes the pending tick from it.
        mHandler = new Handler();

        /**
         * requests a tick on the next hard-second boundary
         */
        mTicker = new Runnable() {
            public void run() {
                if (mTickerStopped) {
                    return;
                }

                long time=System.currentTimeMillis();

                long save=time/1000;
                long str=endTime/1000;

                // For example, endTime 100000, time 40000 and offsetTime 0 give 60. Division
                // truncates toward zero, so anything from -999 to 999 ms gives 0.
                long timeLong=(endTime-time-offsetTime)/1000;

                // timeEnd fires only on a tick whose truncated value is exactly 0. Any later tick
                // takes the negative branch and shows zeros without calling the listener.
                if (timeLong==0) {
                    setText(getZeroTime());
                    // Sets mTickerStopped, removes the pending tick and unregisters the observer.
                    // The tick posted at the end of this run then returns at once.
                    onDetachedFromWindow();
                    mClockListener.timeEnd();
                }else if(timeLong<0){
                    setText(getZeroTime());
                }else {
                    String timeStr = dealTime(timeLong,textView);
                    setText(timeStr);
                }

                invalidate();
                long now = SystemClock.uptimeMillis();
                // Rounds the uptime up to the next whole second. For example, 12345 gives 13000.
                long next = now + (1000 - now % 1000);
                mHandler.postAtTime(mTicker, next);
            }
        };
        // Runs the first tick straight away, so the text is correct without waiting a second.
        mTicker.run();
    }

    /**
     * Splits a count of seconds into days, hours, minutes and seconds. For example, 90061 writes
     * "1天" into textView and returns "01 : 01 : 01".
     */
    public static String dealTime(long time,TextView textView){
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

        returnString.append(text3).append(" ").append(getMaoHao()).append(" ").append(text4).append(" ").append(getMaoHao()).append(" ").append(text5);
        return returnString.toString();
    }
    /**
     * Uses the same spacing and separators as dealTime, so the text keeps its shape when it
     * reaches zero.
     */
    public static String getZeroTime(){
        return "00 "+getMaoHao()+" 00 "+getMaoHao()+" 00";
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
     * Pads a single digit with a leading "0". Two digits are split and rejoined around
     * getSmallSpace, which is empty, so they stay the same. Hours, minutes and seconds from
     * dealTime never exceed two digits.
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
        if (mHandler != null) {
            mHandler.removeCallbacks(mTicker);
        }
        if (mObserverRegistered) {
            getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
            mObserverRegistered = false;
        }
    }

    public void setEndTime(long endTime){
        this.endTime=endTime;
    }

    private boolean get24HourMode(){
        return android.text.format.DateFormat.is24HourFormat(getContext());
    }

    /**
     * Picks the pattern from the system 24-hour setting. It runs at construction, on reattach and
     * whenever a system setting changes.
     */
    private void setFormat(){
        if (get24HourMode()) {
            mFormat = m24;
        } else {
            mFormat = m12;
        }
    }

    /**
     * Runs onChange through a Handler on the thread that built the view, and responds to any
     * change under Settings.System.
     */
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
     * In this class only timeEnd is called, once the countdown reaches zero.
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

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }
}
