/*
 * Shows the result of a shake round, as either a winning panel with rank or shake count and the
 * prize amount, or a no-prize panel. The result bean picks the panel once, in the constructor. The
 * confirm button only dismisses, and the "look at" text hands its click to the caller's listener.
 */
package com.ralverio.cn.svse.tongfang.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.entity.ActResultBean;
import com.ralverio.cn.svse.tongfang.view.CustomFontButton;
import com.ralverio.cn.svse.tongfang.view.FontTextView;

public class ShakePopupWindow extends PopupWindow{
	private View MenuView;
	/** 确定按钮*/
	private CustomFontButton shakePopConfirmBtn;
	/** 没有中奖整体模块*/
	private LinearLayout shakePopZeroLay;
	/** 中奖整体模块*/
	private LinearLayout shakePopWinningLay;
	/** 排名或摇动次数*/
	private FontTextView shakePopRankingTextView;
	/** 奖品数量*/
	private FontTextView shakePopNubFuBiTextView;
	/** 查看 字体*/
	private FontTextView lookAtFontTextView;
	/** 付币xxxxx*/
	private FontTextView fuBiNubTextView;
	
	private ActResultBean actResultBean;
	
	private OnClickListener OnClick ;
	
	public ShakePopupWindow(Activity context,ActResultBean actResultBean,OnClickListener OnClick) { 
		
		this.actResultBean = actResultBean;
		this.OnClick = OnClick;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.shakepop_dialog, null);
		shakePopConfirmBtn = (CustomFontButton) MenuView.findViewById(R.id.shakePopConfirmBtn);
		shakePopZeroLay = (LinearLayout) MenuView.findViewById(R.id.shakePopZeroLay);
		shakePopWinningLay = (LinearLayout) MenuView.findViewById(R.id.shakePopWinningLay);
		shakePopRankingTextView = (FontTextView) MenuView.findViewById(R.id.shakePopRankingTextView);
		shakePopNubFuBiTextView = (FontTextView) MenuView.findViewById(R.id.shakePopNubFuBiTextView);
		lookAtFontTextView = (FontTextView) MenuView.findViewById(R.id.lookAtFontTextView);
		fuBiNubTextView = (FontTextView) MenuView.findViewById(R.id.fuBiNubTextView);
		
		// A shake count above zero counts as a win; zero or a negative count shows the no-prize
		// panel.
		if(actResultBean.getShakeNo()>0){
			shakePopZeroLay.setVisibility(View.GONE);
			// Ranks of 10 or below, including 0, are shown by place, and higher ranks by shake
			// count: rank 3 reads as third place, while rank 12 shows the number of shakes.
			if(actResultBean.getRank()>10){
				shakePopRankingTextView.setText("恭喜您摇动"+actResultBean.getShakeNo()+"次！");
			}else{
				shakePopRankingTextView.setText("恭喜您排名第"+actResultBean.getRank()+"名！");
			}
			// The same money value fills both prize text views.
			shakePopNubFuBiTextView.setText(String.valueOf(actResultBean.getMoney()));
			fuBiNubTextView.setText(String.valueOf(actResultBean.getMoney()));
			shakePopWinningLay.setVisibility(View.VISIBLE);
		}else{
			shakePopZeroLay.setVisibility(View.VISIBLE);
			shakePopWinningLay.setVisibility(View.GONE);
		}
		
		
		
		this.setContentView(MenuView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Uses AnimSwitch, unlike the AnimBottom style of the other popups in this package.
        this.setAnimationStyle(R.style.AnimSwitch);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        MenuView.setFocusableInTouchMode(true);
        shakePopConfirmBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is attached only to the confirm button, so the id check meets its
				// one case.
				switch (v.getId()) {
				case R.id.shakePopConfirmBtn:
					dismiss();
					break;
				default:
					break;
				}
			}
		});
        
        // Showing the prize details is left to the caller; this popup stays open unless that
        // listener dismisses it.
        lookAtFontTextView.setOnClickListener(OnClick);
        
	}
	

}
