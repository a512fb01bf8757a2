package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ImageBucket;

import java.util.List;

/**
 * 相册列表：封面（第一张图）、相册名和张数
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Context context;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Context context, List<ImageBucket> list) {
		this.context = context;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows, but getItem and getView still assume a list.
		return dataList == null ? 0 : dataList.size();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageView cover = ViewHolder.getViewById(convertView, R.id.image);
		TextView name = ViewHolder.getViewById(convertView, R.id.name);
		TextView count = ViewHolder.getViewById(convertView, R.id.num);
		ImageBucket bucket = dataList.get(position);
		name.setText(bucket.bucketName);
		count.setText(String.valueOf(bucket.count));
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).imagePath, cover);
		} else {
			// The cover is cleared for an empty album so a recycled row does not keep the previous
			// album's cover.
			cover.setImageBitmap(null);
		}
		return convertView;
	}
}
