/*
 * Shows filter options by name and highlights the currently chosen one. The constructor picks the
 * highlighted index from Constants by the action code. setAreaListVo or updateData supplies the
 * options, and getView builds each row.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.ShopWareTypeVo;
import com.pridenix.lntv.util.constants.Constants;

import java.util.ArrayList;

/**
 * 列表筛选的适配器
 */
public class ScreenListAdapter extends BaseAdapter implements ListAdapter {

	private ArrayList<ShopWareTypeVo> areaListVo;

	private Context context;
	/**
	 * Index of the highlighted row: Constants.Type_POSITION for action 1, Constants.SORT_POSITION
	 * for action 2, otherwise 0. It is public, so other code may change it.
	 */
	public int num = 0;

	public ScreenListAdapter(Context context, int action) {
		this.context = context;
		if (action == 1) {
			this.num = Constants.Type_POSITION;
		} else if (action == 2) {
			this.num = Constants.SORT_POSITION;
		}
	}

	/**
	 * Does not refresh the list view, unlike updateData.
	 */
	public void setAreaListVo(ArrayList<ShopWareTypeVo> shopWareTypeList) {
		this.areaListVo = shopWareTypeList;
	}

	/**
	 * The current list is cleared before the reference is replaced unless it is the same list
	 * object, so a different list object handed earlier to setAreaListVo ends up empty as well.
	 * setAreaListVo must run first.
	 */
	public void updateData(ArrayList<ShopWareTypeVo> shopWareTypeList) {
		if (this.areaListVo != shopWareTypeList) {
			this.areaListVo.clear();
		}
		this.areaListVo = shopWareTypeList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Requires a list to be set first; there is no null check.
		return areaListVo.size();
	}

	@Override
	public String getItem(int position) {
		// Returns the option's name rather than the option object.
		return areaListVo.get(position).getName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopWareTypeVo shopWareTypeVo = areaListVo.get(position);
		// A fresh row is inflated on every call, so the highlight colour is only ever set and
		// never needs resetting for other rows.
		View view = LayoutInflater.from(context).inflate(R.layout.screenlist_item, null);

		TextView screnlist_tv = (TextView) view.findViewById(R.id.screnlist_tv);
		if (num == position) {
			screnlist_tv.setTextColor(Color.parseColor("#1CA9E1"));
		}
		screnlist_tv.setText(shopWareTypeVo.getName());
		return view;
	}

}
