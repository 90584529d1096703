/*
 * Shows one channel's goods in a pull-to-refresh list that loads ten items a page, plus the user's
 * points card for that channel, and a four-card grid that stands in for the list when the channel
 * has no goods. Three numbered tasks drive it: 604 fetches a goods page, 803 fetches points and 1
 * fetches server time. Each task id is turned into a request in onTask, parsed in
 * onAfterTaskGetBean and applied to views in onAfterTaskAction. currentPageNo and totalPageCount
 * are shared by the refresh, load-more and error paths. The static UiHandler, created in
 * initDataAfter, carries numbered UI messages back to this screen.
 */
package com.ralverio.cn.svse.tongfang.frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.adapter.CardHorizontalAdapter;
import com.ralverio.cn.svse.tongfang.adapter.CategoryItemAdapter;
import com.ralverio.cn.svse.tongfang.annotation.TAInjectView;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.entity.ChanneGoodBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelGoodsBean;
import com.ralverio.cn.svse.tongfang.entity.ChannelGoodsRoot;
import com.ralverio.cn.svse.tongfang.entity.ChannelPointRoot;
import com.ralverio.cn.svse.tongfang.entity.ServerTimeRoot;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.refreshlistview.RefreshListView;
import com.ralverio.cn.svse.tongfang.utils.DateFormat;
import com.ralverio.cn.svse.tongfang.utils.DensityUtil;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.PreferencesUtils;
import com.ralverio.cn.svse.tongfang.utils.Utils;
import com.ralverio.cn.svse.tongfang.view.MyGridView;

/**
 * 列表分类
 *
 */
@SuppressLint("HandlerLeak")
public class CategoryActivity extends CommonBaseActivity implements RefreshListView.OnRefreshListener,RefreshListView.OnLoadMoreListener{

	/**返回按钮*/
	@TAInjectView(id=R.id.titleReturnImgBtn)
	public ImageButton titleReturnImgBtn;
	
	/**标题栏标题*/
	@TAInjectView(id=R.id.titleName)
	public TextView titleName;
	
	/**标题上币按钮*/
	@TAInjectView(id=R.id.helpInfoImgBtn)
	public ImageButton helpInfoImgBtn;
	
	/**条目显示*/
	@TAInjectView(id=R.id.categoryContentListview)
	public RefreshListView categoryContentListview;
	
	/**积分状态显示*/
	@TAInjectView(id=R.id.categoryHintLay)
	public LinearLayout categoryHintLay;
	
	/**积分显示提示文字*/
	@TAInjectView(id=R.id.categoryHintText)
	public TextView categoryHintText;
	
	@TAInjectView(id=R.id.newGoodsHintLay)
	public LinearLayout newGoodsHintLay;

	/**界面消息处理*/
	public static Handler UiHandler;
	
	/**积分卡展示*/
	@TAInjectView(id=R.id.scoreCardRay)
	public RelativeLayout scoreCardRay;
	
	/**分数*/
	@TAInjectView(id=R.id.scoreNubText)
	public TextView scoreNubText;
	
	@TAInjectView(id=R.id.scoreName)
	public TextView scoreName;
	
	/**时间*/
	@TAInjectView(id=R.id.scoreTime)
	public TextView scoreTime;
	
	/**频道商品数据*/
	private ChannelGoodsRoot channelGoodsRoot;
	
	/**点数*/
	private ChannelPointRoot channelPointRoot;
	
	/**服务器时间*/
	private ServerTimeRoot serverTimeRoot;
	
	/**频道适配器*/
	private CategoryItemAdapter categoryItemAdapter;
	
	/**频道ID*/
	private int TagID;
	
	/**跳转标题*/
	private String TagName;
	
	private ListView listView;
	
	/**绑定跳转地址*/
	private String Url;

	/**
	 * Page last requested or loaded: reset to 1 by refresh, stepped up by load-more, stepped back
	 * when a load fails or runs past the last page, and overwritten by the server's page number on
	 * success.
	 */
	private int currentPageNo = 1;// 当前页码
	/**
	 * Page count from the last successful goods response; while it is 0, load-more never requests
	 * anything.
	 */
	private int totalPageCount = 0;// 总页数

