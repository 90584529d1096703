/*
 * Feeds a grid of at most five cells from a selection list handed in by the caller: one cell per
 * item, plus a trailing add cell while fewer than five are present. Because it reads that list
 * instead of the shared Bimp.tempSelectBitmap, the caller decides which selections appear. Each
 * getView call inflates a new view. Positions below pic_ids.size() load through ImageLoader, and
 * the rest decode the item's local file at reduced size.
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
import com.ralverio.cn.svse.tongfang.camera.utils.ImageItem;
import com.ralverio.cn.svse.tongfang.utils.ImageLoader;

import java.util.ArrayList;

public class GridAdapterNew extends BaseAdapter {
	private Context mContext;
	private ArrayList<Integer> pic_ids;
	/**
	 * Read on every getCount and getView call, so the caller must call notifyDataSetChanged after
	 * changing it.
	 */
	private ArrayList<ImageItem> tempSelectBitmap;
	private ImageLoader imageLoader =ImageLoader.getInstance(mContext);
	

	public GridAdapterNew(Context mContext,ArrayList<Integer> pic_ids,ArrayList<ImageItem> tempSelectBitmap) {
		super();

		this.mContext = mContext;
		this.pic_ids=pic_ids;
		this.tempSelectBitmap=tempSelectBitmap;
	}

	@Override
	public int getCount() {
		// Example: two items give three cells (two images plus the add cell), while exactly five
		// give five cells with no add cell.
		if (tempSelectBitmap.size() == 5) {
			return 5;
		}
		return (tempSelectBitmap.size() + 1);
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
		
		System.out.println("position ==tempSelectBitmap.size() 之前"+position);

		// The position right after the last item is the add cell, drawn with R.drawable.add and no
		// close icon.
		if (position ==tempSelectBitmap.size()) {

			System.out.println("position ="+position);
			//dianji
			iv_close.setVisibility(View.GONE);
			
			iv_image.setImageBitmap(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.add));
			
			if (position >= 5) {
				iv_image.setVisibility(View.GONE);
			}
			
		}else{
			// The loop runs once, with i equal to position. A null image path falls back to the
			// thumbnail path.
			if(position<pic_ids.size()){
				//网络加载图
				for(int i=position;i<position+1;i++){
					//如果是手机存储文件
					if(tempSelectBitmap.get(i).getImagePath()==null){
						imageLoader.DisplayImage(tempSelectBitmap.get(i).getThumbnailPath(), iv_image);
					//如果是网络加载文件
					}else{
						imageLoader.DisplayImage(tempSelectBitmap.get(i).getImagePath(), iv_image);
					}
				}
			}else{
				// Both branches decode the file at getImagePath() with inSampleSize 5, whether or
				// not the item holds a bitmap.
				if(tempSelectBitmap.get(position).getBitmap()==null){
					System.out.println("+21");
					BitmapFactory.Options option=new BitmapFactory.Options();
					//按1/5采样压缩
					option.inSampleSize=5;
					iv_image.setImageBitmap(BitmapFactory.decodeFile(tempSelectBitmap.get(position).getImagePath(),option));
				}else{
					//按1/5采样压缩
					System.out.println("+22");
					BitmapFactory.Options option=new BitmapFactory.Options();
					option.inSampleSize=5;
					iv_image.setImageBitmap(BitmapFactory.decodeFile(tempSelectBitmap.get(position).getImagePath(),option));
				}
				
			}
			iv_close.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
}
