/*
 * An EditText that shows a clear icon as its right compound drawable only while it has focus and
 * contains text, and empties the text when a touch is lifted over that icon. Focus and text
 * callbacks both go through setClearIconVisible, which swaps only the right drawable and keeps the
 * other three. The hasFocus field lets the text watcher ignore changes made while unfocused.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 带清除图标的输入框：有焦点且有文字时右边显示清除图标，点图标清空文字
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable clearDrawable;
	private boolean hasFocus;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default icon size is 18 dp converted to pixels, and the imagewidth attribute can
		// replace it.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
		// 图标宽度，文字大小、颜色可在布局里设置
		size = a.getDimensionPixelSize(R.styleable.searchedit_imagewidth, size);
		if (a.hasValue(R.styleable.searchedit_textSize)) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.searchedit_textSize, 0));
		}
		if (a.hasValue(R.styleable.searchedit_textColor)) {
			setTextColor(a.getColor(R.styleable.searchedit_textColor, 0));
		}
		a.recycle();
		// A right drawable given in the layout becomes the icon; otherwise search_delete is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = getResources().getDrawable(R.drawable.search_delete);
		}
		// Bounds must be set here because setCompoundDrawables draws each drawable at its existing
		// bounds.
		clearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在清除图标上时清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the horizontal band between the left edge of the right padding plus
			// drawable and the plain right padding, which is the icon's column. The vertical
			// position is not checked.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				// setText fires onTextChanged, which hides the icon while the field is focused.
				setText("");
			}
		}
		// The up event still reaches EditText, so cursor placement and click handling keep working
		// after a clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
