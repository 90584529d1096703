/*
 * Shows a bottom sheet for choosing a user's sex. The two option rows run the caller's listener,
 * and cancel or a release above the sexRay block dismisses it.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralverio.cn.svse.tongfang.R;

public class UserSexPopupWindow extends PopupWindow {
	private View MenuView;
	private LinearLayout nanSexLay,nvSexLay,cancelLay;
	
	
	public UserSexPopupWindow(Activity context, OnClickListener OnClick) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.usersex_dialog, null);
		
		nanSexLay = (LinearLayout) MenuView.findViewById(R.id.nanSexLay);
		nvSexLay = (LinearLayout) MenuView.findViewById(R.id.nvSexLay);
		cancelLay = (LinearLayout) MenuView.findViewById(R.id.cancelLay);
		
		// Both options share one listener, which must tell them apart by view id; picking one does
		// not dismiss the sheet from here.
		nanSexLay.setOnClickListener(OnClick);
		nvSexLay.setOnClickListener(OnClick);
		cancelLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		this.setContentView(MenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes key input, letting the back key close it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        MenuView.setOnTouchListener(new OnTouchListener() {
            
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    
                // Example: if sexRay's top is 400, lifting the finger at y=120 dismisses, while
                // lifting it at y=450 does not.
                int height = MenuView.findViewById(R.id.sexRay).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                    	dismiss();
                    }
                }                 
                return true;
            }
        });
	}
	
	
	
}
