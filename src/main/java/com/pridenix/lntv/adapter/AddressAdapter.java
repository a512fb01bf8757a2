/*
 * Shows AddressVo records as rows with contact name, phone, a default-address marker and a
 * labelled address line. addList and clearData change the list passed to the constructor and then
 * refresh the view. getView reads rows from that list by position.
 */
package com.pridenix.lntv.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.AddressVo;
import com.pridenix.lntv.util.TextUtil;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private Context context;
	private List<AddressVo> data;

	public AddressAdapter(Activity context, List<AddressVo> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Null input is ignored. Otherwise each element is appended in order and the view refreshes
	 * once, after the loop, so the backing list must be non-null.
	 */
	public void addList(List<AddressVo> aData) {
		if (aData != null) {
			for (AddressVo tmp : aData) {
				data.add(tmp);
			}
			notifyDataSetChanged();
		}
	}

	public void clearData() {
		if (data != null) {
			data.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public AddressVo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows come back as convertView, so only a null one is inflated, with no parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.activity_addresslist_item, null);
		}
		AddressVo addressVo = getItem(position);
		TextView name = ViewHolder.getViewById(convertView, R.id.name);
		TextView phone = ViewHolder.getViewById(convertView, R.id.phone);
		TextView tvaddress = ViewHolder.getViewById(convertView, R.id.address);
		TextView isDefault = ViewHolder.getViewById(convertView, R.id.isdefault);
		// Only the exact string "1" shows the marker; any other value hides it but keeps its
		// space.
		if("1".equals(addressVo.getIs_default())){
			isDefault.setVisibility(View.VISIBLE);
		}else{
			isDefault.setVisibility(View.INVISIBLE);
		}
		name.setText(addressVo.getConnect_name());
		phone.setText(addressVo.getConnect_tel());
		// Label, area and address are joined with no separator, e.g. area "A区" and address "1号"
		// give "收货地址：A区1号", before TextUtil.ToDBC.
		StringBuffer sb = new StringBuffer();
		sb.append("收货地址：").append(addressVo.getArea()).append(
				addressVo.getAddress());
		String _address=TextUtil.ToDBC(sb.toString());
		tvaddress.setText(_address);
		return convertView;
	}
}
