/*
 * A round image view that forces the circle shape and reads its border width and color from the
 * CircleImageView styleable attributes.
 */
package com.ralverio.cn.svse.tongfang.login;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.view.RoundImageView;

/**
 * 圆形头像，布局属性border_width、border_color设置边框
 */
public class CircleImg extends RoundImageView {

	public CircleImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		type = TYPE_CIRCLE;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// Border width defaults to 0 px. Border color keeps RoundImageView's current value when
		// the attribute is absent.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderColor = a.getColor(R.styleable.CircleImageView_border_color, borderColor);
		// The TypedArray must be recycled once the values have been read.
		a.recycle();
	}
}
