/*
 * Shows the full details of one idle item, identified by the int extra IDLE_ID. onCreate binds the
 * views, reads the item id and starts task 603 through TAsyncTask, with this activity as its
 * listener. onBeforeTask shows the loading panel. onTask posts the id and user id to
 * "idle/query/detail" and returns the raw JSON text. onAfterTask checks the status, copies the
 * data fields into an XzXiangQingDataBean, collects the picture paths into pic_uriList, and then
 * calls tianChong to fill the text views and the image carousel. tianChong depends on pic_uriList
 * having been filled first.
 */
package com.ralverio.cn.svse.tongfang.idle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzXiangQingBean;
import com.ralverio.cn.svse.tongfang.bean.xzwp.XzXiangQingDataBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.mainpage.MyViewPager;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闲置物品的详情页面
 *
 */
public class XianZhiActivity extends Activity implements AsyncTaskListener, ApiInfo {

	private ImageLoader imageLoader;// 图片加载类
	/**
	 * Picture paths for the carousel; null until a 603 response with status 1 is parsed, and
	 * rebuilt on each such parse.
	 */
	private List<String> pic_uriList;
	private TextView goods_time_views;// 发布时间
	private TextView goods_introduce_views;// 物品介绍
	private TextView goods_price_views;// 物品价格
	private ImageView user_head_portrait;// 头像
	private TextView user_name_views;// 物品标题
	private TextView tv_province_views;// 物品所在省份
	private LinearLayout loading_ll;// 加载中显示的控件模板
	private View mainpage_goodsdetails_close;// 返回按钮
	private ViewPager advPager;// 轮询
	private ViewGroup viewgroup_ll;// 轮询下面的点
	private TextView tv_region_view;// 城市
	private TextView tv_xj_cd;// 成色
	private TextView tv_telephonenum;// 电话
	private TextView tv_lianxiren;// 联系人
	private TextView tv_qq_num;// 联系qq
	/**
	 * Wraps advPager and the dot container; tianChong adds one ImageView per picture and then
	 * calls show().
	 */
	private MyViewPager myViewPager;

	private Context mContext;
	private String cookieId;// 用于存储cookieid的
	/**
	 * Read from the launching intent and sent as the idle_id request parameter.
	 */
	private int idle_id;// 物品id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_transfer_details);

		mContext = this;
		imageLoader = ImageLoader.getInstance(this);

		// Order matters: views must exist before the task's onBeforeTask touches loading_ll, and
		// idle_id must be read before onTask puts it into the request.
		initView();

		initData();

