/*
 * Shows the shipment tracking of one order's packages as swipeable pages, with a row of tab cells
 * and a sliding indicator line above them. onCreate reads the order bean, the tracking root and
 * the start page from the intent's "bundle" extra, then initview builds one tab cell and one
 * BaseLogisticsFragment per package. Tapping a cell turns the ViewPager. MyOnPageChangeListener
 * moves the indicator with zero-length TranslateAnimations, keeping the line's offset in
 * beginPosition and endPosition between callbacks.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.MyFragmentPagerAdapter;
import com.ralverio.cn.svse.tongfang.entity.OrderItemBean;
import com.ralverio.cn.svse.tongfang.entity.ShowLogisticsRoot;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 显示物流
 * @packetName com.ralverio.cn.svse.tongfang.frame
 */
public class ShowLogistics extends FragmentActivity {
	
	private LinearLayout logisticsContentLay;
	
	private HorizontalScrollView logisticsHzv;
	
	private ImageView logisticsLineImg;
	
	private ViewPager logisticsPager;
	
	private TextView titleName;
	
	private ImageButton titleReturnImgBtn;
	
	private int mScreenWidth;
	
	private int item_width;
	//标记当前fragmtent
 	private int currentFragmentIndex;
 	
 	private int beginPosition,endPosition;

	private boolean isEnd;
	
	private ArrayList<Fragment> fragments;
	
	private ShowLogisticsRoot showLogisticsRoot;
	
	private OrderItemBean orderItemBean;
	
	/**
	 * Package count from the order; the cells, the fragments and the indicator width are all sized
	 * from it.
	 */
	private int Nub;

	private int Position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlogistics);
		Bundle bundle = getIntent().getExtras().getBundle("bundle");
		orderItemBean = (OrderItemBean) bundle.getSerializable("orderBean");
		showLogisticsRoot = (ShowLogisticsRoot) bundle.getSerializable("showLogisticsRoot");
		// Nub must be positive, because the width math in initview divides by it as an int and
		// would throw on zero.
		Nub = orderItemBean.getPackNum();
		Position = bundle.getInt("Position");
		initview();
	}
	
	private void initview() {
		this.titleName = (TextView) findViewById(R.id.titleName);
		this.titleReturnImgBtn = (ImageButton) findViewById(R.id.titleReturnImgBtn);
		this.logisticsHzv = (HorizontalScrollView) findViewById(R.id.logisticsHzv);
		this.logisticsContentLay = (LinearLayout) findViewById(R.id.logisticsContentLay);
		this.logisticsLineImg = (ImageView) findViewById(R.id.logisticsLineImg);
		this.logisticsPager = (ViewPager) findViewById(R.id.logisticsPager);
		titleName.setText("物流信息");
		 /* 获取屏幕分辨率 */
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		// Integer division runs before the 0.5f is added, so a 1080 px screen with 7 packages
		// gives 154 and 3 packages give 360.
		item_width = (int) (mScreenWidth/Nub + 0.5f);
		logisticsLineImg.getLayoutParams().width = item_width;
		for(int i = 0;i < Nub;i++){
			final RelativeLayout rl = new RelativeLayout(this);
			TextView textView = new TextView(this);
			textView.setText("包裹"+(i+1));
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(textView, layoutParams);
			// Each cell gets the same width as the indicator and a height of 50 px.
			this.logisticsContentLay.addView(rl, (int) (mScreenWidth/Nub + 0.5f), 50);
			rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the index stored by setTag below, so cell i turns the pager to page i.
					logisticsPager.setCurrentItem((Integer) v.getTag());
				}
			});
			rl.setTag(i);
		}
		//填充每一个
		fragments=new ArrayList<Fragment>();
		for(int i = 0;i < Nub;i++){
			Bundle bundle = new Bundle();
		    bundle.putString("OrderNo", orderItemBean.getSn());
			bundle.putInt("CreateTime", orderItemBean.getCreate_time());
			// showLogisticsRoot.getData() must hold at least Nub entries, or get(i) throws.
			bundle.putSerializable("ShowLogisticsBean", (Serializable) showLogisticsRoot.getData().get(i));
			BaseLogisticsFragment baseLogisticsFragment = new BaseLogisticsFragment();
			baseLogisticsFragment.setArguments(bundle);
			fragments.add(baseLogisticsFragment);
		}
		MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		logisticsPager.setAdapter(fragmentPagerAdapter);
		fragmentPagerAdapter.setFragments(fragments);
		logisticsPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// Turning to the start page fires onPageSelected, which places the indicator under the
		// matching cell.
		logisticsPager.setCurrentItem(Position);
		titleReturnImgBtn.setOnClickListener(OnClick);
	}
	View.OnClickListener OnClick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * 页面变化监听器
	 * @packetName com.ralverio.cn.svse.tongfang.frame
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{

		@Override
		public void onPageSelected(int position) {
			// Slides the line from its last dragged offset to the new cell, e.g. width 360 and
			// page 2 end at 720.
			Animation animation = new TranslateAnimation(endPosition, item_width*position, 0, 0);
			beginPosition = item_width*position;
			currentFragmentIndex = position;
			if(animation != null){
				animation.setFillAfter(true);
				animation.setDuration(0);
				logisticsLineImg.startAnimation(animation); // 启动动画
				// Scrolls the strip so the cell before the selected one stays in view; for page 0
				// the negative target is clamped to 0.
				logisticsHzv.smoothScrollTo((currentFragmentIndex-1) * item_width, 0);
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// isEnd is set while the pager settles after release, so only finger drags move the
			// line here.
			if(!isEnd){
				if(currentFragmentIndex == position){
					// Dragging toward the next page, e.g. index 1, width 360, offset 0.25 gives
					// 450.
					endPosition = currentFragmentIndex*item_width+(int)(item_width*positionOffset);
				}
				if(currentFragmentIndex == position+1){
					// Dragging back to the previous page, e.g. index 1, offset 0.75 gives 360 - 90
					// = 270.
					endPosition = currentFragmentIndex*item_width-(int)(item_width*(1-positionOffset));
				}
				Animation mAnimation = new TranslateAnimation(beginPosition,endPosition, 0, 0);
				mAnimation.setFillAfter(true);
				mAnimation.setDuration(0);
				logisticsLineImg.startAnimation(mAnimation); // 启动动画
				logisticsHzv.invalidate();
		        // The next frame starts from here, so each small animation continues from the last
		        // one.
		        beginPosition = endPosition ;
			}
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			// 1 is ViewPager.SCROLL_STATE_DRAGGING and 2 is SCROLL_STATE_SETTLING.
			if (state == 1) {//正在拖动
				isEnd = false;
			}else if (state == 2) {//手指松开，自动归位
				isEnd = true;
				beginPosition = currentFragmentIndex*item_width;
				int currentItem = logisticsPager.getCurrentItem();
				// When the drag is released without changing page, the line snaps back under the
				// current cell.
				if (currentItem == currentFragmentIndex) {
					logisticsLineImg.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition, currentFragmentIndex*item_width, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					logisticsLineImg.startAnimation(animation);
					logisticsHzv.invalidate();
					endPosition = currentFragmentIndex*item_width;
				}
			}		
		}
	}
}
