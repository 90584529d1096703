/*
 * Shows a list of remote images as a swiping banner with a row of indicator dots, and repeats it
 * in a full-screen popup pager that has its own dots. A daemon Timer advances the shared index and
 * posts to a Handler, which moves both pagers. Each pager's page-change listener recolours its own
 * dots, records the index and moves the other pager, so the two stay on the same page.
 * setImageUrls replaces the list that both adapters and both dot rows read, then jumps to page 0.
 * The constructor has to finish before setImageUrls runs, because it creates the popup, its pager
 * and its adapter.
 */
package com.ralverio.cn.svse.tongfang.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告轮播组件
 *
 */
public class AdvertisementComponent extends RelativeLayout {

	/**
	 * The banner pager's adapter. setImageUrls replaces it with a fresh instance instead of
	 * notifying this one.
	 */
	MyViewPagerAdapter myViewPagerAdapter = null;
	PopupPagerAdapter popupPagerAdapter = null;

	ViewPager popupPager = null;

	private OnItemClickLister onItemClickLister;

	/**
	 * Both adapters, both dot rows and the timer task read this list, and each adapter's getCount
	 * is its size, so an empty list shows no pages and no dots.
	 */
	ArrayList<String> imageUrls = new ArrayList<>();
	LinearLayout circleLayout = null;
	LinearLayout popupCircleLayout = null;
	/**
	 * Dot diameter and gap in pixels. The constructor replaces both defaults with attribute
	 * values, or 10 dp each when an attribute is absent.
	 */
	int circleSize = 30;
	int circleMargin = 10;
	PopupWindows popupWindows = null;
	boolean isCanClick = false;
	Handler myHandler = null;
	Timer timer = null;
	/**
	 * Current page shared by both pagers. The timer thread and both listeners write it, and the
	 * handler reads it.
	 */
	int index = 0;
	/**
	 * 间隔
	 */
	private int interval = 3000;
	/**
	 * Both listeners are built during field initialisation, while imageUrls is still empty, so
	 * their constructors add no dots; the dots are created by reSet when setImageUrls is called.
	 */
	MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
	PopupPageChangeListener popupPageChangeListener = new PopupPageChangeListener();

	private Context context;

	ViewPager viewPager;

	public AdvertisementComponent(Context context) {
		this(context, null);
	}

	@SuppressLint({ "Recycle", "HandlerLeak" })
	public AdvertisementComponent(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (isInEditMode()) {
			return;
		}
		// The attributes are read by position 0 to 3 in the styleable array: dot size, dot margin,
		// a click flag and the rotation interval.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.AdvertisementComponent);
		this.context = context;
		circleSize = (int) mTypedArray.getDimension(0, DensityUtil.dip2px(context, 10f));
		circleMargin = (int) mTypedArray.getDimension(1, DensityUtil.dip2px(context, 10f));
		isCanClick = mTypedArray.getBoolean(2, false);
		// When the attribute is absent the interval is 5000 ms, replacing the field's 3000.
		interval = mTypedArray.getInt(3, 5000);

		circleLayout = new LinearLayout(getContext());
		popupCircleLayout = new LinearLayout(getContext());

		viewPager = new ViewPager(getContext());
		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(myViewPagerAdapter);
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
		viewPager.setCurrentItem(0);

		// This must run before the handler can fire and before setImageUrls. It creates popupPager
		// and popupPagerAdapter, which both of those dereference.
		popupWindows = new PopupWindows(getContext(), AdvertisementComponent.this);

		RelativeLayout.LayoutParams viewPagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(viewPager, viewPagerLayoutParams);

		RelativeLayout.LayoutParams circleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		circleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		circleLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);

		circleLayoutParams.setMargins(0, 0, 15, 0);
		addView(circleLayout, circleLayoutParams);

