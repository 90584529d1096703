/*
 * Feeds a grid of at most five image cells from the shared Bimp.tempSelectBitmap: one cell per
 * selected item, plus a trailing add-picture cell while fewer than five are selected. Each getView
 * call inflates a new view. Leading cells below pic_ids.size() load through ImageLoader, and the
 * remaining cells decode the item's local file at reduced size.
 */
package com.ralverio.cn.svse.tongfang.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.camera.utils.Bimp;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Only its size is read: it sets how many leading cells load through ImageLoader.
	 */
	private ArrayList<Integer> pic_ids;
	private ImageLoader imageLoader =ImageLoader.getInstance(mContext);
	

	public GridAdapter(Context mContext,ArrayList<Integer> pic_ids) {
		super();

		this.mContext = mContext;
		this.pic_ids=pic_ids;
	}

	@Override
	public int getCount() {
		// Example: three selected items give four cells (three images plus the add cell), while
		// exactly five give five cells and no add cell.
		if (Bimp.tempSelectBitmap.size() == 5) {
			return 5;
		}
		return (Bimp.tempSelectBitmap.size() + 1);
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=View.inflate(mContext, R.layout.item_published_grida, null);
		ImageView iv_image=(ImageView) view.findViewById(R.id.item_grida_image);

		ImageView iv_close=(ImageView) view.findViewById(R.id.iv_close);//关闭按钮
		
		System.out.println("position ==Bimp.tempSelectBitmap.size() 之前"+position);

		// The position just past the last selected item is the add cell, which has no close icon.
		if (position ==Bimp.tempSelectBitmap.size()) {

			System.out.println("position ="+position);
			//dianji
			iv_close.setVisibility(View.GONE);
			
			iv_image.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.icon_addpic_unfocused));
			
			if (position >= 5) {
				iv_image.setVisibility(View.GONE);
			}
			
		}else{
			// Uses the thumbnail path when the image path is null; the loop repeats the same call
			// for the same position pic_ids.size() times.
			if(position<pic_ids.size()){
				//网络加载图
				for(int i=0;i<pic_ids.size();i++){
					//如果是手机存储文件
					if(Bimp.tempSelectBitmap.get(position).getImagePath()==null){
						imageLoader.DisplayImage(Bimp.tempSelectBitmap.get(position).getThumbnailPath(), iv_image);
					//如果是网络加载文件
					}else{
						imageLoader.DisplayImage(Bimp.tempSelectBitmap.get(position).getImagePath(), iv_image);
					}
				}
			}else{
				// Both branches decode the file at getImagePath() with inSampleSize 5, whether or
				// not the item holds a bitmap.
				if(Bimp.tempSelectBitmap.get(position).getBitmap()==null){
					System.out.println("+21");
					BitmapFactory.Options option=new BitmapFactory.Options();
					//按1/5采样压缩
					option.inSampleSize=5;
					iv_image.setImageBitmap(BitmapFactory.decodeFile(Bimp.tempSelectBitmap.get(position).getImagePath(),option));
				}else{
					//按1/5采样压缩
					System.out.println("+22");
					BitmapFactory.Options option=new BitmapFactory.Options();
					option.inSampleSize=5;
					iv_image.setImageBitmap(BitmapFactory.decodeFile(Bimp.tempSelectBitmap.get(position).getImagePath(),option));
				}
				
			}
			iv_close.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
}
