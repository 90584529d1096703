/*
 * Shows a bottom payment sheet for a newly created order, with its number, pay method, amount and
 * a countdown to the payment deadline. The caller supplies the confirm-pay listener. Closing the
 * sheet or letting the countdown run out both dismiss it and finish the hosting Activity, so the
 * user leaves the page either way.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.CreateOrderBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.PayTasktimer;
import com.ralverio.cn.svse.tongfang.view.PayTasktimer.OnTimeCompleteListener;

public class OrderPayPopupWindow extends PopupWindow {
	private View MenuView;
	private ImageButton closePayOrderImgBtn;
	private Button confirmPayBtn;
	/**  订单编号*/
	private TextView orderPayIdText;
	/**  支付方式*/
	private TextView orderPayWayText;
	/**  支付金额*/
	private TextView payNubText;
	/**  支付剩余时间*/
	private PayTasktimer payTime;
	
	
	
	/**
	 * Type 0 and 1 set identical method and amount text; any other Type leaves both views as the
	 * layout declares them. serverTime and payEndTime must share a clock and unit, because only
	 * their difference is used.
	 */
	public OrderPayPopupWindow(final Activity context,OnClickListener OnClick ,CreateOrderBean createOrderBean,int Type,long serverTime,long payEndTime) { 
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.order_pay_dialog, null);
		closePayOrderImgBtn = (ImageButton) MenuView.findViewById(R.id.closePayOrderImgBtn);
		orderPayIdText = (TextView) MenuView.findViewById(R.id.orderPayIdText);
		orderPayWayText = (TextView) MenuView.findViewById(R.id.orderPayWayText);
		payNubText = (TextView) MenuView.findViewById(R.id.payNubText);
		confirmPayBtn = (Button) MenuView.findViewById(R.id.confirmPayBtn);
		payTime = (PayTasktimer) MenuView.findViewById(R.id.payTime);
		
		closePayOrderImgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The toast directs the user to the order centre to pay, then the page is
				// finished.
				Utils.showToast(context, "请到订单中心去完成支付");
				dismiss();
				context.finish();
			}
		});
		
		// Payment itself is left to the caller's listener, and this class does not dismiss on
		// confirm.
		confirmPayBtn.setOnClickListener(OnClick);
		
		this.setContentView(MenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        MenuView.setFocusableInTouchMode(true);
		
		orderPayIdText.setText(createOrderBean.getOrdersn());
		if(Type==0){
			orderPayWayText.setText("关爱币支付");
			payNubText.setText(CurrencyUtil.formatDouble(createOrderBean.getNeed_pay_money())+"关爱币");
		}else if(Type==1){
			orderPayWayText.setText("关爱币支付");
			payNubText.setText(CurrencyUtil.formatDouble(createOrderBean.getNeed_pay_money())+"关爱币");
		}
		
		// Remaining time comes from server timestamps rather than the device clock; for example,
		// an end of 5,000 and a server time of 4,100 give 900 to count down.
		payTime.initTime(payEndTime - serverTime);
		payTime.start();
		
		// Takes the same exit as the close button, without the toast.
		payTime.setOnTimeCompleteListener(new OnTimeCompleteListener() {
			
			@Override
			public void onTimeComplete() {
				dismiss();
				context.finish();
			}
		});
		
		
	}

}
