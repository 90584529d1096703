/*
 * Builds a two-tab publish screen in which a ViewPager holds two copies of the same inflated form,
 * each with title, description, condition spinner, price and bargaining checkboxes, contact
 * fields, an area picker and an image grid. Setup is split over overridden hooks: initDataBefore
 * inflates both pages and computes the cursor offset, initView looks up every control in each
 * page, setViewAction attaches listeners, and initDataAfter sets defaults. initView reads the
 * pages created in initDataBefore, so that hook must run first. Both pages share one condition
 * value, one image adapter backed by the static path list, and one popup field.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.MyPagerAdapter;
import com.ralverio.cn.svse.tongfang.adapter.SelectImgAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.camera.CameraActivity;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.pop.AreaSelectPopupWindow;
import com.ralverio.cn.svse.tongfang.utils.CountHeight;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds each control twice, suffix _1 for the page built from makeOverView and _2 for the page
 * built from issuanceBuyView, because both pages come from the same layout and share view ids.
 */
public class IssuanceIdleActivity extends CommonBaseActivity{

	/**
	 * Read by the two area-confirm listeners when the confirm button is pressed, so whatever these
	 * static fields hold at that moment is what the area text shows.
	 */
	public static String mCurrentProviceName = "";
	public static String mCurrentCityName = "";
	public static String mCurrentDistrictName = "";
	public static String mCurrentZipCode = "";
	/**
	 * Shared by both spinners and reset to the first condition entry on every page change, so it
	 * always reflects the spinner last touched on the current page.
	 */
	private String NewAndOldDegree;
	
