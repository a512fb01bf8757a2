/*
 * Shows each hot city's name in its own inflated head_item cell for the grid row in MyAdapter; the
 * list is held by reference, not copied.
 */
package com.pridenix.lntv.widget.citylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.HotCityAddressResultVo;

import java.util.List;

public class ReMenCityGridViewAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<HotCityAddressResultVo> reMen;
	
	public ReMenCityGridViewAdapter(Context context,List<HotCityAddressResultVo> reMen){
		this.context=context;
		this.reMen=reMen;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return reMen.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, so a grid click handler can read it through getItemAtPosition.
		return reMen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh cell is inflated on every call; convertView is not reused.
		convertView=inflater.inflate(R.layout.head_item, null);
		TextView textView=(TextView) convertView.findViewById(R.id.item);
		textView.setText(reMen.get(position).getHotName());
		return convertView;
		
	}

}
