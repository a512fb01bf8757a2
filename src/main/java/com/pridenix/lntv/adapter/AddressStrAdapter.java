/*
 * Lists plain address strings and turns a tapped row into the hosting activity's result. Each tap
 * wraps the text in a HotAddressVo, returns it with RESULT_OK and finishes the activity, so the
 * context must be an Activity.
 */
package com.pridenix.lntv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.HotAddressVo;

import java.util.List;

public class AddressStrAdapter extends AbBaseAdapter<String>{
	public AddressStrAdapter(Context context, List<String> data) {
		super(context, R.layout.route_inputs_item, data);
	}
	@Override
	void setView(final int position, View converView) {
		TextView tvName = ViewHolder.getViewById(converView, R.id.tv1);
		tvName.setText(getItem(position));
		converView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				HotAddressVo hotAddressVo = new HotAddressVo();
				// Row 0 carries the prefix "添加自定义地址：", cut off by its own length, so "添加自定义地址：X"
				// yields "X" as both address and hot name.
				if(position==0){//添加自定义地址
					String string="添加自定义地址：";
					int length = string.length();
					hotAddressVo.setAddress(getItem(position).substring(length));
					hotAddressVo.setHotName(getItem(position).substring(length));
				}else{
					hotAddressVo.setAddress(getItem(position));
					hotAddressVo.setHotName(getItem(position));
				}
				// The receiving screen must read the extra under the HotAddressVo canonical class
				// name.
				data.putExtra(HotAddressVo.class.getCanonicalName(), hotAddressVo);
				Activity activity = (Activity) context;
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
			}
		});
	}
}
