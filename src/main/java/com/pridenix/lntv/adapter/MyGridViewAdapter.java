/*
 * Expression picker grid. Each cell is an ImageView built in code, 40dp tall and white. The cell
 * shows the drawable whose name is the Head's value, looked up at runtime.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridenix.lntv.beans.Head;
import com.pridenix.lntv.util.PxAndDip;

import java.util.ArrayList;

/**
 * 聊天的表情网格：每格显示一个表情图（Head 的 value 是 drawable 名）
 */
public class MyGridViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Head> heads;

	public MyGridViewAdapter(Context context, ArrayList<Head> heads) {
		this.context = context;
		this.heads = heads == null ? new ArrayList<Head>() : heads;
	}

	@Override
	public int getCount() {
		return heads.size();
	}

	@Override
	public Head getItem(int position) {
		return heads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast is fine because getView only ever returns ImageViews, so any recycled view is
		// one.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			// dip2px turns 40dp into pixels for the current density.
			int size = PxAndDip.dip2px(context, 40);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setBackgroundColor(0xffffffff);
		}
		// getIdentifier returns 0 when no drawable has that name.
		int resId = context.getResources().getIdentifier(heads.get(position).getValue(), "drawable",
				context.getPackageName());
		imageView.setImageResource(resId);
		return imageView;
	}
}
