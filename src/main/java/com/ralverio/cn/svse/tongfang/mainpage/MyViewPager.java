/*
 * An image carousel that drives a given ViewPager and dot container. Callers add ImageViews, then
 * call show(). show() rebuilds one 8dp dot per image, sets a PagerAdapter over the image list and
 * starts turnTask. clear() empties the list before images are added again. Page changes recolor
 * the dots, and turnTask moves one page every INTERVAL milliseconds, wrapping back to the first.
 */
package com.ralverio.cn.svse.tongfang.mainpage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：addImageView逐张加入图片，show()后在ViewPager里显示，下方小圆点标出当前页，每3秒自动翻到下一张
 */
public class MyViewPager {

	/** 自动翻页间隔 */
	private static final int INTERVAL = 3000;

	private final Context context;
	private final ViewPager viewPager;
	/** 放小圆点的布局 */
	private final ViewGroup dotGroup;
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final List<ImageView> dots = new ArrayList<ImageView>();

	private final Runnable turnTask = new Runnable() {
		@Override
		public void run() {
			// With zero or one image the task does not reschedule itself, so the carousel stays
			// still. Example: with 3 images, page 2 moves to (2+1)%3 = 0.
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
				viewPager.postDelayed(this, INTERVAL);
			}
		}
	};

	public MyViewPager(Context context, ViewPager viewPager, ViewGroup dotGroup) {
		this.context = context;
		this.viewPager = viewPager;
		this.dotGroup = dotGroup;
	}

	public void addImageView(ImageView imageView) {
		imageViews.add(imageView);
	}

	/**
	 * 去掉已加入的图片，重新加入前调用
	 */
	public void clear() {
		// Only the image list is emptied; the dots and adapter are rebuilt on the next show().
		imageViews.clear();
	}

	/**
	 * 显示已加入的图片和小圆点，并开始自动翻页
	 */
	public void show() {
		dotGroup.removeAllViews();
		dots.clear();
		// This is 8dp in pixels. Example: density 2.0 gives 16 px dots with 8 px margins on each
		// side.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setLayoutParams(params);
			dots.add(dot);
			dotGroup.addView(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same ImageView is added and returned as the page key, and isViewFromObject
				// matches it by identity.
				container.addView(imageViews.get(position));
				return imageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// Dot 0 is highlighted directly, because the listener only reacts to later page changes.
		selectDot(0);
		// Removing any pending turnTask first keeps repeated show() calls from running two timers
		// at once.
		viewPager.removeCallbacks(turnTask);
		viewPager.postDelayed(turnTask, INTERVAL);
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.dot_focus : R.drawable.dot_blur);
		}
	}
}
