/*
 * Shows the opt_workaddress_dialog layout as a bottom sheet with no listeners on its content. The
 * only dismissal wired here is a release above the optWorkAddrLay block.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralverio.cn.svse.tongfang.R;

public class WorkAddressPopupWindow extends PopupWindow  {
	private View MenuView;
	
	public WorkAddressPopupWindow(Activity context) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.opt_workaddress_dialog, null);
		
		
		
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
                    
                // Touches at or below the panel's top that reach the root are consumed with no
                // effect, since the listener returns true for all of them.
                int height = MenuView.findViewById(R.id.optWorkAddrLay).getTop();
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
