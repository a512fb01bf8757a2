/*
 * Single-column text picker. The array is shown one string per row and the position doubles as the
 * item id. The array must not be null, since getCount reads its length.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;

/**
 * 一列文字的选择列表（选择人数等）
 */
public class SelectAddressAdater extends BaseAdapter {

	private String[] items;
	private Context context;

	public SelectAddressAdater(String[] items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_address, parent, false);
		}
		TextView text = ViewHolder.getViewById(convertView, R.id.select_address_text);
		// The text is set on every bind, so a recycled row always shows its current item.
		text.setText(items[position]);
		return convertView;
	}
}
