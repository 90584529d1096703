/*
 * Shows the user's own comments with goods details, rating, remark, date and a strip of
 * thumbnails, and lets the user flip a comment's anonymous flag. Tapping the icon stores the
 * target bean and its new value in fields, then runs a TAsyncTask with this adapter as the
 * listener. onTask sends those values to updateAnonymous, and onAfterTask applies the change and
 * refreshes the list only when the reply's status is 1. While a request is pending, a non-null
 * anonymousBean acts as a lock that ignores further taps.
 */
package com.ralverio.cn.svse.tongfang.evaluate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.mycomment.MyCommentDataResultBean;
import com.ralverio.cn.svse.tongfang.bean.mycomment.MyCommentDataResultPicBean;
import com.ralverio.cn.svse.tongfang.config.ApiInfo;
import com.ralverio.cn.svse.tongfang.task.AsyncTaskListener;
import com.ralverio.cn.svse.tongfang.task.TAsyncTask;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.LongtoDateUtils;
import com.ralverio.cn.svse.tongfang.utils.NetAide;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;
import com.ralverio.cn.svse.tongfang.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 我的评价列表：商品、评分、内容、晒图；点“匿名”切换这条评价是否匿名
 */
public class MyCommentAdapter extends BaseAdapter implements AsyncTaskListener, ApiInfo {
	private Context context;
	private List<MyCommentDataResultBean> list;
	private ImageLoader imageLoader;
	/**
	 * 正在修改匿名状态的评价及其新值
	 */
	private MyCommentDataResultBean anonymousBean;
	/**
	 * The value sent as is_anonymous, either "0" or "1". Both onTask and onAfterTask read it.
	 */
	private String anonymous;

	public MyCommentAdapter(Context context, List<MyCommentDataResultBean> list) {
		this.context = context;
		this.list = list;
		imageLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_comment_item, null);
		}
		// Declared final so the click listener can capture it. The listener is replaced on every
		// bind, so a recycled row always toggles its current bean.
		final MyCommentDataResultBean bean = list.get(position);
		imageLoader.DisplayImage(bean.getImage(), (ImageView) convertView.findViewById(R.id.myCommentGoodsImg));
		((TextView) convertView.findViewById(R.id.myCommentGoodsName)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.myCommentPriceText)).setText("¥" + bean.getPrice());
		((RatingBar) convertView.findViewById(R.id.myCommentRatingBar)).setRating(bean.getScore());
		((TextView) convertView.findViewById(R.id.myCommentRemarkText)).setText(bean.getRemark());
		((TextView) convertView.findViewById(R.id.myCommentDateText)).setText(LongtoDateUtils.longToDate(bean.getRelease_date()));
		LinearLayout picLay = (LinearLayout) convertView.findViewById(R.id.myCommentPicLay);
		// A recycled row still holds the previous comment's thumbnails, so the container is
		// cleared before this row's pictures are added.
		picLay.removeAllViews();
		if (bean.getPiclist() != null) {
			// 60dp converted to pixels. At density 2.0 this gives 120x120 thumbnails with a 12 px
			// right gap (size / 10).
			int size = (int) (60 * context.getResources().getDisplayMetrics().density);
			for (MyCommentDataResultPicBean pic : bean.getPiclist()) {
				ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(0, 0, size / 10, 0);
				picLay.addView(imageView, size, size);
				imageLoader.DisplayImage(pic.getSmall_path(), imageView);
			}
		}
		ImageView anonymousImg = (ImageView) convertView.findViewById(R.id.myCommentAnonymousImg);
		// Only the exact string "1" counts as anonymous. Null or any other value shows the plain
		// icon.
		anonymousImg.setImageResource("1".equals(bean.getIs_anonymous()) ? R.drawable.anonymous_select : R.drawable.anonymous);
		anonymousImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A toggle is already in flight. Taps are ignored until onAfterTask or onTaskError
				// clears the field.
				if (anonymousBean != null) {
					return;
				}
				anonymousBean = bean;
				// Flips the value: "1" becomes "0", and anything else becomes "1".
				anonymous = "1".equals(bean.getIs_anonymous()) ? "0" : "1";
				TAsyncTask task = new TAsyncTask(MyCommentAdapter.this);
				task.setTaskID(915);
				task.execute();
			}
		});
		return convertView;
	}

	@Override
	public void onBeforeTask(int taskId, int num, boolean isShowDlg) {
	}

	@Override
	public Object onTask(int taskId, int num, boolean isShowDlg, Object... params) throws Exception {
		NetAide.HttpArgs args = new NetAide.HttpArgs();
		args.put("commentId", anonymousBean.getId_() + "");
		args.put("is_anonymous", anonymous);
		args.put("userCookieId", Utils.getUserId(context));
		return NetAide.getJsonByPara(args, "myComment/biz/updateAnonymous");
	}

	@Override
	public void onAfterTask(int taskId, int num, boolean isShowDlg, Object result) {
		// The lock is released before the reply is parsed, so the next tap can start a new request
		// whether this one succeeded or not.
		MyCommentDataResultBean doneBean = anonymousBean;
		anonymousBean = null;
		try {
			// The bean changes only after the server confirms with status 1, so the icon never
			// shows an unconfirmed state.
			if (result != null && new JSONObject((String) result).getInt("status") == 1) {
				doneBean.setIs_anonymous(anonymous);
				notifyDataSetChanged();
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when the reply is null, its status is not 1, or its JSON cannot be parsed.
		ToastUtil.showShortToast(context, "修改失败");
	}

	@Override
	public void onTaskError(int taskId, int num, boolean isShowDlg, Exception e) {
		// Releases the lock. The bean keeps its old value, and no message is shown.
		anonymousBean = null;
	}
}
