/*
 * A full-screen popup with a sheet of three buttons. Take photo and pick photo both go to the
 * caller's listener. Cancel, a release above the sheet and the back key each dismiss it.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 头像来源选择弹出框：拍照（takePhotoBtn）、从相册选择（pickPhotoBtn）交给调用方的监听，取消（cancelBtn）关闭
 */
public class SelectPicPopupWindow extends PopupWindow {
	private View mMenuView;

	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_pic, null);
		mMenuView.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mMenuView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focus lets the popup receive the back key and touch events.
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// 半透明背景，点击返回键可关闭
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// 在选择框上方松手时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// top is the sheet's top edge in the content view's coordinates, the same frame as
				// event.getY(). A release at or below it, inside the sheet, is ignored.
				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				// Returning true consumes every touch on the background, so none reaches the views
				// underneath.
				return true;
			}
		});
	}
}
