/*
 * Lets the user rate and review every goods item of one order, plus its logistics and seller
 * service, and then submit it all. On start the activity clears the shared Bimp picture and
 * comment state, then runs task 634 to load the order's goods, which fill the list adapter. Submit
 * checks every score, then runs task 608 once per selected picture, uploading them one at a time.
 * Each upload's reply is tied to the goods item its picture belongs to. After the last upload, or
 * at once if there are no pictures, task 633 posts every score, remark and picture link together
 * and opens the success screen.
 */
package com.ralverio.cn.svse.tongfang.evaluate;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.JsonBaseBean;
import com.ralverio.cn.svse.tongfang.bean.cart.UploadPicBean;
import com.ralverio.cn.svse.tongfang.bean.cart.UploadPicDataBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentPostBean;
import com.ralverio.cn.svse.tongfang.bean.comment.CommentQueryOrderBean;
import com.ralverio.cn.svse.tongfang.bean.comment.GoodsList;
import com.ralverio.cn.svse.tongfang.camera.GridAdapter;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.camera.utils.ImageItem;
import com.ralverio.cn.svse.tongfang.evaluate.adapter.ReleaseCommentAdapter;
import com.ralverio.cn.svse.tongfang.frame.base.CommonBaseActivity;
import com.ralverio.cn.svse.tongfang.utils.JsonUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 评价界面
 * */
public class OrderCommentNew extends CommonBaseActivity {

	private GridView noScrollgridview;
	private GridAdapter adapter;
	private TextView tv_submit;
	private ImageView iv_anonymous;// 匿名标记
	private TextView button_left;
	private CommentQueryOrderBean commentQueryOrderBean;
	private ReleaseCommentAdapter commentAdapter;
	private String order_sn;
	/**
	 * Each of the logistics and service groups has four bars; the listener on any of them shows
	 * the good, middle or bad bar to match the rating band.
	 */
	private RatingBar ratingBar4;// 物流空的星星
	private RatingBar ratingBar5;// 物流好评的星星
	private RatingBar ratingBar6;// 物流中评的星星
	private RatingBar ratingBar7;// 物流差评的星星
	private RatingBar ratingBar8;// 服务空的星星
	private RatingBar ratingBar9;// 服务好评的星星
	private RatingBar ratingBar10;// 服务中评的星星
	private RatingBar ratingBar11;// 服务差评的星星
	/**
	 * Score from 1 to 5 set by the logistics listener; 0 means not rated yet, and submit refuses
	 * to go on while it is 0.
	 */
	private int logisticsScore = 0;
	private int serviceScore = 0;
	private ListView comment_listview;
	private UploadPicBean uploadPicBean;
	/**
	 * Counts taps on the anonymous toggle; an odd count means anonymous, and the request sends
	 * count % 2 as is_anonymous.
	 */
	private int anonymous_count = 0;
	private List<String> dataList = new ArrayList<String>();// 上传成功的小图路径集合
	/**
	 * Set on submit to true only when there is at least one goods item and every one has a
	 * non-zero rating.
	 */
	private boolean flag;
	/**
	 * Filled one entry per finished upload and sent as imgStr by task 633, which then clears it.
	 */
	private List<UploadPicDataBean> uploadPicDataBeanList = new ArrayList<UploadPicDataBean>();// 上传图片返回的数据集合
	private LinearLayout loading_ll;// Loading

	@Override
	public int setLayoutId() {
		return R.layout.order_comment_new;
	}