	/**
	 * Card grid layout, inflated once in initView and reused as the list's empty view when a
	 * channel has no goods.
	 */
	private View footView;
	/**卡片横向列表*/
	private MyGridView horizontalMyGridView;
	/**
	 * One drawable per grid card, in the same order as the click positions handled in
	 * setViewAction.
	 */
	private int[] iconIDs = new int[] { R.drawable.card_icon_1,R.drawable.card_icon_2, R.drawable.card_icon_3, R.drawable.card_icon_4};
	/**横向adapter*/
	private CardHorizontalAdapter cardHorizontalAdapter;
	@Override
	public int setLayoutId() {
		return R.layout.activity_category;
	}
	@Override
	public void initView() {
		// 设置刷新监听
		categoryContentListview.setOnRefreshListener(this);
		categoryContentListview.setOnLoadMoreListener(this);
        //帮助按钮
		helpInfoImgBtn.setBackgroundResource(R.drawable.coin_icon);
		helpInfoImgBtn.setVisibility(View.VISIBLE);
		titleName.setText(TagName);
		// Inflated with a null parent, so it is attached only later, when the empty-result path
		// adds it beside the list.
		footView = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.card, null);
		horizontalMyGridView = (MyGridView) footView.findViewById(R.id.horizontalMyGridView);
		setGridView();
		cardHorizontalAdapter = new CardHorizontalAdapter(this, iconIDs);
		horizontalMyGridView.setAdapter(cardHorizontalAdapter);
	}
	//横向滚动的grid设置
	private void setGridView() {
		// The width is 400 dp of columns plus 98 px for gaps. At density 2.0 the grid is 898 px
		// wide with 200 px columns, and four columns with three 30 px gaps take 890 px, so all
		// four cards fit in one row without stretching.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (400 * density + 98);
		int itemWidth = (int) (100 * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
	    horizontalMyGridView.setLayoutParams(params); // 重点
	    horizontalMyGridView.setColumnWidth(itemWidth); // 重点
	    horizontalMyGridView.setHorizontalSpacing(30); // 间距
	    horizontalMyGridView.setStretchMode(GridView.NO_STRETCH);
	    horizontalMyGridView.setNumColumns(4); // 重点
	}
	@Override
	public void initDataBefore() {
		//未传入时默认为0
		TagID = getIntent().getIntExtra("ChannelTagID", 0);
		// May be null if the caller passed no name; initView reads it for the title, so the title
		// shows only if this has run first.
		TagName = getIntent().getStringExtra("ChannelTagName");
		//请求频道商品列表
		doHandlerTask(604);
		// Points are requested only for a logged-in user; otherwise the points card keeps whatever
		// the layout gives it.
		if (Utils.isLogin(this)) {
			//请求商品积分
			doHandlerTask(803);
		}
	}
	@Override
	public void initDataAfter() {
		//无耗时操作
		UiHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					//当收到此返回调时，关闭此页面
					finish();
					break;
				// The reply is task 1, whose parsed result is handed to the adapter's timeChange
				// in onAfterTaskAction.
				case 2:
					//请求服务器时间
					doHandlerTask(1);
					break;
				case 4:
					//无数据时调整提示布局位置
					RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) categoryHintLay.getLayoutParams();
					// 212 dp is converted to pixels for the current density before being set as
					// the hint's top margin.
					layoutParams.topMargin=DensityUtil.dip2px(CategoryActivity.this, 212);
					categoryHintLay.setLayoutParams(layoutParams);
					break;
				case 5:
					listView.removeFooterView(footView);
					break;
				// Message 6 ends a pull-to-refresh and 7 ends a load-more; both also redraw the
				// list from the adapter's current data.
				case 6:
					categoryContentListview.setOnRefreshComplete();
					categoryItemAdapter.notifyDataSetChanged();
					break;
				case 7:
					categoryContentListview.setOnLoadMoreComplete();
					categoryItemAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
	}
	@Override
	public void setViewAction() {
		titleReturnImgBtn.setOnClickListener(this);
		categoryContentListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Each row stores its goods id on the image's tag and its tag id on the name's
				// tag, as text that must parse as an int, or the click throws
				// NumberFormatException.
				int GoodsID = Integer.parseInt(view.findViewById(R.id.goodsImg).getTag().toString());
				int GoodsTagID = Integer.parseInt(view.findViewById(R.id.goodsName).getTag().toString());
				Intent intent=new Intent(CategoryActivity.this, GoodsDetailsActivity.class);
				intent.putExtra("JoinType", 1);
				intent.putExtra("GoodsID", GoodsID);
				intent.putExtra("GoodsTagID", GoodsTagID);
				startActivity(intent);
			}
		});
		helpInfoImgBtn.setOnClickListener(this);
		//横向滚动列表的点击
		horizontalMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Positions 1 to 3 open CardActivity with a Type equal to the position; position 0
				// opens PhoneFareActivity instead.
				switch (position) {
				case 0:
					startActivity(new Intent(CategoryActivity.this, PhoneFareActivity.class));
					break;
				case 1:
					Intent intent1 = new Intent(CategoryActivity.this, CardActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putInt("Type", 1);
					intent1.putExtras(bundle1);
					startActivity(intent1);
					break;
				case 2:
					Intent intent = new Intent(CategoryActivity.this, CardActivity.class);
					Bundle bundle2 = new Bundle();
					bundle2.putInt("Type", 2);
					intent.putExtras(bundle2);
					startActivity(intent);
					break;
				case 3:
					Intent intent2 = new Intent(CategoryActivity.this, CardActivity.class);
					Bundle bundle3 = new Bundle();
					bundle3.putInt("Type", 3);
					intent2.putExtras(bundle3);
					startActivity(intent2);
				default:
					break;
				}
			}
		});
	}
	@Override
	public void onBeforeTask(int taskId, int num,boolean isShowDlg) {
		//无操作使用
	}
	@Override
	public Object onTask(int taskId, int num,boolean isShowDlg, Object... params) throws Exception {
		// 请求创建
		String result = null;
		// A fresh argument set is built per call; a task id other than 604, 803 or 1 falls through
		// every branch and returns null.
		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
		if (604 == taskId) {
			httpArgs.put("tagId", TagID+"");
			// The page size is fixed at 10; currentPageNo picks the page, so refresh and load-more
			// set it before starting this task.
			httpArgs.put("pageSize", String.valueOf(10));
			httpArgs.put("currentPageNum", String.valueOf(currentPageNo));
			httpArgs.put("userCookieId", PreferencesUtils.getString(this,"user_id"));
			result = NetAide.postJSONByPara(httpArgs,"getChannelGoodsList");
		}
		if (803 == taskId) {
			httpArgs.put("tagId", TagID+"");
			httpArgs.put("userCookieId", PreferencesUtils.getString(this,"user_id"));
			result = NetAide.postJSONByPara(httpArgs,"getPointByTagId");
		}
		if (1==taskId) {
			// The server time request is a GET with no arguments, unlike the two POSTs above.
			result = NetAide.getJsonByPara("getServerTime");
		}
		return result;
	}
	@Override
	public void onTaskError(int taskId, int num,boolean isShowDlg, Exception e) {
		// Only the goods task gets error handling; the null check covers failures that arrive
		// before initDataAfter creates the handler.
		if (604 == taskId && UiHandler != null) {
			// A failed load-more rolls the page back so the next attempt asks for the same page:
			// if page 3 fails, currentPageNo returns to 2. A failed first page only stops the
			// refresh spinner.
			if (currentPageNo > 1) {
				currentPageNo--;
				UiHandler.sendEmptyMessage(7);
			} else {
				// Posted through the handler rather than called directly, so the list is touched
				// on the handler's thread.
				UiHandler.post(new Runnable() {
					public void run() {
						categoryContentListview.setOnRefreshComplete();
					}
				});
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.titleReturnImgBtn:
			finish();
			break;
		//帮助教导
		case R.id.helpInfoImgBtn:
			Intent intent = new Intent(CategoryActivity.this, WebActivity.class);
			intent.putExtra("Title", "");
			// Url is taken from the point rule of the last successful goods response and is null
			// until one arrives.
			intent.putExtra("WebUrl", Url);
			intent.putExtra("Type", 0);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		// 处理任务数据
		JsonBaseBean jsonBaseBean = null;
		if (604 == taskId) {
			channelGoodsRoot = JsonUtils.getJsonBean(this,result, ChannelGoodsRoot.class);
			jsonBaseBean = channelGoodsRoot;
			// 请求失败（NetAide 出错时返回空串，不抛异常）按出错处理
			if (channelGoodsRoot == null || channelGoodsRoot.getStatus() != 1) {
				// Passing a null exception reuses the same page rollback and spinner handling as a
				// thrown error.
				onTaskError(taskId, 0, false, null);
			}
		} else if (803 == taskId) {
			channelPointRoot = JsonUtils.getJsonBean(this,result, ChannelPointRoot.class);
			jsonBaseBean = channelPointRoot;
		} else if (1==taskId) {
			serverTimeRoot = JsonUtils.getJsonBean(this,result, ServerTimeRoot.class);
			jsonBaseBean = serverTimeRoot;
		}
		return jsonBaseBean;
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onAfterTaskAction(int taskId) {
		if (604 == taskId) {
			if (channelGoodsRoot != null && channelGoodsRoot.getStatus() == 1) {
				categoryHintText.setText(channelGoodsRoot.getData().getStatement());
				Url = channelGoodsRoot.getData().getPointrule();
				ChannelGoodsBean channelGoodsBean=channelGoodsRoot.getData().getGoodsInfo();
				// A page counts as non-empty only if the goods block exists, reports a nonzero
				// page count and holds at least one item; anything else takes the empty-channel
				// branch.
				if(channelGoodsBean!=null&&channelGoodsBean.getTotalPageCount()!=0&&channelGoodsBean.getResult().size()>0){
					// Later pages are appended to the existing adapter, while page 1 builds a new
					// adapter, which also drops the rows that were shown before a refresh.
					if (currentPageNo != 1) {
						for (int i = 0; i < channelGoodsBean.getResult().size(); i++) {
							categoryItemAdapter.addMyData(channelGoodsBean.getResult().get(i));
						}
						categoryItemAdapter.notifyDataSetChanged();
						UiHandler.sendEmptyMessage(7);
					} else {
						categoryItemAdapter = new CategoryItemAdapter(this, channelGoodsBean.getResult(),channelGoodsRoot.getData().getServerTime());
						categoryContentListview.setAdapter(categoryItemAdapter);
						UiHandler.sendEmptyMessage(6);
					}
					// The server's page numbers replace the local ones, so the next load-more is
					// checked against what the server reported.
					currentPageNo=channelGoodsBean.getCurrentPageNo();
					totalPageCount=channelGoodsBean.getTotalPageCount();
				}else{
					categoryContentListview.setVisibility(View.VISIBLE);
					categoryContentListview.setOnRefreshComplete();
					// The grid is added beside the list only once, with a copy of the list's
					// layout params so it takes the same place; a later empty result reuses it.
					if (footView.getParent() == null) {
						((ViewGroup) categoryContentListview.getParent()).addView(footView, new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) categoryContentListview.getLayoutParams()));
					}
					// The list has no rows in this branch, so setEmptyView shows the grid in its
					// place.
					categoryContentListview.setEmptyView(footView);
					categoryHintLay.setVisibility(View.GONE);
					Message msg=new Message();
					msg.what=4;
					UiHandler.sendMessage(msg);
				}	
			}
		}
		if (803 == taskId) {
			if (channelPointRoot!=null&&channelPointRoot.getStatus()==1) {
				scoreNubText.setText(channelPointRoot.getData().getCost());
				// The expiry is point_endtime formatted by DateFormat.date, shown after a validity
				// label.
				scoreTime.setText("有效期至："+DateFormat.date(channelPointRoot.getData().getPoint_endtime()));
 			}
		}
		if (1==taskId) {
			if (null!= serverTimeRoot&&serverTimeRoot.getStatus()==1) {
				// Needs the adapter built by an earlier successful goods page.
				categoryItemAdapter.timeChange(serverTimeRoot.getData());
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key closes the screen; repeats are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}
	@Override
	public void onLoadMore() {
		// Runs on a new thread so the two-second wait does not block the UI.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);// 此处用睡眠模拟网络等待
					currentPageNo++;
					// Example: with 3 pages and page 3 shown, the counter becomes 4 and fails the
					// check, then goes back to 3, and message 7 closes the load-more footer.
					if (currentPageNo <= totalPageCount&&totalPageCount!=0) {
						doHandlerTask(604);
					} else {
						currentPageNo--;
						UiHandler.sendEmptyMessage(7);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}).start();
	}
	@Override
	public void onRefresh() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(2000);// 此处用睡眠模拟网络等待
					// Resetting to page 1 makes onAfterTaskAction build a new adapter instead of
					// appending.
					currentPageNo = 1;
					doHandlerTask(604);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}).start();
	}
}
