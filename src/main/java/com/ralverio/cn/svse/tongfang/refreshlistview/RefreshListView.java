/*
 * A ListView with a pull-to-refresh header and a load-more footer, driven by the state field.
 * onTouchEvent turns a downward drag while the top row is visible into STATE_PULL or STATE_RELEASE
 * by growing the header's top padding. Releasing in STATE_RELEASE enters STATE_REFRESHING and
 * calls onRefresh, and setState keeps the header text, spinner and padding matched to each state.
 * onScrollStateChanged calls onLoadMore when scrolling stops at the end, guarded by loadingMore.
 * Callers end each phase with setOnRefreshComplete or setOnLoadMoreComplete; until then further
 * pulls, and for a refresh also further loads, are ignored.
 */
package com.ralverio.cn.svse.tongfang.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 在顶部下拉超过头部高度后松开即刷新(调用OnRefreshListener)，滚到底部停下时加载更多(调用OnLoadMoreListener)；
 * 数据回来后调用setOnRefreshComplete()/setOnLoadMoreComplete()收起头部/底部
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * The outer header row. Only its top padding shows or hides the inner line: -headerHeight
	 * hides it, 0 shows it fully, and values between show it partly during a pull.
	 */
	private final LinearLayout headerView;
	private final TextView headerText;
	private final ProgressBar headerProgress;
	private final LinearLayout footerView;
	/**
	 * The header content height in pixels, 50dp, so 100px at density 2. It is also the halved drag
	 * distance needed to reach STATE_RELEASE.
	 */
	private final int headerHeight;

	/**
	 * Holds one of the STATE_ constants. It is changed only through setState, so the header views
	 * follow every change.
	 */
	private int state = STATE_DONE;
	private boolean loadingMore;
	/** 下拉起点，-1表示没有在下拉 */
	private float startY = -1;

	private OnRefreshListener onRefreshListener;
	private OnLoadMoreListener onLoadMoreListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		headerHeight = (int) (50 * density);

		// 头部：内容固定高度，外层用负的上边距藏起来，下拉时边距变大露出来
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		headerText = new TextView(context);
		headerView = new LinearLayout(context);
		headerView.addView(newLine(context, headerProgress, headerText), lineParams);
		headerView.setPadding(0, -headerHeight, 0, 0);
		// The header is added as non-selectable, so taps on it never count as item clicks.
		addHeaderView(headerView, null, false);

		TextView footerText = new TextView(context);
		footerText.setText("正在加载...");
		// The footer's visibility is toggled on this inner line, not on the row added to the list.
		// The wrapper row therefore collapses to nothing while the line is GONE.
		footerView = newLine(context, new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), footerText);
		footerView.setVisibility(View.GONE);
		LinearLayout footerWrapper = new LinearLayout(context);
		// The wrapper gets a copy of lineParams, so the footer line and the header line do not
		// share one LayoutParams object.
		footerWrapper.addView(footerView, new LinearLayout.LayoutParams(lineParams));
		addFooterView(footerWrapper, null, false);

		setOnScrollListener(this);
	}

	/**
	 * 居中的一行：进度圈和文字
	 */
	private LinearLayout newLine(Context context, ProgressBar progressBar, TextView textView) {
		LinearLayout line = new LinearLayout(context);
		line.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFF999999);
		// Sets the gap between spinner and text to a sixth of the header height, so 16px when
		// headerHeight is 100.
		textView.setPadding(headerHeight / 6, 0, 0, 0);
		line.addView(progressBar);
		line.addView(textView);
		return line;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * 刷新完成，收起头部
	 */
	public void setOnRefreshComplete() {
		setState(STATE_DONE);
	}

	/**
	 * 加载更多完成，收起底部
	 */
	public void setOnLoadMoreComplete() {
		loadingMore = false;
		footerView.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling runs only when a refresh listener is set and no refresh is in progress.
		// Otherwise every event goes straight to the normal list handling.
		if (onRefreshListener != null && state != STATE_REFRESHING) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A pull counts only if the finger goes down while the first row, the header, is
				// visible. -1 means no pull is being tracked.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// If the finger went down lower in the list and the list has since scrolled to the
				// top, the pull starts from the current point instead.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				// Halving the finger travel makes the header follow at half speed. A 240px drag
				// gives distance 120, which exceeds a 100px headerHeight, so the state becomes
				// STATE_RELEASE with a top padding of 20.
				float distance = (ev.getY() - startY) / 2;
				if (startY >= 0 && distance > 0 && getFirstVisiblePosition() == 0) {
					setState(distance > headerHeight ? STATE_RELEASE : STATE_PULL);
					headerView.setPadding(0, (int) (distance - headerHeight), 0, 0);
					// setSelection(0) keeps the list pinned to the top while the header grows.
					// Returning true keeps the list itself from scrolling with this move.
					setSelection(0);
					return true;
				} else if (state != STATE_DONE) {
					// Dragging back above the start point, or leaving the top of the list, cancels
					// the pull and hides the header again.
					setState(STATE_DONE);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state != STATE_DONE) {
					// 下拉松手不是点按：列表收到取消，不点手指下的那一行
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				// Releasing past the threshold starts the refresh and keeps the header shown until
				// setOnRefreshComplete. Releasing short of the threshold just hides the header.
				if (state == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					onRefreshListener.onRefresh();
				} else if (state == STATE_PULL) {
					setState(STATE_DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Stores the state and updates the header. STATE_PULL and STATE_RELEASE change only the text,
	 * because onTouchEvent sets the padding itself during a drag. STATE_REFRESHING pins the header
	 * fully open with the spinner. STATE_DONE, like any other value, hides the spinner and moves
	 * the header back to -headerHeight.
	 */
	private void setState(int state) {
		this.state = state;
		switch (state) {
		case STATE_PULL:
			headerText.setText("下拉刷新");
			break;
		case STATE_RELEASE:
			headerText.setText("松开刷新");
			break;
		case STATE_REFRESHING:
			headerText.setText("正在刷新...");
			headerProgress.setVisibility(View.VISIBLE);
			headerView.setPadding(0, 0, 0, 0);
			break;
		default:
			headerProgress.setVisibility(View.GONE);
			headerView.setPadding(0, -headerHeight, 0, 0);
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一项(最后一行是底部)时加载更多
		if (scrollState == SCROLL_STATE_IDLE && onLoadMoreListener != null && !loadingMore
				&& state != STATE_REFRESHING && getLastVisiblePosition() >= getCount() - 2) {
			// getCount includes the header and footer rows, so getCount() - 2 is the last data
			// row. For example, 10 items give a count of 12, and a last visible position of 10 or
			// more triggers loading. Loading is skipped during a refresh and while a load is
			// already pending.
			loadingMore = true;
			footerView.setVisibility(View.VISIBLE);
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 下拉刷新的回调
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * 加载更多的回调
	 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
