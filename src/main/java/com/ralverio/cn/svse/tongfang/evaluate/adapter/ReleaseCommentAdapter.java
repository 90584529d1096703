/*
 * Binds each goods entry of an order to a list row where the user rates it, types a remark and
 * attaches pictures. Per-row data lives in the static Bimp.commentList, indexed by row position,
 * and pictures live in Bimp.tempSelectBitmap, where each picture's flag holds its row position.
 * getView creates any missing CommentItem, rebinds the row's views and sets listeners that write
 * ratings and remarks straight into that shared list. Tapping the grid cell just past a row's
 * pictures starts CameraNewActivity for a result, and tapping a picture deletes it. updataView
 * lets the host rebuild one row's grid once its pictures have changed.
 */
package com.ralverio.cn.svse.tongfang.evaluate.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.bean.comment.GoodsList;
import com.ralverio.cn.svse.tongfang.bean.mycomment.CommentItem;
import com.ralverio.cn.svse.tongfang.bean.order.OrderListItemAddon;
import com.ralverio.cn.svse.tongfang.camera.CameraNewActivity;
import com.ralverio.cn.svse.tongfang.camera.GridAdapterNew;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.camera.utils.ImageItem;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;
import com.ralverio.cn.svse.tongfang.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseCommentAdapter extends BaseAdapter {

	private Context mContext;
	
	private LayoutInflater inflater;
	private List<GoodsList> goodsLists;
	private ImageLoader imageLoader;
	private GridAdapterNew adapter;
	private Activity activity;
	/**
	 * Passed to every GridAdapterNew built here; nothing in this class adds to it.
	 */
	private ArrayList<Integer> pic_ids = new ArrayList<Integer>();
	/**
	 * Picture list of the row bound last, or the list last passed to updataView; getView replaces
	 * it on every call.
	 */
	private ArrayList<ImageItem> tempSelectBitmap;
	/**
	 * Holds the CommentItem of the position being bound; each getView overwrites it.
	 */
	private CommentItem commentItem;
	/**
	 * Set only by updataView, to the same list object as tempSelectBitmap.
	 */
	private ArrayList<ImageItem> tempSelectBitmap2 = new ArrayList<ImageItem>();


	/**
	 * The Activity is kept for startActivityForResult; the Context is used for inflating, image
	 * loading and toasts.
	 */
	public ReleaseCommentAdapter(Activity activity, Context context,
			List<GoodsList> goodsLists) {
		mContext = context;
		this.goodsLists = goodsLists;
		this.activity = activity;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance(mContext);
	}

	@Override
	public int getCount() {
		return goodsLists.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the whole list and redraws; Bimp.commentList is not trimmed, so entries past the new
	 * size stay in it.
	 */
	public void setValus(List<GoodsList> goodsLists) {
		this.goodsLists = goodsLists;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("进入getview");
		tempSelectBitmap = new ArrayList<ImageItem>();// 此list是这条评论上传的图片list
		// Pads the shared list up to this position so that every later
		// Bimp.commentList.get(position) in the listeners succeeds; for example, with size 1 and
		// position 3, items with posi 1, 2 and 3 are appended.
		while (Bimp.commentList.size() <= position) {
			commentItem = new CommentItem();   //创建一个CommentItem用于封装 图片信息和 分数信息等
			commentItem.setPosi(Bimp.commentList.size());
			//评论信息的集合
			Bimp.commentList.add(commentItem);
		}
		commentItem = Bimp.commentList.get(position);
		final GoodsList list = goodsLists.get(position);
		final ViewHolder holder;
		// A recycled row keeps its old views and listeners in the holder, so everything tied to a
		// position is rebound below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_comment_new_item, null);
			holder = new ViewHolder();
			holder.noScrollgridview = (GridView) convertView
					.findViewById(R.id.noScrollgridview);
			holder.order_pic = (ImageView) convertView.findViewById(R.id.order_pic);
			holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
			holder.tv_addon = (TextView)convertView.findViewById(R.id.tv_addon);
			holder.et_remark = (EditText)convertView.findViewById(R.id.et_remark);
			holder.tv_count = (TextView)convertView.findViewById(R.id.tv_count);
			holder.ratingBar3 = (RatingBar)convertView.findViewById(R.id.my_order_evalution_orders_rating_bad_title);
			holder.ratingBar2 = (RatingBar)convertView.findViewById(R.id.my_order_evalution_orders_rating_middle_title);
			holder.ratingBar1 = (RatingBar)convertView.findViewById(R.id.my_order_evalution_orders_rating_good_title);
			holder.ratingBar0 = (RatingBar)convertView.findViewById(R.id.my_order_evalution_orders_rating_empty_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder holder1 = holder;
		// setOnRatingBarChangeListener replaces the bar's earlier listener, so a recycled bar
		// writes only to the current position. The four listeners apply one rule: a rating of 2 or
		// less shows ratingBar3, above 2 up to 4 shows ratingBar2, and above 4 shows ratingBar1,
		// and the bar that is shown takes the rating. For example, 3.5 shows ratingBar2 at 3.5 and
		// 5 shows ratingBar1. ratingBar0 is never hidden here.
		holder.ratingBar0.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				
				
				
				Bimp.commentList.get(position).setRating(rating);   //将信息封装到commentlist中
				System.out.println("现在的等级为 rating="+rating+",是否是用户触发 fromUser="+fromUser);
				if (rating> 2 && rating<=4) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar2.setRating(rating);
				}
				if (rating<=2) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setRating(rating);
				}
				if (rating>4) {
					holder1.ratingBar1.setVisibility(View.VISIBLE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar1.setRating(rating);
				}
			}
		});
		// Same rule as ratingBar0's listener, so a change on the visible bar can move the score to
		// another bar.
		holder.ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				

				Bimp.commentList.get(position).setRating(rating);
				System.out.println("现在的等级为 rating="+rating+",是否是用户触发 fromUser="+fromUser);
				if (rating> 2 && rating<=4) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar2.setRating(rating);
				}
				if (rating<=2) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setRating(rating);
				}
				if (rating>4) {
					holder1.ratingBar1.setVisibility(View.VISIBLE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar1.setRating(rating);
				}
			}
		});
		
		// Same rule again; moving this bar above 4 hides it and shows ratingBar1 with that rating.
		holder.ratingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				

				Bimp.commentList.get(position).setRating(rating);
				System.out.println("现在的等级为 rating="+rating+",是否是用户触发 fromUser="+fromUser);
				if (rating> 2 && rating<=4) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar2.setRating(rating);
				}
				if (rating<=2) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setRating(rating);
				}
				if (rating>4) {
					holder1.ratingBar1.setVisibility(View.VISIBLE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar1.setRating(rating);
				}
			}
		});
		
		// Same rule again; moving this bar above 2 hides it and shows ratingBar2 or ratingBar1.
		holder.ratingBar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

				Bimp.commentList.get(position).setRating(rating);
				System.out.println("现在的等级为 rating="+rating+",是否是用户触发 fromUser="+fromUser);
				if (rating> 2 && rating<=4) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar2.setRating(rating);
				}
				if (rating<=2) {
					holder1.ratingBar1.setVisibility(View.GONE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.VISIBLE);
					holder1.ratingBar3.setRating(rating);
				}
				if (rating>4) {
					holder1.ratingBar1.setVisibility(View.VISIBLE);
					holder1.ratingBar2.setVisibility(View.GONE);
					holder1.ratingBar3.setVisibility(View.GONE);
					holder1.ratingBar1.setRating(rating);
				}
			}
		});
		// Shows a toast when the remark gains focus while ratingBar1, ratingBar2 and ratingBar3
		// all read zero; ratingBar0 is not checked, and the focus still moves.
		holder.et_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus &&  
						holder1.ratingBar1.getRating()==0 ) {
					if(holder1.ratingBar2.getRating()==0 ){
						if( holder1.ratingBar3.getRating()==0){
							ToastUtil.showShortToast(mContext, "请给商品打分");
						}}}}});
		// addTextChangedListener adds rather than replaces, so the watcher left by the row's
		// previous position must go; otherwise typing would also overwrite that older position's
		// remark.
		if (holder.remarkWatcher != null) {
			holder.et_remark.removeTextChangedListener(holder.remarkWatcher);
		}
		holder.et_remark.addTextChangedListener(holder.remarkWatcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Reads the whole text, not only the changed range, so the stored remark is always
				// complete; 120 characters leave a counter of 380.
				String et_remark = holder1.et_remark.getText().toString();
				Bimp.commentList.get(position).setEt_remark(et_remark);
				int length = et_remark.length();
				// 剩余可输入字数
				holder1.tv_count.setText(String.valueOf(500 - length));
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			});
		imageLoader.DisplayImage(goodsLists.get(position).getPic_path(),
				holder.order_pic);
		holder.tv_title.setText(goodsLists.get(position).getName());
		// The spec string is parsed as a JSON array, and each pair overwrites tv_addon, so only
		// the last "name：value" stays on screen.
		List<OrderListItemAddon>  orderListItemAddons = getAddonList(goodsLists.get(position).getSpec());
		System.out.println("规格的长度=="+orderListItemAddons.size());
		for (OrderListItemAddon orderListItemAddon : orderListItemAddons) {
			holder.tv_addon.setText(orderListItemAddon.getName()+"："+orderListItemAddon.getValue());
		}
		holder.noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Picks this row's pictures out of the shared list by flag; flags [0, 1, 1] at position 1
		// give two pictures.
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			if (Bimp.tempSelectBitmap.get(i).getFlag() == position) {
				tempSelectBitmap.add(Bimp.tempSelectBitmap.get(i));
			}
		}
		// A new grid adapter on every bind keeps a recycled grid from showing another row's
		// pictures.
		adapter = new GridAdapterNew(mContext, pic_ids, tempSelectBitmap);
		holder.noScrollgridview.setAdapter(adapter);
		
		holder.noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {  
				// Stores the tapped row in the shared Bimp.posi and then filters by it.
				Bimp.posi  = position;
				// Filtered again at click time because the shared list may have changed since the
				// row was bound.
				ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
				for(int i = 0;i<Bimp.tempSelectBitmap.size();i++){
					int flag = Bimp.tempSelectBitmap.get(i).getFlag();
					if(flag  == Bimp.posi){
						tempSelectBitmap.add(Bimp.tempSelectBitmap.get(i));
					}
				}
				System.out.println("点击"+tempSelectBitmap.size());
				// An index equal to the picture count is the cell right after the last picture;
				// with two pictures, index 2 starts the camera screen with those two as the extra,
				// and the result returns to the host Activity under request code 20.
				if (arg2 == tempSelectBitmap.size()) {
					Log.i("ddddddd", "----------");
					Intent intent = new Intent(mContext, CameraNewActivity.class);
					intent.putExtra("tempSelectBitmap", tempSelectBitmap);
					activity.startActivityForResult(intent, 20);
				} else {   
					// Tapping an existing picture removes it from both the row list and the global
					// list. The grid is then rebuilt with the remaining pictures.
					if(tempSelectBitmap.size()>0){
						System.out.println("点击删除");
						ImageItem del = tempSelectBitmap.get(arg2);
						tempSelectBitmap.remove(arg2);
						// remove(Object) drops the first entry of the shared list that equals del,
						// so the picture disappears for every row that reads that list.
						Bimp.tempSelectBitmap.remove(del);
						System.out.println("tempSelectBitmap.size == "+tempSelectBitmap.size());
					}else{
						System.out.println("tempSelectBitmap.size() == 0");
					}
					// A fresh adapter on the shortened list redraws the grid without a full
					// getView.
					adapter = new GridAdapterNew(mContext, pic_ids, tempSelectBitmap);
					holder1.noScrollgridview.setAdapter(adapter);
				}
			}
		});
		System.out.println("getview结束");
		return convertView;
	}

	
	
	/**
	 * Rebuilds the picture grid of row posi, when visible, from tempSelectBitmap1, which is also
	 * kept in both picture fields.
	 */
	public void updataView(int posi, ListView listView,ArrayList<ImageItem> tempSelectBitmap1){
		// The child index of a visible row is its position minus the first visible position: with
		// the first visible at 4, posi 6 is child 2.
		int visibleFirstPosi = listView.getFirstVisiblePosition();  
	// 得到最后一个子View的位置  
	int visibleLastPosi = listView.getLastVisiblePosition(); 
	// Both fields take the caller's list object itself, so later changes the caller makes to it
	// reach this grid.
	tempSelectBitmap = tempSelectBitmap1;
	tempSelectBitmap2 = tempSelectBitmap1;
	if(posi >= visibleFirstPosi && posi <= visibleLastPosi){  
		System.out.println("进入if");
		System.out.println("posi == "+posi);
	    // 得到要更新的item的view  
	    View view = listView.getChildAt(posi - visibleFirstPosi);  
	    // 调用adapter更新界面  
	    ViewHolder	holder = (ViewHolder) view.getTag();
		holder.noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapterNew(mContext, pic_ids,tempSelectBitmap);
		// The adapter is new, so setAdapter on the next line is what makes the grid read the list.
		adapter.notifyDataSetChanged();
		holder.noScrollgridview.setAdapter(adapter); 
	}else{
		System.out.println("进入else");
		System.out.println("posi == "+posi);
		// 该item不可见，再次显示时由getView重建
		notifyDataSetChanged();
	} 
 
	}

	/**
	 * Cached in each row's tag so a recycled row skips findViewById.
	 */
	private static class ViewHolder {
		private ImageView order_pic;
		private TextView tv_title;
		private TextView tv_addon;
		private RatingBar ratingBar0;
		private RatingBar ratingBar1;
		private RatingBar ratingBar2;
		private RatingBar ratingBar3;
		private GridView noScrollgridview;
		private EditText et_remark;
		private TextView tv_count;
		/**
		 * Kept so the next bind of this row can remove the watcher before adding its own.
		 */
		private TextWatcher remarkWatcher;
	}
	/**
	 * Parses a JSON array of objects that each carry "name" and "value" strings. At the first
	 * JSONException, from bad text or a missing key, it prints the trace and returns the pairs
	 * read before it, so a malformed spec yields an empty or partial list instead of throwing. For
	 * example, [{"name":"size","value":"L"}] yields one addon. The returned list is never null.
	 */
	public static List<OrderListItemAddon> getAddonList(String addonStr) {
		List<OrderListItemAddon> orderListItemAddons = new ArrayList<OrderListItemAddon>();
		try {
			JSONArray jsonArray = new JSONArray(addonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				OrderListItemAddon orderListItemAddon = new OrderListItemAddon();
				orderListItemAddon.setName(jsonObject.getString("name"));
				orderListItemAddon.setValue(jsonObject.getString("value"));
				orderListItemAddons.add(orderListItemAddon);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderListItemAddons;
	}
}
