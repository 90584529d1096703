package com.ralverio.cn.svse.tongfang.camera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralverio.cn.svse.tongfang.R;
import com.ralverio.cn.svse.tongfang.camera.utils.ImageBucket;

/**
 * 相册列表：封面、相册名和张数，第 p 行对应 CameraNewActivity.contentList 的第 p 个相册
 */
public class AlbumAdapterNew extends BaseAdapter {
	private Context context;

	public AlbumAdapterNew(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null contentList gives zero rows, so the list shows nothing until that field is set.
		// getItem and getView do no null check of their own and rely on being asked only for
		// positions below this count.
		return CameraNewActivity.contentList == null ? 0 : CameraNewActivity.contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return CameraNewActivity.contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.album_item, null);
		}
		ImageBucket bucket = CameraNewActivity.contentList.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.albumCoverImg);
		// The count text below comes from imageList.size(), not from the bucket's count field. An
		// empty album gets no displayImage call at all.
		if (bucket.imageList.size() > 0) {
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).getImagePath(), cover);
		}
		((TextView) convertView.findViewById(R.id.albumNameText)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.albumCountText)).setText(bucket.imageList.size() + "张");
		return convertView;
	}
}
