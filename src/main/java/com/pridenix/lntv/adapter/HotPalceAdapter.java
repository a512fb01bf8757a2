/*
 * Adapts a caller-owned list of HotPlace items to rows inflated from hot_place_item, caching each
 * row's name, rating, price, address and position views in a ViewHolder kept in the tag.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.HotPlace;

import java.util.ArrayList;

public class HotPalceAdapter extends BaseAdapter {
	
	/**
	 * Held by reference from the constructor without a null check; a null list makes getCount
	 * throw, and changes the caller makes appear after notifyDataSetChanged.
	 */
	private  ArrayList<HotPlace> hotPlaces;
	
	private  Context context;
	
	public HotPalceAdapter(ArrayList<HotPlace> hotPlaces, Context context) {
		super();
		this.context = context;
		this.hotPlaces = hotPlaces;
	}
	
	@Override
	public int getCount() {
		return hotPlaces.size();
	}

	@Override
	public Object getItem(int position) {
		return hotPlaces.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The first bind of a row inflates the layout and stores the holder; a recycled view reads
		// its holder back from the tag and is returned as it stands.
		if (convertView==null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hot_place_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.palceName=(TextView) convertView.findViewById(R.id.tv_shop_name);
			viewHolder.palceStar=(RatingBar) convertView.findViewById(R.id.app_ratingbar);
			viewHolder.palcePrice=(TextView) convertView.findViewById(R.id.item_price);
			viewHolder.palceAddress=(TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.palceCoord=(TextView) convertView.findViewById(R.id.tv_postion);
			convertView.setTag(viewHolder);
		}else {
			ViewHolder tag = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView palceName;
		private RatingBar palceStar;
		private TextView palcePrice;
		private TextView palceAddress;
		private TextView palceCoord;
	}
	
	


}