	//viewpager
	@TAInjectView(id=R.id.issuanceCursorImg)
	public ImageView issuanceCursorImg;
	@TAInjectView(id=R.id.makeOverTabText)
	public TextView makeOverTabText;
	@TAInjectView(id=R.id.issuanceBuyTabText)
	public TextView issuanceBuyTabText;
	private View issuanceBuyView;
	@TAInjectView(id=R.id.issuanceIdleViewPager)
	public ViewPager issuanceIdleViewPager;
	private List<View> listViews;
	private View makeOverView;
	@TAInjectView(id=R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	@TAInjectView(id=R.id.titleName)
	public TextView titleName;
	
	//pop
	private AreaSelectPopupWindow areaSelectPopupWindow;
	private InputMethodManager inputMethodManager;
	@TAInjectView(id=R.id.publishIdleRay)
	public RelativeLayout publishIdleRay;
	private LinearLayout areaSelectLay_1,areaSelectLay_2;
	private LinearLayout concreteAddressLay_1,concreteAddressLay_2;
	private EditText contactWayotherEdittext_1,contactWayotherEdittext_2;
	
	//controls
	private EditText idleGoodsTitleEdittext_1,idleGoodsTitleEdittext_2;
	private EditText idleGoodsBewriteEdittext_1,idleGoodsBewriteEdittext_2;
	private Spinner spinner_1,spinner_2;
	private CheckBox bidCheckBox_1,bidCheckBox_2;
	private EditText idleGoodsPriceEditText_1,idleGoodsPriceEditText_2;
	private CheckBox bargainingCheckBox_1,bargainingCheckBox_2;
	private EditText contactsEdittext_1,contactsEdittext_2;
	private EditText contactNumberEdittext_1,contactNumberEdittext_2;
	private TextView idleAreaText_1,idleAreaText_2;
	private EditText idleDetailedAddressEdit_1,idleDetailedAddressEdit_2;
	private GridView selectImgGridView_1,selectImgGridView_2;
	
	/**
	 * One adapter instance serves both image grids, so a change to list shows in both.
	 */
	private SelectImgAdapter selectImgAdapter;
	/**
	 * Static, so it outlives this activity; initView clears it on every entry.
	 */
	public static List<String> list = new ArrayList<String>();
	@Override
	public int setLayoutId() {
		
		return R.layout.activity_issuance_idle;
	}

	/**
	 * Each control is found by calling findViewById on the page view, not the activity, since the
	 * same id exists once in each page.
	 */
	@Override
	public void initView() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		titleName.setText("发布");
		issuanceIdleViewPager.setCurrentItem(0);
		makeOverTabText.setTextColor(0xFFFF4700);
		issuanceBuyTabText.setTextColor(0xFF323232);
		//controls
		idleGoodsTitleEdittext_1 = (EditText) makeOverView.findViewById(R.id.idleGoodsTitleEdittext);
		idleGoodsTitleEdittext_2 = (EditText) issuanceBuyView.findViewById(R.id.idleGoodsTitleEdittext);
		
		idleGoodsBewriteEdittext_1 = (EditText) makeOverView.findViewById(R.id.idleGoodsBewriteEdittext);
		idleGoodsBewriteEdittext_2 = (EditText) issuanceBuyView.findViewById(R.id.idleGoodsBewriteEdittext);
		  
		spinner_1 = (Spinner) makeOverView.findViewById(R.id.spinner);
		spinner_2 = (Spinner) issuanceBuyView.findViewById(R.id.spinner);
		
		bidCheckBox_1 = (CheckBox) makeOverView.findViewById(R.id.bidCheckBox);
		bidCheckBox_2 = (CheckBox) issuanceBuyView.findViewById(R.id.bidCheckBox);
		
		idleGoodsPriceEditText_1 = (EditText) makeOverView.findViewById(R.id.idleGoodsPriceEditText);
		idleGoodsPriceEditText_2 = (EditText) issuanceBuyView.findViewById(R.id.idleGoodsPriceEditText);
		
		bargainingCheckBox_1 = (CheckBox) makeOverView.findViewById(R.id.bargainingCheckBox);
		bargainingCheckBox_2 = (CheckBox) issuanceBuyView.findViewById(R.id.bargainingCheckBox);
		
		contactsEdittext_1 = (EditText) makeOverView.findViewById(R.id.contactsEdittext);
		contactsEdittext_2 = (EditText) issuanceBuyView.findViewById(R.id.contactsEdittext);
		
		contactNumberEdittext_1 = (EditText) makeOverView.findViewById(R.id.contactPhoneNumberEd);
		contactNumberEdittext_2 = (EditText) issuanceBuyView.findViewById(R.id.contactPhoneNumberEd);
 		
		contactWayotherEdittext_1 = (EditText) makeOverView.findViewById(R.id.contactWayotherEdittext);
		contactWayotherEdittext_2 = (EditText) issuanceBuyView.findViewById(R.id.contactWayotherEdittext);
		 
		areaSelectLay_1 = (LinearLayout) makeOverView.findViewById(R.id.areaSelectLay);
		areaSelectLay_2 = (LinearLayout) issuanceBuyView.findViewById(R.id.areaSelectLay);
 		
		concreteAddressLay_1 = (LinearLayout) makeOverView.findViewById(R.id.concreteAddressLay);
		concreteAddressLay_2 = (LinearLayout) issuanceBuyView.findViewById(R.id.concreteAddressLay);
		  
		idleAreaText_1 = (TextView) makeOverView.findViewById(R.id.idleAreaText);
		idleAreaText_2 = (TextView) issuanceBuyView.findViewById(R.id.idleAreaText);
		
		idleDetailedAddressEdit_1 = (EditText) makeOverView.findViewById(R.id.idleDetailedAddressEdit);
		idleDetailedAddressEdit_2 = (EditText) issuanceBuyView.findViewById(R.id.idleDetailedAddressEdit);
		
		selectImgGridView_1 = (GridView) makeOverView.findViewById(R.id.selectImgGridView);
		selectImgGridView_2 = (GridView) issuanceBuyView.findViewById(R.id.selectImgGridView);
		 
		// arr is an instance field with an initializer, so it is already filled when this runs
		// even though it is declared further down; one adapter feeds both spinners.
		ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(this, R.layout.spinner_items,R.id.spinnerName,arr);
	    spinner_1.setAdapter(arr_adapter); 
	    spinner_2.setAdapter(arr_adapter); 
	    
	    
	    // The shared bitmap selection and the static list of paths are both reset on every entry,
	    // so images listed by an earlier instance do not show in the grids.
	    Bimp.tempSelectBitmap.clear();
	    list.clear();
	    selectImgAdapter = new SelectImgAdapter(this, list);
	    selectImgGridView_1.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    selectImgGridView_2.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    selectImgGridView_1.setAdapter(selectImgAdapter);
	    selectImgGridView_2.setAdapter(selectImgAdapter);
	}
	
