/*
 * Shows toasts with custom layouts, placed at the top of the screen and pushed down by a third of
 * its height, one at a time: the single static toast is cancelled before a new one replaces it, so
 * rapid calls do not stack.
 */
package com.ralverio.cn.svse.tongfang.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 类说明：让自定义 Toast 封装完成，便于调用
 * 
 * 
 */
public class CustomToast {
    /**
     * Last toast shown by either show method; cancleToast cancels it, and the reference is kept
     * after cancelling.
     */
    private static Toast toastStart = null;

    public static void showToast(Context context) {
	    LayoutInflater inflater = LayoutInflater.from(context);
	    View toastRoot = inflater.inflate(R.layout.toast, null);
	    // As in showHintToast, the previous toast is cancelled here before the reference is
	    // replaced.
	    if(toastStart != null){
		    toastStart.cancel();
	    }
	    toastStart = new Toast(context);
	    //获取屏幕高度
	    WindowManager wm = (WindowManager) context
	        .getSystemService(Context.WINDOW_SERVICE);
	    int height = wm.getDefaultDisplay().getHeight();
	    // The offset is a third of the display height, e.g. a display 1920 px tall gives a 640 px
	    // gap below the top edge.
	    toastStart.setGravity(Gravity.TOP, 0, height/3);
	    toastStart.setDuration(Toast.LENGTH_SHORT);
	    toastStart.setView(toastRoot);
	    toastStart.show();
    }
    
    /**
     * 类说明：提示信息Toast
     * 
     * @param context
     *            Activity引用
     * @param State
     *            提示信息 图标选择
     * @param hint
     *            提示信息内容
     */
    @SuppressLint("InflateParams")
    public static void showHintToast(Context context,int State, String hint) {
	LayoutInflater inflater = LayoutInflater.from(context);
	View toastRoot = inflater.inflate(R.layout.hint_toast, null);
	RelativeLayout hintToastRay = (RelativeLayout) toastRoot
		.findViewById(R.id.hintToastRay);
	TextView hintToastContentText = (TextView) toastRoot
		.findViewById(R.id.hintToastContentText);
	ImageView hintStateImg = (ImageView) toastRoot
		.findViewById(R.id.hintStateImg);
	// Alpha 180 of 255 leaves the background about 70% opaque.
	hintToastRay.getBackground().setAlpha(180);// 背景透明度
	hintToastContentText.setText(hint);
	
	// Only State 1 sets the success icon; any other value keeps whatever image the hint_toast
	// layout defines.
	switch (State) {
	case 1:
	    hintStateImg.setImageResource(R.drawable.succeed);
	    break;
	}
	// 定义Toast 主要为了解决不能叠加显示的问题
	
	if(toastStart != null){
		toastStart.cancel();
	}
	
	toastStart = new Toast(context);
	// 获取屏幕高度
	WindowManager wm = (WindowManager) context
		.getSystemService(Context.WINDOW_SERVICE);
	int height = wm.getDefaultDisplay().getHeight();
	toastStart.setGravity(Gravity.TOP, 0, height/3); 
	toastStart.setDuration(Toast.LENGTH_SHORT);
	toastStart.setView(toastRoot);
	toastStart.show();

    }
    public static void cancleToast(){
    	// Does nothing when no toast has been shown yet.
    	if(toastStart != null){
    		toastStart.cancel();
    	}
    }
}
