/*
 * Shows a bottom confirmation sheet for a phone top-up. One line gives the number, area and list
 * price, and another gives the price in the app's coin unit. The confirm button runs the caller's
 * listener, and the close row or a release above the tpFarePopRay block dismisses the sheet.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.CheckFareBean;
import com.ralverio.cn.svse.tongfang.utils.CurrencyUtil;

public class TelephoneFarePopupWindow extends PopupWindow {
	
	private View MenuView;
	private Button confirmFareBtn;
	private TextView popFareInfoText;
	private TextView popFarePirceText;
	
	private LinearLayout popFareCloseLay;
	
	
	public TelephoneFarePopupWindow(Activity context, CheckFareBean checkFareBean, OnClickListener OnClick) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.telephonefare_confirm_dialog, null);
		
		confirmFareBtn = (Button) MenuView.findViewById(R.id.confirmFareBtn);
		popFareInfoText = (TextView) MenuView.findViewById(R.id.popFareInfoText);
		popFarePirceText = (TextView) MenuView.findViewById(R.id.popFarePirceText);
		popFareCloseLay = (LinearLayout) MenuView.findViewById(R.id.popFareCloseLay);
		
		
		// Confirmation is handled entirely by the caller's listener; the sheet does not dismiss
		// itself on confirm.
		confirmFareBtn.setOnClickListener(OnClick);
		popFareCloseLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// A price of exactly 0 shows fixed 0.00 text with the unit and skips formatDouble; any
		// other value, negatives included, is formatted.
		if(checkFareBean.getPrice()!=0){
			popFarePirceText.setText(CurrencyUtil.formatDouble(checkFareBean.getPrice())+"关爱币");
		}else{
			popFarePirceText.setText("0.00关爱币");
		}
		popFareInfoText.setText(checkFareBean.getMobileNo()+"-"+checkFareBean.getGame_area()+"\u00A5"+CurrencyUtil.formatDouble(checkFareBean.getMktprice()) );
		
		this.setContentView(MenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        
        MenuView.setOnTouchListener(new OnTouchListener() {
            
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    
                // Looks the panel up on every touch; a release above its top dismisses, with both
                // values in MenuView's coordinates when the panel is MenuView's direct child.
                int height = MenuView.findViewById(R.id.tpFarePopRay).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                    	dismiss();
                    }
                }                 
                // Consuming every touch that reaches the root keeps the gesture here until
                // ACTION_UP.
                return true;
            }
        });
	}
	
	
	
}
