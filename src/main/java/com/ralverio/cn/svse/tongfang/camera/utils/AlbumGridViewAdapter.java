package com.ralverio.cn.svse.tongfang.camera.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralverio.cn.svse.tongfang.R;

import java.util.ArrayList;

/**
 * 相册图片格：第 0 格是拍照，其余格点一下选中或取消，选中的显示对勾；
 * 选择结果交给 OnItemClickListener 处理
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ImageItem> dataList;
	/**
	 * Matched by identity or by equal image path in isSelected, so items re-read from the media
	 * store still match earlier selections.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener listener;

	public AlbumGridViewAdapter(Context context, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		this.context = context;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public interface OnItemClickListener {
		void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, Button chooseBt);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.album_grid_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.albumImage);
		final ToggleButton toggle = (ToggleButton) convertView.findViewById(R.id.albumToggle);
		final Button chooseBt = (Button) convertView.findViewById(R.id.albumChooseBt);
		// Position 0 is never treated as selected, whatever dataList holds at index 0.
		boolean selected = position > 0 && isSelected(dataList.get(position));
		if (position == 0) {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			ImageLoader.getInstance().displayImage("file://" + dataList.get(position).getImagePath(), image);
		}
		// Both the check state and the tick visibility are reset on every bind, because a recycled
		// convertView still carries the state of its previous position.
		toggle.setChecked(selected);
		chooseBt.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind, replacing the recycled view's old one, so the
		// captured position always matches the current cell.
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 拍照格不保持选中
				if (position == 0) {
					// By the time onClick runs, the ToggleButton has already flipped itself.
					// Resetting it here means the listener receives isChecked false for position
					// 0.
					toggle.setChecked(false);
				}
				if (listener != null) {
					// isChecked is the state after the click. With no listener, the toggle flips
					// visually, but the tick and selection stay as they were until the next bind.
					listener.onItemClick(toggle, position, toggle.isChecked(), chooseBt);
				}
			}
		});
		return convertView;
	}

	/**
	 * Linear scan over selectedDataList. For example, a fresh ImageItem for /a.jpg matches a
	 * different selected object with the same path. An item with a null path matches only itself.
	 */
	private boolean isSelected(ImageItem item) {
		String path = item.getImagePath();
		for (ImageItem s : selectedDataList) {
			if (s == item || (path != null && path.equals(s.getImagePath()))) {
				return true;
			}
		}
		return false;
	}
}
