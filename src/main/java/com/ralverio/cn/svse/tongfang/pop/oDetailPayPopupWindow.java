/*
 * Shows a bottom payment sheet for an order with the order number, payment method text, amount due
 * and a countdown to the pay deadline. The confirm button runs the listener the caller passes in.
 * Closing, the countdown finishing, or a deadline already passed each dismiss the sheet and, when
 * orderType is 1, also finish the host activity.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ODetailPayBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.view.PayTasktimer;

public class oDetailPayPopupWindow extends PopupWindow {


	private View MenuView;
	private ImageButton closePayOrderImgBtn;
	private TextView orderPayIdText,orderPayWayText,payNubText;
	private Button confirmPayBtn;
	private PayTasktimer payTasktimer;

	/**
	 * UseType selects the method and amount labels. Only 1 and 2 are handled, and both set the
	 * same texts; other values keep the layout's defaults. serverTime and payEndTime need the same
	 * time base, since only their difference is used.
	 */
	public oDetailPayPopupWindow(final Activity context, View.OnClickListener onClick, final ODetailPayBean payBean, final int UseType, final int orderType, final long serverTime, final long payEndTime) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.order_pay_dialog, null);


		closePayOrderImgBtn = (ImageButton) MenuView.findViewById(R.id.closePayOrderImgBtn);
		orderPayIdText = (TextView) MenuView.findViewById(R.id.orderPayIdText);
		orderPayWayText = (TextView) MenuView.findViewById(R.id.orderPayWayText);
		payNubText = (TextView) MenuView.findViewById(R.id.payNubText);
		confirmPayBtn = (Button) MenuView.findViewById(R.id.confirmPayBtn);
		payTasktimer = (PayTasktimer) MenuView.findViewById(R.id.payTime);

		closePayOrderImgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(orderType==1){
					context.finish();
				}

			}
		});
		// Payment itself is left to the caller's listener; this sheet does not dismiss itself on
		// confirm.
		confirmPayBtn.setOnClickListener(onClick);
		
		this.setContentView(MenuView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);

		orderPayIdText.setText(payBean.getOrdersn());

		if(UseType==1){
			orderPayWayText.setText("关爱币支付");
			payNubText.setText(CurrencyUtil.formatDouble(payBean.getNeedPayMoney())+"关爱币");
		}else if(UseType==2){
			orderPayWayText.setText("关爱币支付");
			payNubText.setText(CurrencyUtil.formatDouble(payBean.getNeedPayMoney())+"关爱币");
		}

		// Remaining time is the deadline minus the server's clock, not the device's. For example,
		// payEndTime 5000 and serverTime 3200 give 1800 to count down. Zero or less means the
		// deadline has passed: no timer starts, and the sheet closes at once, finishing the
		// activity for orderType 1.
		if((payEndTime-serverTime)>0) {
			payTasktimer.initTime(payEndTime-serverTime);
			payTasktimer.start();
			payTasktimer.setOnTimeCompleteListener(new PayTasktimer.OnTimeCompleteListener() {
				@Override
				public void onTimeComplete() {
					dismiss();
					if(orderType==1){
						context.finish();
					}
				}
			});
		}else{
			dismiss();
			if(orderType==1){
				context.finish();
			}
		}
	}

}
