/*
 * A vertical picker drawn entirely in onDraw. Item views come from a WheelViewAdapter, are cached
 * by index, and are measured, laid out and drawn at offsets around currentItem instead of being
 * added as children. Drags and flings feed doScroll, which moves scrollingOffset and steps
 * currentItem each time the offset passes half an item. When motion stops, justify() animates the
 * remaining offset to zero. Listeners hear item changes, scroll start and finish, and taps.
 */
package com.ralverio.cn.svse.tongfang.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直滚动显示适配器的项目，停下时对齐到中间一项，中间一项即当前项
 */
public class WheelView extends View {

	/** 对齐动画时长 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	/** 当前项 */
	private int currentItem = 0;
	/** 可见项数 */
	private int visibleItems = 5;
	/**
	 * The tallest measured item height, set in onMeasure. While it is 0, onDraw, doScroll and taps
	 * do nothing.
	 */
	private int itemHeight = 0;
	/** 当前项中心偏离控件中心的像素，正数表示向上滚 */
	private int scrollingOffset = 0;
	/**
	 * The last Scroller y seen by computeScroll. Each fling and snap starts the scroller at 0 and
	 * resets this to 0, so doScroll receives deltas.
	 */
	private int lastScrollY;
	/**
	 * True from the first drag or fling until justify finds the offset at zero, so the start and
	 * finish callbacks each fire once per scroll.
	 */
	private boolean isScrollingPerformed;
	/**
	 * True while a finger is down, which stops computeScroll from snapping in the middle of a
	 * drag.
	 */
	private boolean touching;

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Drawable centerDrawable;
	private final Drawable bgDrawable;

