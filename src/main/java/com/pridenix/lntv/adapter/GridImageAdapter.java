/*
 * Read-only image grid. Each cell is inflated once and then resized to the GridView's column width
 * in both directions, so it is square. The image is loaded by URL from each ImageResultVo. A null
 * list shows nothing.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ImageResultVo;

import java.util.ArrayList;

/**
 * 只读的照片网格（个人资料照片、评价照片），格子为正方形，宽度等于列宽
 */
public class GridImageAdapter extends BaseAdapter {

	private ArrayList<ImageResultVo> imageUrls;
	private Context context;

	public GridImageAdapter(ArrayList<ImageResultVo> imageUrls, Context context) {
		this.imageUrls = imageUrls == null ? new ArrayList<ImageResultVo>() : imageUrls;
		this.context = context;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false);
		}
		// 列宽（API 16 起才有）
		int size = Build.VERSION.SDK_INT >= 16 ? ((GridView) parent).getColumnWidth() : 0;
		if (size > 0) {
			// The height is set to the column width, while MATCH_PARENT fills the column; a 240px
			// column gives a 240 by 240 cell.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
		}
		ImageView image = ViewHolder.getViewById(convertView, R.id.image);
		ImageLoader.getInstance().displayImage(imageUrls.get(position).getImage(), image);
		return convertView;
	}
}
