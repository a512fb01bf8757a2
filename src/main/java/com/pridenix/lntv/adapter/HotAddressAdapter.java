/*
 * Shows hot places as list rows, each with a name, per-person spend, description, distance and a
 * star bar, from a list the caller sets or appends to. getView reuses row views through a
 * ViewHolder kept in the view's tag.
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
import com.pridenix.lntv.beans.HotAddressVo;

import java.util.ArrayList;

public class HotAddressAdapter extends BaseAdapter {
	
	private Context context;
	
	/**
	 * Starts empty so the list can be shown before data loads; setHotAddressVos replaces it with
	 * the caller's list, and a null there would make getCount throw.
	 */
	private ArrayList<HotAddressVo> hotAddressVos = new ArrayList<HotAddressVo>();

	public HotAddressAdapter(Context context) {
		super();
		this.context = context;
	}

	public ArrayList<HotAddressVo> getHotAddressVos() {
		return hotAddressVos;
	}

	public void setHotAddressVos(ArrayList<HotAddressVo> hotAddressVos) {
		this.hotAddressVos = hotAddressVos;
	}
	
	public void setMoreHotAddressVOs(ArrayList<HotAddressVo> hotAddressVos) {
		// Null pages are ignored here, unlike in setHotAddressVos; neither method notifies the
		// adapter, so the caller must.
		if(null != hotAddressVos) {
			this.hotAddressVos.addAll(hotAddressVos);
		}
	}
	
	@Override
	public int getCount() {
		return hotAddressVos.size();
	}

	@Override
	public Object getItem(int position) {
		return hotAddressVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_address, null);
			viewHolder.hotAddressName = (TextView) convertView.findViewById(R.id.item_hot_address_name);
			viewHolder.star = (RatingBar) convertView.findViewById(R.id.item_hot_address_star);
			viewHolder.hotAddressStyle = (TextView) convertView.findViewById(R.id.item_hot_address_style);
			viewHolder.hotAddressInfo = (TextView) convertView.findViewById(R.id.item_hot_address_info);
			viewHolder.hotAddressDistance = (TextView) convertView.findViewById(R.id.item_hot_address_distance);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.hotAddressName.setText(hotAddressVos.get(position).getHotName());
		// For an expend of "80" the label reads "￥80/人".
		viewHolder.hotAddressStyle.setText("￥" + hotAddressVos.get(position).getExpend() + "/人");
		viewHolder.hotAddressInfo.setText(hotAddressVos.get(position).getDesc());
		viewHolder.hotAddressDistance.setText(hotAddressVos.get(position).getDistance());
		
		// Prints the bar's prior max and rating to stdout; on a recycled row these are the values
		// left by the previous bind.
		int max = viewHolder.star.getMax();
		float currentRating = viewHolder.star.getRating();
		System.out.println("max="+max+",currentRating"+currentRating);
		// Every row gets the same rating of 3 out of 5; no field of the item feeds the bar.
		viewHolder.star.setMax(5);
		viewHolder.star.setRating(3);
		return convertView;
	}

	class ViewHolder {
		TextView hotAddressName;
		RatingBar star;
		TextView hotAddressStyle;
		TextView hotAddressInfo;
		TextView hotAddressDistance;
	}
	
	private class RatingBarChangeListenerImpl implements RatingBar.OnRatingBarChangeListener{

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			System.out.println("现在的等级为 rating="+rating+",是否是用户触发 fromUser="+fromUser);
		}
	}
}
