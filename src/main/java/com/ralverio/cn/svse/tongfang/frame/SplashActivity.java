/*
 * Shows a launch screen that runs a guide pager on first launch, or plays a frame animation on
 * later launches before moving on. A "First" preferences file holds "isFirst", which defaults to
 * true and becomes false once the last guide page is selected, so the guide keeps appearing until
 * the user reaches its end. The guide button and a finished animation with network both call
 * goHome, which posts message 1 to the activity's Handler; that handler starts MyFragmentActivity
 * and finishes this activity. Without network, the finished animation opens LoginActivity with
 * Type 0 instead.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralverio.cn.svse.tongfang.MyApplication;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.GuidePageAdapter;
import com.ralverio.cn.svse.tongfang.utils.DensityUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.AnimationImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "InlinedApi", "NewApi", "HandlerLeak" })
public class SplashActivity extends Activity implements ViewPager.OnPageChangeListener {

	// 存放导航页图片的数组
	private int[] imageIdArray;

	// 将要被添加到ViewPager的View集合
	private List<View> viewList;

	// 引导页的最后一页体验按钮
	private Button experienceImmediatelyBtn;

	// 包裹小圆点的LinearLayout
	private ViewGroup viewGroup;

	// 底部4个小圆点组成的数组
	private ImageView[] ivPointArray;

	// 表示当前图片的小圆点
	private ImageView iv_point;

	private ViewPager viewpager;

	// Hander对象
	private Handler handler;

	// 首次登录的布尔值
	private SharedPreferences sharedPreferences;

	public AnimationImageView lodingAnimImgView;

	// Screen size in pixels, read once in onCreate; initPoint scales the dot size from these, so
	// they must be set before it runs.
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_activity);

		// 透明状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明导航栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		//隐藏状态栏和虚拟键
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		
		// setSystemUiVisibility replaces the flags of the previous call rather than adding to
		// them, so this combined set is the one that stays: content is laid out behind the bars,
		// both bars are hidden, and IMMERSIVE keeps them hidden until the user swipes from an
		// edge.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN|View.SYSTEM_UI_FLAG_IMMERSIVE);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		this.width = dm.widthPixels;
		this.height = dm.heightPixels;
		lodingAnimImgView = (AnimationImageView) findViewById(R.id.lodingAnimImgView);
		experienceImmediatelyBtn = (Button) findViewById(R.id.experienceImmediatelyBtn);

		// Created in onCreate on the main thread, so message 1 is handled there, and starting the
		// next screen and finishing happen in the same step.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// 在Handler里跳转，然后关闭。
					Utils.startActivity(SplashActivity.this, MyFragmentActivity.class);
					SplashActivity.this.finish();
					break;
				default:
					break;
				}
			};
		};

		sharedPreferences = getSharedPreferences("First", MODE_PRIVATE);
		// A missing key counts as a first launch, because the default is true.
		Boolean isFirstIn = sharedPreferences.getBoolean("isFirst", true);

		// initPoint sizes its dot array from viewList, so initViewPager must run first; dot i then
		// pairs with page i.
		if (isFirstIn) {
			initViewPager();
			initPoint();
		} else {
			this.lodingAnimImgView.loadAnimation(R.drawable.anim_loding, new AnimationImageView.OnFrameAnimationListener() {
				@Override
				public void onStart() {

				}

				@Override
				public void onEnd() {
					// Chooses the next screen only when the animation ends, so the network check
					// reflects the state at that moment.
					if (Utils.isNetworkAvailable(SplashActivity.this)) {
						goHome();
					} else {
						Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
						intent.putExtra("Type", 0);
						SplashActivity.this.startActivity(intent);
						SplashActivity.this.finish();
					}
				}
			});
		}

		// 跳转
		experienceImmediatelyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	private void initViewPager() {
		viewpager = (ViewPager) findViewById(R.id.guideViewPager);

		System.out.println("手机型号："+MyApplication.getPhoneModel());
		// Only this exact model string swaps in the alternate images for the second and fourth
		// pages; pages one and three are the same for all models.
		if (MyApplication.getPhoneModel().equals("Xiaomi")) {
			imageIdArray = new int[] {R.drawable.guidance_1, R.drawable.guidance_xiaomi_2,
					R.drawable.guidance_3, R.drawable.guidance_xiaomi_4 };
		} else {
			imageIdArray = new int[] {R.drawable.guidance_1, R.drawable.guidance_2,
					R.drawable.guidance_3, R.drawable.guidance_4 };
		}
		viewList = new ArrayList<View>();

		// 初始化引导页View
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// One full-size ImageView per drawable, in array order, so page index equals image index,
		// and onPageSelected relies on that.
		for (int i = 0; i < imageIdArray.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setBackgroundResource(imageIdArray[i]);
			viewList.add(imageView);
			viewpager.setAdapter(new GuidePageAdapter(this, viewList));
			viewpager.setOnPageChangeListener(this);
		}
	}

	private void initPoint() {
		viewGroup = (ViewGroup) findViewById(R.id.guidePoint);
		ivPointArray = new ImageView[viewList.size()];

		// Dot size as a fraction of the screen, e.g. 1080×1920 gives w = 402 and h = 345, then
		// passed through DensityUtil.px2dip before use as layout size.
		int w = (int)(this.width * 0.373);
		int h = (int)(this.height * 0.18);

		for (int i = 0; i < viewList.size(); i++) {
			iv_point = new ImageView(this);
			iv_point.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.px2dip(this, w), DensityUtil.px2dip(this, h)));
			iv_point.setPadding(12, 0, 12, 0);
			ivPointArray[i] = iv_point;
			// Page 0 is shown first, so only its dot starts focused.
			if (i == 0) {
				iv_point.setImageResource(R.drawable.guide_focus);
			} else {
				iv_point.setImageResource(R.drawable.guide_blur);
			}
			viewGroup.addView(ivPointArray[i]);
		}
	}

	private void goHome() {
		// 跳转
		handler.sendEmptyMessage(1);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
    public void onPageSelected(int position) {
		// Each pass sets the selected dot to focus and every other dot to blur, so exactly one dot
		// is focused afterwards.
		int length = imageIdArray.length;
		for (int i = 0; i < length; i++) {
			ivPointArray[position].setImageResource(R.drawable.guide_focus);
			if (position != i) {
				ivPointArray[i].setImageResource(R.drawable.guide_blur);
			}
		}
		// 判断是否是最后一页，若是则显示按钮，否则显示小圆点
		if (position == imageIdArray.length - 1) {
			// 存入数据
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Only reaching the last page (index 3 of 4) clears the first-launch flag; commit
			// writes it before the method returns, so the next launch skips the guide even if the
			// user never taps the button.
			editor.putBoolean("isFirst", false);
			editor.commit();

			experienceImmediatelyBtn.setVisibility(View.VISIBLE);
			viewGroup.setVisibility(View.GONE);
		} else {
			experienceImmediatelyBtn.setVisibility(View.GONE);
			viewGroup.setVisibility(View.VISIBLE);
		}
    }
    
}