	/** 每一项的视图，按索引缓存 */
	private final List<View> itemViews = new ArrayList<View>();
	/**
	 * One view shared by every out-of-range index, passed back to the adapter through
	 * getEmptyItem.
	 */
	private View emptyView;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * Adapter data changes drop the cached views so they are rebuilt from the new data.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}

		@Override
		public void onInvalidated() {
			resetItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		centerDrawable = context.getResources().getDrawable(R.drawable.wheel_val);
		bgDrawable = context.getResources().getDrawable(R.drawable.wheel_bg);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any running fling or snap where it is.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is positive when the finger moves up, which raises scrollingOffset and
				// moves toward later items.
				doScroll((int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The velocity is negated to match the onScroll sign. The scroller starts at y 0
				// with near-unlimited bounds, and doScroll stops it at either end.
				scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// 点击的位置换算成项的索引
				if (itemHeight > 0) {
					// Tap y measured from the center, plus the offset, divided by itemHeight and
					// rounded gives the row distance from the current item. With itemHeight 40,
					// height 200 and offset 0, a tap at y 150 gives (150 - 100) / 40 = 1.25, which
					// rounds to currentItem + 1.
					int index = currentItem + Math.round((e.getY() - getHeight() / 2f + scrollingOffset) / itemHeight);
					if (index >= 0 && index < getItemsCount()) {
						for (OnWheelClickedListener listener : clickingListeners) {
							listener.onItemClicked(WheelView.this, index);
						}
					}
				}
				return true;
			}
		});
	}

	/**
	 * 设置适配器
	 */
	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The observer moves from the old adapter to the new one, and resetItems drops the views
		// built from the old one.
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		resetItems();
	}

	/**
	 * 设置可见项数
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/**
	 * 当前项
	 */
	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 设置当前项，改变时通知监听
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Any fling stops and the offset resets, so the chosen item shows centered at once.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		// The index is clamped into range. With 10 items, 15 becomes 9 and -2 becomes 0.
		setCurrent(Math.max(0, Math.min(index, count - 1)));
		invalidate();
	}

	private void setCurrent(int current) {
		int old = currentItem;
		// Listeners only hear real changes, given the old and new index.
		if (current != old) {
			currentItem = current;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, current);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void resetItems() {
		itemViews.clear();
		emptyView = null;
		int count = getItemsCount();
		// When the data shrinks, currentItem drops to the last item, or 0 when empty, without
		// notifying changing listeners.
		if (currentItem >= count) {
			currentItem = Math.max(0, count - 1);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * 取第index项的视图，超出范围时取空项
	 */
	private View getItemView(int index) {
		if (index < 0 || index >= getItemsCount()) {
			// The adapter's empty item stands in for out-of-range rows, with the same view passed
			// back each time so the adapter can reuse it. onMeasure and onDraw only reach this
			// after checking for an adapter.
			emptyView = viewAdapter.getEmptyItem(emptyView, null);
			return emptyView;
		}
		// The cache is padded with nulls up to index and filled lazily, so each in-range view is
		// created once until resetItems clears the cache.
		while (itemViews.size() <= index) {
			itemViews.add(null);
		}
		View view = itemViews.get(index);
		if (view == null) {
			view = viewAdapter.getItem(index, null, null);
			itemViews.set(index, view);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = 0;
		itemHeight = 0;
		if (viewAdapter != null) {
			// Every item is measured without limits. The widest sets the width, and the tallest
			// sets one itemHeight used for all rows. With no items, the empty view is measured
			// once so the wheel still gets a height.
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int count = Math.max(getItemsCount(), 1);
			for (int i = 0; i < count; i++) {
				View view = getItemView(getItemsCount() == 0 ? -1 : i);
				view.measure(unspecified, unspecified);
				maxWidth = Math.max(maxWidth, view.getMeasuredWidth());
				itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
			}
		}
		int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		// The preferred height is visibleItems rows plus padding; for example, 5 rows of 40 px
		// gives 200 px.
		int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bgDrawable.setBounds(0, 0, getWidth(), getHeight());
		bgDrawable.draw(canvas);
		if (viewAdapter == null || itemHeight == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		// One extra row on each side covers partly scrolled rows. With 5 visible items, rows
		// currentItem - 3 through currentItem + 3 are drawn.
		int half = visibleItems / 2 + 1;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view = getItemView(i);
			// Each view is measured and laid out at the content width and itemHeight before
			// drawing, since it is never attached as a child.
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			view.layout(0, 0, width, itemHeight);
			canvas.save();
			// Row i sits (i - currentItem) item heights from the center row and is shifted up by
			// scrollingOffset.
			canvas.translate(getPaddingLeft(), centerY - itemHeight / 2 + (i - currentItem) * itemHeight - scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.restore();
		// 中间选中框
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			// With no items, returning false leaves the touch to the parent.
			return false;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			touching = true;
			if (getParent() != null) {
				// Parents are asked not to intercept, so a scrolling container does not take over
				// a drag that began here.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			touching = false;
			// If a fling is still running, computeScroll snaps once it finishes instead.
			if (scroller.isFinished()) {
				justify();
			}
		}
		return true;
	}

	/**
	 * 滚动delta像素，越过半项时切换当前项并通知监听
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		int current = currentItem;
		// Each pass beyond half an item steps to the next item and removes one item height. With
		// itemHeight 40, offset 0 plus delta 65 passes 20 once (current + 1, offset 25), then
		// again (current + 2, offset -15).
		while (scrollingOffset > itemHeight / 2 && current < count - 1) {
			current++;
			scrollingOffset -= itemHeight;
		}
		while (scrollingOffset < -itemHeight / 2 && current > 0) {
			current--;
			scrollingOffset += itemHeight;
		}
		// 到头不再滚动
		if ((current == 0 && scrollingOffset < 0) || (current == count - 1 && scrollingOffset > 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		// Item changes are reported during the scroll, not only when it ends.
		setCurrent(current);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame passes the scroller's movement since the last frame to doScroll.
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			invalidate();
		} else if (isScrollingPerformed && !touching) {
			justify();
		}
	}

	/**
	 * 对齐到最近的一项，已对齐时结束滚动
	 */
	private void justify() {
		if (scrollingOffset != 0) {
			lastScrollY = 0;
			// After doScroll the offset is within half an item, so scrolling by its negative
			// reaches the nearest item. An offset of 15 animates back 15 px over 300 ms.
			scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
			invalidate();
		} else if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}
}