	/**
	 * Builds the two pages before the other setup hooks use them; passing null as the parent means
	 * the pages get no layout params from a container and are attached by the pager adapter.
	 */
	@Override
	public void initDataBefore() {
		
		listViews = new ArrayList<View>();
		
		LayoutInflater mInflater = getLayoutInflater();
		 
		makeOverView =  mInflater.inflate(R.layout.tab_issuance_idle, null);
		issuanceBuyView =  mInflater.inflate(R.layout.tab_issuance_idle, null);
 
		listViews.add(makeOverView);
		listViews.add(issuanceBuyView);
		issuanceIdleViewPager.setAdapter(new MyPagerAdapter(listViews)); // 为viewpager加载适配器
		//初始化分辨率宽度，计算动画偏移量
		 DisplayMetrics dm = new DisplayMetrics();  
		    getWindowManager().getDefaultDisplay().getMetrics(dm);  
		    int screenW = dm.widthPixels;// 获取分辨率宽度   
		    // The cursor slides half the screen width per tab; on a 1080-pixel-wide display offset
		    // is 540.
		    offset=screenW/2; 
	}

	/**
	 * Checking bid here makes the bid option the default on both pages; if the bid listeners are
	 * already attached this also unchecks bargaining and shows the price field.
	 */
	@Override
	public void initDataAfter() {
		bidCheckBox_1.setChecked(true);
		bidCheckBox_2.setChecked(true);
		// The grids' heights are set from their children after the adapters are filled, so each
		// grid shows all its items without its own scrolling.
		CountHeight.setGridViewHeightBasedOnChildren(selectImgGridView_1);
		CountHeight.setGridViewHeightBasedOnChildren(selectImgGridView_2);
	}

