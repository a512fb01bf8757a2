/*
 * Shows a list of CityVo entries as rows of city names; addList appends more entries to that same
 * list and refreshes the view.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.CityVo;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	
	private Context context;

	private List<CityVo> data;

	public CityAdapter(Context context, List<CityVo> data) {
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Adds to the list passed to the constructor, so the caller's list changes too. A null
	 * argument is ignored and triggers no refresh.
	 */
	public void addList(List<CityVo> data) {
		if (data != null) {
			for (CityVo cityVo : data) {
				this.data.add(cityVo);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public CityVo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		// Inflates a row only when no recycled view is given, then looks up the name view on every
		// call.
		convertView = convertView == null ? LayoutInflater.from(context).inflate(R.layout.city_listview_item, null) : convertView;
		TextView city = (TextView) ViewHolder.getViewById(convertView, R.id.cityName);
		CityVo cityVo = getItem(position);
		city.setText(cityVo.getCityName());
		return convertView;
	}

}
