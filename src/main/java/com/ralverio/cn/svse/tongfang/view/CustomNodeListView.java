/*
 * A ListView that reserves a left column and, after the rows are drawn, paints a timeline in it.
 * For each visible row, a node circle sits viewMarginTop below the row top, with line segments
 * joining it to the rows above and below. Sizes and colors come from CustomNodeLineView attributes
 * with dp defaults, and adapter position 0 gets a larger two-ring node in topNodeColor.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.ralverio.cn.svse.tongfang.R;

/**
 * 物流节点列表：左边留出viewWidth宽的一栏，画一条竖线连起每一行的节点，第一行(最新)的节点大一圈、用topNodeColor
 */
public class CustomNodeListView extends ListView {

	private final int topNodeOutSideRadius;
	private final int topNodeInSideRadius;
	private final int otherNodeRadius;
	/** 节点和连线之间的空隙 */
	private final int nodeRadiusDistance;
	private final int topNodeColor;
	private final int otherNodeColor;
	/** 节点中心距行顶部的距离 */
	private final int viewMarginTop;
	/** 左边节点栏的宽度 */
	private final int viewWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CustomNodeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomNodeLineView);
		topNodeOutSideRadius = a.getDimensionPixelSize(R.styleable.CustomNodeLineView_topNodeOutSideRadius, (int) (8 * density));
		topNodeInSideRadius = a.getDimensionPixelSize(R.styleable.CustomNodeLineView_topNodeInSideRadius, (int) (5 * density));
		otherNodeRadius = a.getDimensionPixelSize(R.styleable.CustomNodeLineView_otherNodeRadius, (int) (4 * density));
		nodeRadiusDistance = a.getDimensionPixelSize(R.styleable.CustomNodeLineView_nodeRadiusDistance, (int) (2 * density));
		topNodeColor = a.getColor(R.styleable.CustomNodeLineView_topNodeColor, 0xFFFF4700);
		otherNodeColor = a.getColor(R.styleable.CustomNodeLineView_otherNodeColor, 0xFFCCCCCC);
		viewMarginTop = a.getDimensionPixelSize(R.styleable.CustomNodeLineView_viewMarginTop, (int) (16 * density));
		viewWidth = a.getDimensionPixelSize(R.styleable.CustomNodeLineView_viewWidth, (int) (40 * density));
		a.recycle();
		// Adding viewWidth to the left padding shifts the rows right, leaving that column free for
		// dispatchDraw.
		setPadding(getPaddingLeft() + viewWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
		// The line is one dp wide, but never thinner than 1 px.
		paint.setStrokeWidth(Math.max(1, density));
	}

	/** 放在ScrollView里，按全部行的高度测量 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height makes ListView measure every row, so the list is as tall as
		// its content.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// x is the middle of the reserved column. With the 40 dp default at density 2 and no other
		// left padding, x is 80 - 40 = 40 px.
		float x = getPaddingLeft() - viewWidth / 2f;
		int last = getCount() - 1;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int position = getFirstVisiblePosition() + i;
			// Node centers come from the child tops, so each node moves with its row while
			// scrolling.
			int cy = child.getTop() + viewMarginTop;
			// The radius only sets where the line ends stop short of the node: the outer radius
			// for position 0, otherNodeRadius otherwise.
			int radius = position == 0 ? topNodeOutSideRadius : otherNodeRadius;
			// 连线：上一个节点到本节点、本节点到下一行
			paint.setColor(otherNodeColor);
			if (position > 0) {
				// The upper segment runs from the row top to the gap above the circle. It meets
				// the previous row's lower segment, which extends to that row's bottom plus the
				// divider.
				canvas.drawLine(x, child.getTop(), x, cy - radius - nodeRadiusDistance, paint);
			}
			if (position < last) {
				// The last adapter position gets no lower segment, so the line ends at its node.
				canvas.drawLine(x, cy + radius + nodeRadiusDistance, x, child.getBottom() + getDividerHeight(), paint);
			}
			if (position == 0) {
				paint.setColor(topNodeColor);
				// The outer ring is topNodeColor at alpha 0x55, and the inner circle is drawn over
				// it at full alpha.
				paint.setAlpha(0x55);
				canvas.drawCircle(x, cy, topNodeOutSideRadius, paint);
				paint.setAlpha(0xFF);
				canvas.drawCircle(x, cy, topNodeInSideRadius, paint);
			} else {
				// Other nodes use otherNodeColor, which is still set on the paint from the line
				// step.
				canvas.drawCircle(x, cy, otherNodeRadius, paint);
			}
		}
	}
}