	/**
	 * Task callbacks from the base class; this screen runs no tasks, so they do nothing and onTask
	 * returns null.
	 */
	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		
		return null;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception e) {
		
	}

	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		issuanceIdleViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		makeOverTabText.setOnClickListener(new MyOnClickListener(0));
		issuanceBuyTabText.setOnClickListener(new MyOnClickListener(1));
		// Either spinner stores the chosen text from arr by position, e.g. position 2 stores
		// arr[2].
		spinner_1.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NewAndOldDegree = arr[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		spinner_2.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				NewAndOldDegree = arr[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		
		
		//四个复选框的监听
		bidCheckBox_1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Bid and bargaining act as a pair where exactly one stays checked. CompoundButton
				// only calls the listener when the state actually changes, so the cross-calls stop
				// after one round: unchecking bid checks bargaining, whose listener hides the
				// price and sets bid false, which is already false and fires nothing.
				if (isChecked) {
					bargainingCheckBox_1.setChecked(false);
					idleGoodsPriceEditText_1.setVisibility(View.VISIBLE);
				}else{
					bargainingCheckBox_1.setChecked(true);
				}
			}
		});
		bidCheckBox_2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					bargainingCheckBox_2.setChecked(false);
					idleGoodsPriceEditText_2.setVisibility(View.VISIBLE);
				}else{
					bargainingCheckBox_2.setChecked(true);
				}
			}
		});
		
		bargainingCheckBox_1.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Bargaining hides the price field; it is shown again only through the bid
				// listener when bid becomes checked.
				if (isChecked) {
					idleGoodsPriceEditText_1.setVisibility(View.GONE);
					bidCheckBox_1.setChecked(false);
				}else{
					bidCheckBox_1.setChecked(true);
				}
			}
		});
		
		bargainingCheckBox_2.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					idleGoodsPriceEditText_2.setVisibility(View.GONE);
					bidCheckBox_2.setChecked(false);
				}else{
					bidCheckBox_2.setChecked(true);
				}
			}
		});
		
		// Hides the keyboard first so the popup at the bottom of the root layout is not covered,
		// then creates a new popup each time, handing it the listener for page one.
		areaSelectLay_1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(areaSelectLay_1.getWindowToken(), 0); 
				areaSelectPopupWindow = new AreaSelectPopupWindow(IssuanceIdleActivity.this,onClickListener,1);
				areaSelectPopupWindow.showAtLocation(publishIdleRay,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		areaSelectLay_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(areaSelectLay_1.getWindowToken(), 0); 
				// Same as page one but passes the onClick listener, so the confirmed area is
				// written to page two's fields.
				areaSelectPopupWindow = new AreaSelectPopupWindow(IssuanceIdleActivity.this,onClick,1);
				areaSelectPopupWindow.showAtLocation(publishIdleRay,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		
		
		selectImgGridView_1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the camera screen with request code 20; the grid is refreshed in
				// onActivityResult when that code returns with RESULT_OK.
				Intent intent = new Intent(mContext, CameraActivity.class);
				startActivityForResult(intent,20);
				// Runs right after the camera screen is started, before any result comes back.
				selectImgAdapter.notifyDataSetChanged(); 
			}
		});
		selectImgGridView_2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String json, int taskId) {
		
		return null;
	}

	@Override
	public void onAfterTaskAction(int taskId) {
		
	}
 
	/**
	 * Accepts a title only when its length is between 5 and 60 characters inclusive, showing a
	 * toast otherwise; e.g. 3 characters gives the too-short toast and false, 0 gives the empty
	 * toast, 61 gives the range toast, 20 returns true.
	 */
	public boolean CheckTitle(EditText view){
		boolean result = false;
		int TitleLength = view.getText().toString().length();
		if (TitleLength>0&&TitleLength<5) {
			Toast.makeText(IssuanceIdleActivity.this, "标题至少为5字符哦~", Toast.LENGTH_SHORT).show();
		}else if (TitleLength==0) {
			Toast.makeText(IssuanceIdleActivity.this, "标题不能为空哦~", Toast.LENGTH_SHORT).show();
		}else if (TitleLength>60) {
			Toast.makeText(IssuanceIdleActivity.this, "标题为5-60个字符字符哦~", Toast.LENGTH_SHORT).show();
		}else {
			result = true;
		}
		return result;  
	}
	
	/**
	 * The activity itself is the click listener only for the title back button.
	 */
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		 case R.id.titleReturnImgBtn:
			 finish();
			 break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 20 is handled; other codes and non-OK results leave the grids as they
		// are.
		switch (requestCode) {
			case 20:
				if (resultCode == RESULT_OK) {
					System.out.println("###################################"+list.size());
					// The adapter holds list, so refreshing it shows the paths now in the list on
					// both grids, and both heights are recomputed since more rows may have been
					// added.
					selectImgAdapter.notifyDataSetChanged();
					// Both grids share the adapter, so both have their height recomputed here.
					CountHeight.setGridViewHeightBasedOnChildren(selectImgGridView_1);
					CountHeight.setGridViewHeightBasedOnChildren(selectImgGridView_2);
				}
				break;
	
			default:
				break;
		}
	
	}
	 
	/**
	 * Listener for page one's area popup: on the confirm button it writes the three static names
	 * joined by " | ", e.g. "A | B | C", reveals the detailed-address row and closes the popup
	 * held in areaSelectPopupWindow.
	 */
	OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			   case R.id.areaConfirmBtn:
				   idleAreaText_1.setText(mCurrentProviceName+" | "
		                    +mCurrentCityName+" | "
		                    +mCurrentDistrictName);
				   concreteAddressLay_1.setVisibility(View.VISIBLE);
				   areaSelectPopupWindow.dismiss();
				break;
			}		
			}};
			
	/**
	 * Same as onClickListener but updates page two's area text and address row.
	 */
	OnClickListener onClick = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					   case R.id.areaConfirmBtn:
						   idleAreaText_2.setText(mCurrentProviceName+" | "
				                    +mCurrentCityName+" | "
				                    +mCurrentDistrictName);
						   concreteAddressLay_2.setVisibility(View.VISIBLE);
						   areaSelectPopupWindow.dismiss();
						break;
					}		
					}};		
 /**
  * 数据           
  */
 private final String [] arr={"全新","九成新","八成新","七成新","六成新","五成新"};
	
	@Override 
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Finishes on the first back press only; held-key repeats are ignored. The method returns
		// false in every case, reporting the key as not consumed.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	};
	
	//切换事件
	
	    private int offset = 0;// 动画图片偏移量
		/**
		 * The page shown before the current selection; onPageSelected compares against it to
		 * choose the slide direction and then updates it.
		 */
		private int currIndex = 0;// 当前页卡编号
		/**
		 * 页卡切换监听
		 */
	     public class MyOnPageChangeListener implements OnPageChangeListener {
	     	
	     	/**
	     	 * Moving from page 1 to page 0 slides the cursor from offset back to 0, and from page
	     	 * 0 to page 1 from 0 to offset, recoloring the active tab orange and the other dark
	     	 * gray. With offset 540, choosing page 1 animates the cursor from x=0 to x=540 over
	     	 * 300 ms.
	     	 */
	     	@Override
	     	public void onPageSelected(int position) {
	     		Animation animation = null;
	     		 // The condition is reset on every page change, and the newly shown page's spinner
	     		 // is set back to its first item so the screen matches the value.
	     		 NewAndOldDegree = arr[0];
	     		switch (position) {
	     		case 0:
	                 if (currIndex == 1) {
	                	 animation = new TranslateAnimation(offset, 0, 0, 0);
	                     makeOverTabText.setTextColor(0xFFFF4700);
	                     issuanceBuyTabText.setTextColor(0xFF323232);
	                     spinner_1.setSelection(0);
	                 }
	                 break;
	     		 case 1:
	     			if (currIndex == 0) {
	     				animation = new TranslateAnimation(0, offset, 0, 0);
	     				makeOverTabText.setTextColor(0xFF323232);
	     				issuanceBuyTabText.setTextColor(0xFFFF4700);
	     				spinner_2.setSelection(0);
	    			} 
	     			break;
	     		}
	     		currIndex = position;
	     		// Without fill-after the cursor would jump back to its start once the animation
	     		// ends.
	     		animation.setFillAfter(true);// True:图片停在动画结束位置
	     		animation.setDuration(300);
	     		issuanceCursorImg.startAnimation(animation);
	     	}
	     	@Override
	     	public void onPageScrolled(int arg0, float arg1, int arg2) {

	     	}
	     	@Override
	     	public void onPageScrollStateChanged(int arg0) {

	     	}
	     }
	     
	     /**
	      * A tab tap only changes the pager page; the recoloring and cursor slide come from
	      * MyOnPageChangeListener when the page changes.
	      */
	     public class MyOnClickListener implements View.OnClickListener{
			private int index = 0;
			public MyOnClickListener(int position) {
				index = position;
			}
			public void onClick(View v) {
				issuanceIdleViewPager.setCurrentItem(index);
			}
	     }
	     
}