	@Override
	public void initView() {
		// 释放资源，清空选择
		for (int j = Bimp.tempSelectBitmap.size() - 1; j >= 0; j--) {
			Bimp.tempSelectBitmap.remove(j);
			System.gc();
		}
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		iv_anonymous = (ImageView) findViewById(R.id.iv_anonymous);
		comment_listview = (ListView) findViewById(R.id.comment_listview);
		loading_ll = (LinearLayout) findViewById(R.id.loading_ll);
		button_left = (TextView) findViewById(R.id.button_left);
		ratingBar7 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_bad_wuliu);
		ratingBar6 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_middle_wuliu);
		ratingBar5 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_good_wuliu);
		ratingBar4 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_empty_wuliu);
		ratingBar11 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_bad_fuwu);
		ratingBar10 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_middle_fuwu);
		ratingBar9 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_good_fuwu);
		ratingBar8 = (RatingBar) findViewById(R.id.my_order_evalution_orders_rating_empty_fuwu);
		// Task 633 reads commentList by goods index and 608 reads uploadCount, so both must start
		// empty or zero for this order.
		Bimp.commentList.clear();
		Bimp.uploadCount = 0;

	}

	@Override
	public void initDataAfter() {
		titletext.setText("评　价");
		button_left.setVisibility(View.VISIBLE);
		// 获取评价数据
		doHandlerTask(634);
	}

	@Override
	public void initDataBefore() {
		order_sn = getIntent().getStringExtra("ORDERSN");
	}

	@Override
	public void setViewAction() {
		tv_submit.setOnClickListener(this);
		iv_anonymous.setOnClickListener(this);
		button_left.setOnClickListener(this);
		ratingBar4.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl2());
		ratingBar5.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl2());
		ratingBar6.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl2());
		ratingBar7.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl2());
		ratingBar8.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl3());
		ratingBar9.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl3());
		ratingBar10.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl3());
		ratingBar11.setOnRatingBarChangeListener(new RatingBarChangeListenerImpl3());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// On return from the picker, only pictures whose flag equals Bimp.posi are kept, so the
		// list row at that position shows its own pictures.
		case 20:
			if (resultCode == RESULT_OK) {
				System.out.println("得到返回的数据");
				System.out.println("图片的数量" + Bimp.tempSelectBitmap.size());
				ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
				for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
					int flag = Bimp.tempSelectBitmap.get(i).getFlag();
					if (flag == Bimp.posi) {
						tempSelectBitmap.add(Bimp.tempSelectBitmap.get(i));
					}
				}
				System.out.println("==" + tempSelectBitmap.size());
				commentAdapter.updataView(Bimp.posi, comment_listview, tempSelectBitmap);

			}
			break;
		}

	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
		loading_ll.setVisibility(View.VISIBLE);

	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		String result = null;
		// 上传评价图片
		if (608 == taskId) {
			System.out.println("Bimp.uploadCount== " + Bimp.uploadCount);
			String filePath = "";
			// uploadCount indexes the picture being sent; past the end nothing is uploaded and the
			// result stays null.
			if (Bimp.uploadCount < Bimp.tempSelectBitmap.size()) {
				System.out.println("所有的选择图片id==" + Bimp.tempSelectBitmap.get(Bimp.uploadCount).imageId);
				filePath = Bimp.tempSelectBitmap.get(Bimp.uploadCount).getImagePath();
				String requestURL = "/egeoshop/rest/upload/comment";
				result = NetAide.uploadFile(filePath, requestURL);
			}
			System.out.println("上传图片的返回的结果" + result);
		}
		// 获取订单评价数据
		if (634 == taskId) {
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("orderSn", order_sn);
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			result = NetAide.getJsonByPara(httpArgs, "comment/query/orderHistory");
		}
		// 发送评价 综合
		if (633 == taskId) {
			NetAide.HttpArgs httpArgs = new NetAide.HttpArgs();
			httpArgs.put("orderSn", order_sn);
			httpArgs.put("userCookieId", Utils.getUserId(mContext));
			httpArgs.put("serviceScore", new StringBuilder(String.valueOf(serviceScore)).toString());
			httpArgs.put("logisticsScore", new StringBuilder(String.valueOf(logisticsScore)).toString());

			// Each upload reply becomes one JSON object carrying small and big picture paths and
			// the item it belongs to; imgStr is left out when there are none.
			JSONArray jsonListPic = new JSONArray();
			for (int i = 0; i < uploadPicDataBeanList.size(); i++) {
				JSONObject json = new JSONObject();
				json.put("small_pic", uploadPicDataBeanList.get(i).getSmall_pic());
				json.put("big_pic", uploadPicDataBeanList.get(i).getBig_pic());
				json.put("item_id", uploadPicDataBeanList.get(i).getItem_id());
				jsonListPic.put(json);
			}
			if (uploadPicDataBeanList.size() != 0) {
				httpArgs.put("imgStr", jsonListPic.toString());
			}

			JSONArray jsonListComment = new JSONArray();
			// Expects Bimp.commentList to hold one entry per goods item, in the same order as the
			// goods list, since both are read with the same index i.
			for (int i = 0; i < commentQueryOrderBean.getData().getGoodsList().size(); i++) {
				JSONObject json = new JSONObject();
				json.put("item_id", commentQueryOrderBean.getData().getGoodsList().get(i).getItem_id());
				// Stays 0 when the rating is outside (0, 5], as none of the bands match.
				int score = 0;
				// Maps the item's star rating to a whole score by taking the band it falls in.
				// Each band (n-1, n] gives n, like the logistics and service stars, so 2.5 becomes 3 and 5 stays 5.
				if (Bimp.commentList.get(i).getRating() > 0 && Bimp.commentList.get(i).getRating() <= 1) {

					score = 1;
				}
				if (Bimp.commentList.get(i).getRating() > 1 && Bimp.commentList.get(i).getRating() <= 2) {

					score = 2;
				}
				if (Bimp.commentList.get(i).getRating() > 2 && Bimp.commentList.get(i).getRating() <= 3) {

					score = 3;
				}
				if (Bimp.commentList.get(i).getRating() > 3 && Bimp.commentList.get(i).getRating() <= 4) {

					score = 4;
				}
				if (Bimp.commentList.get(i).getRating() > 4 && Bimp.commentList.get(i).getRating() <= 5) {

					score = 5;
				}
				json.put("score", score);
				// A missing remark is sent as an empty string rather than left out.
				if (Bimp.commentList.get(i).getEt_remark() == null) {
					json.put("remark", "");
				} else {
					json.put("remark", Bimp.commentList.get(i).getEt_remark());
				}
				json.put("is_anonymous", anonymous_count % 2);
				jsonListComment.put(json);
			}
			httpArgs.put("goodsComments", jsonListComment.toString());

			URL url = new URL(NetAide.NETURL + "comment/tran/save");
			// 发送
			result = NetAide.sendPostMessage(httpArgs, url);
			// Cleared after the post so a later submit does not send these pictures twice.
			uploadPicDataBeanList.clear();
		}
		return result;
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		loading_ll.setVisibility(View.GONE);
		ToastUtil.showShortToast(mContext, "网络连接失败，请稍后重试");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:
			System.out.println("进入");
			// Resets every item's rating in the shared commentList before leaving, since that list
			// is static and outlives this screen; the null checks cover a back press before task
			// 634 has returned.
			for (int i = 0; commentQueryOrderBean != null && commentQueryOrderBean.getData() != null && i < commentQueryOrderBean.getData().getGoodsList().size(); i++) {
				Bimp.commentList.get(i).setRating(0);
			}
			finish();
			break;
		case R.id.iv_anonymous:
			anonymous_count++;
			// Example: the first tap makes the count 1 (odd), showing the selected icon; the
			// second makes it 2 and shows the plain icon again.
			if (anonymous_count % 2 == 1) {
				iv_anonymous.setBackgroundDrawable(getResources().getDrawable(R.drawable.anonymous_select));
			} else {
				iv_anonymous.setBackgroundDrawable(getResources().getDrawable(R.drawable.anonymous));
			}

			break;
		case R.id.tv_submit:
			System.out.println("提交==" + Bimp.tempSelectBitmap.size());
			flag = false;
			// Stops at the first item with a zero rating and shows one message; if the order data
			// never loaded, the loop does not run and flag stays false.
			for (int i = 0; commentQueryOrderBean != null && commentQueryOrderBean.getData() != null && i < commentQueryOrderBean.getData().getGoodsList().size(); i++) {
				System.out.println("rating == " + i + "--" + Bimp.commentList.get(i).getRating());
				if (Bimp.commentList.get(i).getRating() == 0) {
					ToastUtil.showShortToast(mContext, "请给商品打分");
					flag = false;
					break;
				} else {
					flag = true;
				}
			}
			if (flag) {
				// Logistics is checked before service, so only one missing score is reported at a
				// time.
				if (logisticsScore == 0) {
					ToastUtil.showShortToast(mContext, "请给物流服务打分");
				} else if (serviceScore == 0) {
					ToastUtil.showShortToast(mContext, "请给卖家服务打分");
				} else {
					// Resets the upload index and results so the chain starts at the first picture
					// even if an earlier submit stopped part way.
					if (Bimp.tempSelectBitmap.size() != 0) {
						Bimp.uploadCount = 0;
						uploadPicDataBeanList.clear();
						doHandlerTask(608);
						System.out.println("进入上传");
					} else {
						doHandlerTask(633);
					}
				}

			}
			break;
		}

	}

	@Override
	public JsonBaseBean onAfterTaskGetBean(String result, int taskId) {
		JsonBaseBean bean = null;
		// Hides the loading view for every task, since onBeforeTask shows it for every task.
		loading_ll.setVisibility(View.GONE);
		if (608 == taskId) {
			uploadPicBean = JsonUtils.getJsonBean(this, result, UploadPicBean.class);
			bean = uploadPicBean;
		} else if (634 == taskId) {
			commentQueryOrderBean = JsonUtils.getJsonBean(this, result, CommentQueryOrderBean.class);
			bean = commentQueryOrderBean;
		} else if (633 == taskId) {
			bean = JsonUtils.getJsonBean(this, result, CommentPostBean.class);
		}
		return bean;

	}

	@Override
	public void onAfterTaskAction(int taskId) {
		// Runs after each single upload finishes and chains the next step, so pictures are sent
		// strictly one after another.
		if (608 == taskId) {
			UploadPicDataBean uploadPicDataBean = uploadPicBean.getData();
			// The picture's flag is used as an index into the goods list, which gives the item_id
			// this picture belongs to.
			int item_flag = Bimp.tempSelectBitmap.get(Bimp.uploadCount).getFlag();
			int item_id = commentQueryOrderBean.getData().getGoodsList().get(item_flag).getItem_id();
			uploadPicDataBean.setItem_id(item_id);
			uploadPicDataBeanList.add(uploadPicDataBean);
			String Small_pic_path = uploadPicDataBean.getSmall_pic();
			dataList.add(Small_pic_path);
			System.out.println("上传图片成功的data==" + Small_pic_path);
			Bimp.uploadCount++;
			// Example: with 3 pictures, uploadCount goes 1, 2, 3; at 3 it is no longer below the
			// size, so the comment is posted.
			if (Bimp.uploadCount < Bimp.tempSelectBitmap.size()) {
				doHandlerTask(608);
			} else {
				doHandlerTask(633);
			}

		}
		if (634 == taskId) {
			// The adapter is built only here, so updates from onResume or onActivityResult before
			// this point are skipped by the null check in onResume.
			commentAdapter = new ReleaseCommentAdapter(this, mContext, commentQueryOrderBean.getData().getGoodsList());
			comment_listview.setAdapter(commentAdapter);
		}
		if (633 == taskId) {
			Intent intent = new Intent(this, CommentSuccessActivity.class);
			startActivity(intent);
			finish();
		}

	}

	/**
	 * Handles all four logistics bars. The rating band picks one bar to show and copies the rating
	 * into it: above 4 gives the good bar and 5; above 2 up to 4 gives the middle bar and 3 or 4;
	 * 2 or less gives the bad bar and 2 or 1.
	 */
	private class RatingBarChangeListenerImpl2 implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser=" + fromUser);
			if (rating > 2 && rating <= 4) {
				ratingBar5.setVisibility(View.GONE);
				ratingBar6.setVisibility(View.VISIBLE);
				ratingBar7.setVisibility(View.GONE);
				ratingBar6.setRating(rating);
				if (rating <= 3) {
					logisticsScore = 3;
				} else {
					logisticsScore = 4;
				}

			}
			if (rating <= 2) {
				ratingBar5.setVisibility(View.GONE);
				ratingBar6.setVisibility(View.GONE);
				ratingBar7.setVisibility(View.VISIBLE);
				ratingBar7.setRating(rating);
				// Example: 1.5 is above 1, giving 2; 1 or less, 0 included, gives 1.
				if (rating > 1) {
					logisticsScore = 2;
				} else {
					logisticsScore = 1;
				}
			}
			if (rating > 4) {
				ratingBar5.setVisibility(View.VISIBLE);
				ratingBar6.setVisibility(View.GONE);
				ratingBar7.setVisibility(View.GONE);
				ratingBar5.setRating(rating);
				logisticsScore = 5;
			}

		}
	}

	/**
	 * Same band and bar logic as the logistics listener, applied to the four service bars and
	 * serviceScore.
	 */
	private class RatingBarChangeListenerImpl3 implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
			System.out.println("现在的等级为 rating=" + rating + ",是否是用户触发 fromUser=" + fromUser);
			if (rating > 2 && rating <= 4) {
				ratingBar9.setVisibility(View.GONE);
				ratingBar10.setVisibility(View.VISIBLE);
				ratingBar11.setVisibility(View.GONE);
				ratingBar10.setRating(rating);
				// Example: 3.5 shows the middle bar and gives 4; 3 or less within this band gives
				// 3.
				if (rating <= 3) {
					serviceScore = 3;
				} else {
					serviceScore = 4;
				}

			}
			if (rating <= 2) {
				ratingBar9.setVisibility(View.GONE);
				ratingBar10.setVisibility(View.GONE);
				ratingBar11.setVisibility(View.VISIBLE);
				ratingBar11.setRating(rating);
				if (rating > 1) {
					serviceScore = 2;
				} else {
					serviceScore = 1;
				}

			}
			if (rating > 4) {
				ratingBar9.setVisibility(View.VISIBLE);
				ratingBar10.setVisibility(View.GONE);
				ratingBar11.setVisibility(View.GONE);
				ratingBar9.setRating(rating);
				serviceScore = 5;
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back from another screen, the list row at Bimp.posi is refreshed with only the
		// pictures whose flag matches that position.
		ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
		System.out.println("发布评价onResume()" + Bimp.tempSelectBitmap.size());
		for (int j = 0; j < Bimp.tempSelectBitmap.size(); j++) {
			int flag = Bimp.tempSelectBitmap.get(j).getFlag();
			if (flag == Bimp.posi) {
				tempSelectBitmap.add(Bimp.tempSelectBitmap.get(j));
			}
		}
		if (commentAdapter != null) {
			commentAdapter.updataView(Bimp.posi, comment_listview, tempSelectBitmap);
		}
	}
}
