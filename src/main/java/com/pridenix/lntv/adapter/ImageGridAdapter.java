/*
 * Selectable image grid. Selected images are recorded both in each ImageItem's isSelected flag and
 * in map, so map.size() is the selection count. setImgPaths marks images chosen before. A tap
 * toggles the image; at the limit it sends message 0 to mHandler instead. After each real change
 * the TextCallback gets the new count.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册里的图片网格，点一下选中/取消。选满 maxNum 张后再选，给 handler 发消息 0。
 */
public class ImageGridAdapter extends BaseAdapter {

	/** 选中张数变化的回调 */
	public interface TextCallback {
		void onListen(int count);
	}

	private Context context;
	private List<ImageItem> dataList;
	private Handler mHandler;
	private int maxNum;
	private TextCallback textcallback;

	/** 选中的图片：图片路径 -> 图片路径，按选择顺序 */
	public Map<String, String> map = new LinkedHashMap<String, String>();

	public ImageGridAdapter(Context context, List<ImageItem> list, Handler mHandler, int maxNum) {
		this.context = context;
		this.dataList = list == null ? new ArrayList<ImageItem>() : list;
		this.mHandler = mHandler;
		this.maxNum = maxNum;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	/**
	 * 已经选过的图片路径，列表里有这些路径的图片显示为选中
	 */
	public void setImgPaths(ArrayList<String> imgPaths) {
		// Only marks matches; earlier selections are kept, and imgPaths must not be null.
		for (ImageItem item : dataList) {
			if (imgPaths.contains(item.imagePath)) {
				item.isSelected = true;
				map.put(item.imagePath, item.imagePath);
			}
		}
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageView image = ViewHolder.getViewById(convertView, R.id.image);
		final ImageView selected = ViewHolder.getViewById(convertView, R.id.iv1);
		final ImageItem item = dataList.get(position);
		ImageLoader.getInstance().displayImage("file://" + item.imagePath, image);
		// INVISIBLE rather than GONE keeps the layout the same whether or not the mark shows.
		selected.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deselecting is always allowed, even at the limit.
				if (item.isSelected) {
					item.isSelected = false;
					map.remove(item.imagePath);
				} else if (map.size() >= maxNum) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(0);
					}
					return;
				} else {
					item.isSelected = true;
					map.put(item.imagePath, item.imagePath);
				}
				// Only this cell's mark is updated in place, so the grid is not rebound.
				selected.setVisibility(item.isSelected ? View.VISIBLE : View.INVISIBLE);
				if (textcallback != null) {
					textcallback.onListen(map.size());
				}
			}
		});
		return convertView;
	}
}
