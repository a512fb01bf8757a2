/*
 * Lists point records, one row per record showing the action name and a score. The list is
 * replaced with setMyIntegralVos, which refreshes the view, and getCount returns 0 while no list
 * is set.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.MyIntegralItemVo;

import java.util.ArrayList;

/**
 * 我的积分适配器
 *
 */
public class MyIntegralAdapter extends BaseAdapter{
	
	private ArrayList<MyIntegralItemVo> myIntegralItemVos;
	private Context context;
	
	public ArrayList<MyIntegralItemVo> getMyIntegralVos() {
		return myIntegralItemVos;
	}
	/**
	 * Stores the list by reference and redraws at once.
	 */
	public void setMyIntegralVos(ArrayList<MyIntegralItemVo> myIntegralItemVos) {
		this.myIntegralItemVos = myIntegralItemVos;
		notifyDataSetChanged();
	}
	public MyIntegralAdapter(Context context){
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows, so the adapter can be attached
		// before any data arrives.
		if (myIntegralItemVos != null && myIntegralItemVos.size() != 0) {
			return myIntegralItemVos.size();
		}else{
			return 0;
		}
		
	}

	@Override
	public Object getItem(int position) {
		return myIntegralItemVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_integral_list_item, null);
			holder = new ViewHolder();
			holder.tvCodeName = (TextView) convertView.findViewById(R.id.code_name);
			holder.tvCodeValue = (TextView) convertView.findViewById(R.id.code_value);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
			holder.tvCodeName.setText(myIntegralItemVos.get(position).getActionName());
			// Types are matched against the exact strings "1:新增积分" and "2:消耗积分". A gain gets a
			// leading plus, so score "20" becomes "+20", and a spend shows the score as given. Any
			// other type leaves the value text as it was on a recycled row.
			if (myIntegralItemVos.get(position).getType().equals("1:新增积分")) {
				
				holder.tvCodeValue.setText("+"+myIntegralItemVos.get(position).getScore());
			}else if (myIntegralItemVos.get(position).getType().equals("2:消耗积分")) {
				holder.tvCodeValue.setText(myIntegralItemVos.get(position).getScore());
			}
		return convertView;
	}

	/**
	 * Caches the two text views found at inflation, stored as the row tag.
	 */
	class ViewHolder{
		TextView tvCodeName;
		TextView tvCodeValue;
	}
}