		initDataAfter();
	}

	private void initView() {
		user_head_portrait = (ImageView) findViewById(R.id.user_head_portrait);
		user_name_views = (TextView) findViewById(R.id.user_name_views);
		goods_time_views = (TextView) findViewById(R.id.goods_time_views);
		goods_introduce_views = (TextView) findViewById(R.id.goods_introduce_views);
		tv_province_views = (TextView) findViewById(R.id.tv_province_views);
		tv_region_view = (TextView) findViewById(R.id.tv_region_view);
		goods_price_views = (TextView) findViewById(R.id.goods_price_views);
		loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
		tv_xj_cd = (TextView) findViewById(R.id.tv_xj_cd);
		tv_telephonenum = (TextView) findViewById(R.id.tv_telephonenum);
		tv_lianxiren = (TextView) findViewById(R.id.tv_lianxiren);
		tv_qq_num = (TextView) findViewById(R.id.tv_qq_num);

		mainpage_goodsdetails_close = findViewById(R.id.mainpage_goodsdetails_close);
		mainpage_goodsdetails_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		advPager = (ViewPager) findViewById(R.id.adv_pager);
		viewgroup_ll = (ViewGroup) findViewById(R.id.viewGroup);
		myViewPager = new MyViewPager(this, advPager, viewgroup_ll);
	}

	/**
	 * Copies the parsed bean into the views and builds the carousel; it reads pic_uriList, so
	 * onAfterTask must fill that list before calling it.
	 */
	private void tianChong(XzXiangQingDataBean xzXiangQingDataBean) {
		user_name_views.setText(xzXiangQingDataBean.getTitle());
		goods_time_views.setText(xzXiangQingDataBean.getData_time() + "");
		goods_introduce_views.setText(xzXiangQingDataBean.getDescription());
		tv_province_views.setText(xzXiangQingDataBean.getProvince_name());
		tv_region_view.setText(xzXiangQingDataBean.getRegion_name());
		tv_xj_cd.setText(xzXiangQingDataBean.getQuality());
		String myTell = xzXiangQingDataBean.getTell();
		// With org.json, getString on a JSON null yields the text "null", so that text is shown as
		// an empty field.
		if (myTell.equals("null")) {
			tv_telephonenum.setText("");
		} else {
			tv_telephonenum.setText(myTell);
		}
		tv_lianxiren.setText(xzXiangQingDataBean.getContacts());
		if (xzXiangQingDataBean.getQq_num().equals("null")) {
			tv_qq_num.setText("");
		} else {
			tv_qq_num.setText(xzXiangQingDataBean.getQq_num());
		}
		// A price of exactly 0.0 shows the fixed label 面议 instead of a number; otherwise, for
		// example, 35.0 shows "35.0元".
		if (xzXiangQingDataBean.getPrice() == 0.0) {
			goods_price_views.setText("面议");
		} else {
			goods_price_views.setText(xzXiangQingDataBean.getPrice() + "元");
		}
		// 轮询的图片
		for (String pic_uri : pic_uriList) {
			ImageView img1 = new ImageView(XianZhiActivity.this);
			img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.DisplayImage( pic_uri , img1);
			myViewPager.addImageView(img1);
		}
		myViewPager.show();
	}

	private void initData() {
		// The caller must supply an int extra named IDLE_ID; ZhuanRangActivtiy puts it in a Bundle
		// before starting this activity.
		idle_id = getIntent().getExtras().getInt("IDLE_ID");
	}

	public void initDataAfter() {
		// 603 is the detail-query task id, which onTask and onAfterTask match on.
		doHandlerTask(603);
	}

	/**
	 * Each call creates and runs a new TAsyncTask carrying this activity as its listener and the
	 * given id, which the callbacks receive as taskId.
	 */
	public void doHandlerTask(int taskID) {
		TAsyncTask task = new TAsyncTask(this);
		task.setTaskID(taskID);
		task.execute();
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		loading_ll.setVisibility(View.VISIBLE);
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg,
			Object... params) throws Exception {
		System.out.println("进入请求网络的过程");
		// Stays null for any task id other than 603.
		String result = null;

		NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();

		// 详情
		if (603 == taskId) {
			httpArgs.put("idle_id", idle_id + "");
			// The userCookieId parameter carries the value returned by Utils.getUserId.
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			result = NetAide.getJsonByPara(httpArgs, "idle/query/detail");
		}
		System.out.println("result---" + result);

		return result;

	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {

		// Parsing happens in two stages: first the status, then the data. flag becomes true only
		// when status is 1; only then is the loading panel hidden. A null result shows a toast.
		// Any other status leaves the panel visible and goes to jsonErrorProcess.
		if (603 == taskId) {
			JSONObject dataJson = null;
			boolean flag = false;
			int status = 0;
			try {
				if (result != null) {
					dataJson = new JSONObject((String) result);
					status = dataJson.getInt("status");
					if (1 == status) {
						flag = true;
						loading_ll.setVisibility(View.GONE);
					}
				} else {
					ToastUtil.showShortToast(this, "网络不给力");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (flag) {
				try {
					JSONObject data = dataJson.getJSONObject("data");
					XzXiangQingDataBean xzXiangQingDataBean = new XzXiangQingDataBean();
					System.out.println("city_name=" + data.getString("city_name"));
					xzXiangQingDataBean.setCity_name(data.getString("city_name"));
					xzXiangQingDataBean.setStatus(data.getString("status"));
					xzXiangQingDataBean.setQq_num(data.getString("qq_num"));
					// 轮询的图片
					JSONArray pictures = data.getJSONArray("pictures");
					pic_uriList = new ArrayList<String>();
					for (int i = 0; i < pictures.length(); i++) {
						String pic_uri = ((JSONObject)pictures.get(i)).getString("pic_path");
						pic_uriList.add(pic_uri);
					}
					// Prints all picture paths; an empty pictures array prints an empty list.
					System.out.println("picture=" + pic_uriList);
					xzXiangQingDataBean.setPic_num(data.getInt("pic_num"));
					xzXiangQingDataBean.setPrice_discuss(data.getString("price_discuss"));
					xzXiangQingDataBean.setMember_id(data.getInt("member_id"));
					xzXiangQingDataBean.setContacts(data.getString("contacts"));
					// The epoch value in data_time is turned into display text by LongtoDateUtils
					// before it is stored, so tianChong can show it directly.
					xzXiangQingDataBean.setData_time(LongtoDateUtils.longToDateYiBan(data.getLong("data_time")));
					xzXiangQingDataBean.setUser_name(data.getString("user_name"));
					xzXiangQingDataBean.setRegion_name(data.getString("region_name"));
					xzXiangQingDataBean.setTitle(data.getString("title"));
					xzXiangQingDataBean.setProvince_name(data.getString("province_name"));
					xzXiangQingDataBean.setPrice(data.getDouble("price"));
					xzXiangQingDataBean.setIdle_type(data.getString("idle_type"));
					xzXiangQingDataBean.setAddress(data.getString("address"));
					xzXiangQingDataBean.setDescription(data.getString("description"));
					// 成色
					xzXiangQingDataBean.setQuality(data.getString("quality"));
					// 电话
					xzXiangQingDataBean.setTell(data.getString("tell"));
					// 物品id
					xzXiangQingDataBean.setIdle_id(data.getInt("idle_id"));

					// Any missing key above throws JSONException, which skips this call, leaving
					// the views unfilled even though the loading panel is already hidden.
					tianChong(xzXiangQingDataBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {// 请求出了问题
				jsonErrorProcess();
			}
		}
	}
	 
	 /**
	  * For task 603, converts the JSON text into an XzXiangQingBean via JsonUtils, keeps it in the
	  * xzXiangQingBean field and returns it; for any other id it returns null.
	  */
	 public JsonBaseBean onAfterTaskGetBean(String input,int taskId) {
		System.out.println("进入onAfterTaskGetBean");
		 
		if(603==taskId){
			System.out.println("xiangqing");
			xzXiangQingBean=JsonUtils.getJsonBean(this, input, XzXiangQingBean.class);
			System.out.println("生成xzXiangQingBean");
			return xzXiangQingBean;
		}
		return null;
	}
	 


	protected void jsonErrorProcess() {

	}

	private XzXiangQingBean xzXiangQingBean;


	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg,
			Exception ex) {
		return;
	}

	 
	 /**
	  * Reads the bean stored by onAfterTaskGetBean and prints its first data entry, so it requires
	  * that method to have run first with a non-empty data list.
	  */
	 public void onAfterTaskAction(int taskId) {
		 if(603==taskId){
				System.out.println("进入onAfterTaskAction方法");
				List<XzXiangQingDataBean> XzXiangQingDataBeans=xzXiangQingBean.getData();
				
				System.out.println("XzXiangQingDataBeans.get(0).toString()"+XzXiangQingDataBeans.get(0).toString());
		 }
		 
    }
	
	public boolean showNetErrorMsg(int taskId) {
        return true;
    }

	public boolean showInMid(int taskId) {

		return false;
	}

}
