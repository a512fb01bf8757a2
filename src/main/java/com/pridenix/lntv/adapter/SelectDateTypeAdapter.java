/*
 * Shows an array of strings as grid cells and highlights at most one of them. That cell, chosen
 * with setSeclection, gets the selected background and white text. Each data or selection change
 * calls notifyDataSetChanged so the grid redraws.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;

@SuppressLint("ResourceAsColor")
public class SelectDateTypeAdapter extends BaseAdapter {

	private String[] lstImageItem;
	private Context context;
	/**
	 * -1 means nothing is selected. Any index outside the data leaves every cell unhighlighted.
	 */
	private int clickTemp = -1;

	public SelectDateTypeAdapter(String[] lstImageItem, Context context) {
		this.lstImageItem = lstImageItem;
		this.context = context;
	}

	public void setData(String[] data) {
		// A null array becomes an empty one, so getCount returns 0 instead of throwing.
		lstImageItem = data == null ? new String[0] : data;
		notifyDataSetChanged();
	}

	public void setSeclection(int position) {
		clickTemp = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lstImageItem == null ? 0 : lstImageItem.length;
	}

	@Override
	public String getItem(int position) {
		return lstImageItem[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_gridview, null);
		}
		TextView textview = (TextView) convertView.findViewById(R.id.itemText);
		textview.setText(lstImageItem[position]);
		// Both branches set the background and the text color, so a recycled cell loses an old
		// highlight.
		if (clickTemp == position) {
			textview.setBackgroundResource(R.drawable.content_btn_selected);
			textview.setTextColor(context.getResources().getColor(
					R.color.white));
		} else {
			textview.setBackgroundResource(0);
			textview.setTextColor(context.getResources().getColor(
					R.color.select_info_color));
		}

		return convertView;
	}
}