		// The handler is created before the timer is scheduled, because the timer's first run is
		// immediate and sends to it. A Handler built without a looper binds to the constructing
		// thread's looper, so the pager moves run there and not on the timer thread.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				viewPager.setCurrentItem(index);
				popupPager.setCurrentItem(index);
				super.handleMessage(msg);
			}
		};

		// A zero or negative interval turns rotation off. Values from 1 to 999 ms are raised to
		// 1000, so an attribute of 500 still advances once a second.
		if (interval > 0) {
			if (interval < 1000) {
				interval = 1000;
			}
			MyTimerTask timerTask = new MyTimerTask();
			timer = new Timer(true);
			// Timer(true) runs on a daemon thread until the view leaves its window. The first run
			// happens at once, so with three images the pager moves to page 1 right after
			// construction.
			timer.schedule(timerTask, 0, interval);
		}
	}

	public AdvertisementComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		// 离开窗口即停止轮播，否则定时线程一直持有本组件和它的 Context
		if (timer != null) {
			// A cancelled Timer accepts no new tasks, and the timer is created only in the
			// constructor, so rotation stays stopped if the view is attached again.
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Call this on the main thread, because it sets an adapter directly. The URLs are copied into
	 * imageUrls, so later changes to the caller's list do not reach the pagers.
	 */
	public void setImageUrls(List<String> urls) {
		imageUrls.clear();
		imageUrls.addAll(urls);
		// A new adapter makes the banner pager recreate every page. The popup pager keeps its
		// adapter and is only notified of the change.
		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(myViewPagerAdapter);
		popupPagerAdapter.notifyDataSetChanged();
		// Both dot rows are rebuilt from the new list with the first dot focused, which matches
		// the reset to page 0 below.
		myOnPageChangeListener.reSet();
		popupPageChangeListener.reSet();
		index = 0;
		// The handler never checks the what value, so any message moves both pagers to index.
		Message message = new Message();
		message.what = 2;
		myHandler.sendMessage(message);
	}

	// 定时轮播
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Wraps from the last page back to 0. With 3 URLs, index goes 0, 1, 2, 0. With an
			// empty list, size - 1 is -1, so index stays 0.
			if (index < imageUrls.size() - 1) {
				index++;
			} else {
				index = 0;
			}
			Message message = new Message();
			message.what = 2;
			myHandler.sendMessage(message);
		}
	}

	/**
	 * Keeps the popup's dots in step with the popup pager and moves the banner pager to match it.
	 */
	private class PopupPageChangeListener implements ViewPager.OnPageChangeListener {

		ArrayList<ImageView> circles = new ArrayList<ImageView>();

		public PopupPageChangeListener() {
			circles.clear();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_focus);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				}
				view.setLayoutParams(layoutParams);
				popupCircleLayout.addView(view);
				circles.add(view);
			}
		}

		/**
		 * Clears the tracked views and the popup dot container before rebuilding, so repeated
		 * calls do not pile up dots.
		 */
		public void reSet() {
			circles.clear();
			popupCircleLayout.removeAllViews();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
				// Every dot except the last gets a right margin, so gaps fall only between dots,
				// and every dot gets a bottom margin. With 3 dots, size 30 and margin 10, the row
				// is 3*30 + 2*10 = 110 px wide. With a single URL the i == 0 branch wins, so that
				// one dot is focused and keeps its right margin.
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_focus);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				}
				view.setLayoutParams(layoutParams);
				popupCircleLayout.addView(view);
				circles.add(view);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Only the dot at the selected position is focused; all the others are blurred.
			for (int i = 0; i < circles.size(); i++) {
				ImageView view = circles.get(i);
				if (i == arg0) {
					view.setBackgroundResource(R.drawable.dot_focus);
				} else {
					view.setBackgroundResource(R.drawable.dot_blur);
				}
			}
			// Storing the index here makes the next timer tick continue from the page the user
			// swiped to.
			index = arg0;
			viewPager.setCurrentItem(arg0);
		}
	}

	/**
	 * Counterpart of PopupPageChangeListener for the banner: it manages the circleLayout dots and
	 * passes each selection on to popupPager.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		ArrayList<ImageView> circles = new ArrayList<ImageView>();

		public MyOnPageChangeListener() {
			circles.clear();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_focus);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				}
				view.setLayoutParams(layoutParams);
				circleLayout.addView(view);
				circles.add(view);
			}
		}

		public void reSet() {
			circles.clear();
			circleLayout.removeAllViews();
			for (int i = 0; i < imageUrls.size(); i++) {
				ImageView view = new ImageView(getContext());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(circleSize, circleSize);
				// Uses the same margin and focus layout as the popup dot row.
				if (i == 0) {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_focus);
				} else if (i == imageUrls.size() - 1) {
					layoutParams.setMargins(0, 0, 0, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				} else {
					layoutParams.setMargins(0, 0, circleMargin, circleMargin);
					view.setBackgroundResource(R.drawable.dot_blur);
				}
				view.setLayoutParams(layoutParams);
				circleLayout.addView(view);
				circles.add(view);
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < circles.size(); i++) {
				ImageView view = circles.get(i);
				if (i == arg0) {
					view.setBackgroundResource(R.drawable.dot_focus);
				} else {
					view.setBackgroundResource(R.drawable.dot_blur);
				}
			}
			index = arg0;
			popupPager.setCurrentItem(arg0);
		}
	}

	/**
	 * Builds one page per URL. Glide loads each page's image, and a tap reports the page position
	 * to the listener set through setOnItemClick.
	 */
	private class MyViewPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = LayoutInflater.from(getContext());
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		public MyViewPagerAdapter() {

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = inflater.inflate(R.layout.advertisement_component_item, container, false);
			assert imageLayout != null;

			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When no listener is registered, taps on the banner do nothing.
					if (onItemClickLister != null) {
						onItemClickLister.onClick(position);
					}
				}
			});
			imageLoader = ImageLoader.getInstance();

			if (imageLoader.isInited()) {
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			}

			options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showStubImage(R.drawable.no_load).cacheInMemory(false).cacheOnDisc(true).build();

			// Glide fetches the image and binds it to the view after this method returns.
			Glide.with(getContext()).load(imageUrls.get(position)).into(imageView);

			container.addView(imageLayout, 0);
			return imageLayout;

		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the inflated view itself as the page key, so comparing
			// references is enough.
			return arg0 == arg1;
		}

	}

	/**
	 * Adapter for the popup pager. It shows the same pages as the banner, but a tap closes the
	 * popup instead of reporting the position.
	 */
	private class PopupPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater = LayoutInflater.from(getContext());
		private ImageLoader imageLoader;
		private DisplayImageOptions options;

		public PopupPagerAdapter() {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = inflater.inflate(R.layout.advertisement_component_item, container, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a popup page shrinks popupPager to zero scale over 200 ms, and the
					// popup is dismissed only when the animation ends.
					AnimatorSet scaleUp = new AnimatorSet();
					scaleUp.addListener(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							popupWindows.dismiss();
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}
					});
					// Each ObjectAnimator drives the view's scale setter from its current value
					// down to 0.
					scaleUp.playTogether(ObjectAnimator.ofFloat(popupPager, "scaleX", 0), ObjectAnimator.ofFloat(popupPager, "scaleY", 0));
					scaleUp.setDuration(200);
					scaleUp.start();
				}
			});
			imageLoader = ImageLoader.getInstance();
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.no_load).cacheInMemory(false).cacheOnDisc(true).build();
			Glide.with(getContext()).load(imageUrls.get(position)).into(imageView);
			container.addView(imageLayout, 0);
			return imageLayout;

		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	public void setOnItemClick(OnItemClickLister onItemClickLister) {
		this.onItemClickLister = onItemClickLister;
	}

	public interface OnItemClickLister {
		void onClick(int index);
	}

	/**
	 * A full-screen, focusable popup whose content is the inflated popup layout, holding
	 * popupPager and the popup dot row.
	 */
	private class PopupWindows extends PopupWindow {

		public PopupWindows(Context mContext, View parent) {

			RelativeLayout view = (RelativeLayout) View.inflate(mContext, R.layout.advertisement_component_popup, null);

			RelativeLayout.LayoutParams circleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			circleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			circleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);

			// popupCircleLayout is placed inside the popup content at the bottom centre. It is not a
			// child of this component.
			view.addView(popupCircleLayout, circleLayoutParams);

			// popupPager is assigned here, so the popup must exist before anything calls
			// setCurrentItem on it.
			popupPager = (ViewPager) view.findViewById(R.id.viewpager);
			popupPagerAdapter = new PopupPagerAdapter();
			popupPager.setAdapter(popupPagerAdapter);
			popupPager.setOnPageChangeListener(popupPageChangeListener);
			popupPager.setCurrentItem(0);

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);

			// The popup needs a background drawable so that, with focusable and outside-touchable
			// set, an outside touch or the back key can dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);

			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		/**
		 * Shows the popup against the bottom of the parent's window. Because its width and height
		 * are MATCH_PARENT, it covers the whole window.
		 */
		void show(View parent) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
		}
	}

	/**
	 * Draws the drawable into a new bitmap of its intrinsic size, divided by the larger of the two
	 * size ratios once the view has a non-zero height. Example: an intrinsic size of 400 x 200
	 * with reqW 200 and reqH 100 gives ratios 2 and 2, so the bitmap is 200 x 100.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		int reqW = getHeight();
		int reqH = getWidth();
		if (reqW != 0) {
			float widthMultiple = w * 1F / reqW;
			float heithMultiple = h * 1F / reqH;
			float multiple = widthMultiple > heithMultiple ? widthMultiple : heithMultiple;
			w = (int) (w / multiple);
			h = (int) (h / multiple);
		}

		// Drawables that are not opaque get ARGB_8888, which keeps alpha. Opaque ones get RGB_565,
		// which uses 2 bytes per pixel instead of 4.
		Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
