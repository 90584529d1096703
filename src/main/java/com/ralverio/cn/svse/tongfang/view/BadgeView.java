/*
 * Shows a small rounded label over a corner of another view. The constructor wraps the target in a
 * FrameLayout tagged with BadgeView.class, adds the badge as its second child and leaves it
 * hidden. Position, margins and color only take effect when toggle() shows the badge, because that
 * is where the layout params and background are rebuilt.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：贴在目标控件的一角显示数字。构造时把目标控件换成一个FrameLayout，目标和角标都放在里面，
 * 角标开始是隐藏的，toggle()显示或隐藏
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMarginH;
	private int badgeMarginV;
	private int badgeColor = 0xFFEE3124;
	/**
	 * Tracks visibility for toggle(). It starts false to match the GONE set in the constructor, so
	 * the first toggle() shows the badge.
	 */
	private boolean badgeShown;

	public BadgeView(Context context, View target) {
		super(context);
		// Horizontal padding is 5 dp and vertical padding is 0, so width grows with the text while
		// height follows the text size.
		int padding = dipToPixels(5);
		setPadding(padding, 0, padding, 0);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextColor(0xFFFFFFFF);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
		if (target != null) {
			applyTo(target);
		}
	}

	/**
	 * 用FrameLayout替换目标控件，目标和角标放进去
	 */
	private void applyTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		// A parent carrying this tag is a container built by an earlier BadgeView. applyTo always
		// adds the target first and the badge second, so index 1 is the old badge.
		if (parent != null && parent.getTag() == BadgeView.class) {
			// 目标已有角标(列表行复用时)：换掉旧角标
			parent.removeViewAt(1);
			parent.addView(this);
			return;
		}
		FrameLayout container = new FrameLayout(getContext());
		container.setTag(BadgeView.class);
		// With no parent, the target and badge still go into the new container, but that container
		// is not attached anywhere.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			// The target's layout params and index move to the container, so the container takes
			// the target's place and size in the parent.
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(container, index, lp);
		}
		container.addView(target);
		container.addView(this);
	}

	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
	}

	/**
	 * @param horizontal 距左右边的像素
	 * @param vertical 距上下边的像素
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		this.badgeMarginH = horizontal;
		this.badgeMarginV = vertical;
	}

	public void setBadgeBackgroundColor(int badgeColor) {
		this.badgeColor = badgeColor;
		// With no background yet, the new color is applied the next time toggle() shows the badge.
		if (getBackground() != null) {
			setBackgroundDrawable(getDefaultBackground());
		}
	}

	/**
	 * 显示或隐藏角标
	 */
	public void toggle() {
		if (badgeShown) {
			setVisibility(View.GONE);
			badgeShown = false;
		} else {
			// Params are rebuilt on every show. Position and margin changes made while hidden
			// appear here, but changes made while visible wait for the next show.
			applyLayoutParams();
			setBackgroundDrawable(getDefaultBackground());
			setVisibility(View.VISIBLE);
			badgeShown = true;
		}
	}

	private ShapeDrawable getDefaultBackground() {
		float r = dipToPixels(8);
		// Eight values give the x and y radius of each of the four corners, all 8 dp.
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(badgeColor);
		return drawable;
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(badgeMarginH, badgeMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(badgeMarginH, 0, 0, badgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, badgeMarginH, badgeMarginV);
			break;
		// Center ignores both margins.
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			break;
		// Any value other than the four handled above, including POSITION_TOP_RIGHT, lands here at
		// the top right.
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, badgeMarginV, badgeMarginH, 0);
			break;
		}
		setLayoutParams(lp);
	}

	private int dipToPixels(int dip) {
		// Adds 0.5 before truncating so the result rounds. For example, 5 dp at density 1.5 is 7.5
		// + 0.5, giving 8 px.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
