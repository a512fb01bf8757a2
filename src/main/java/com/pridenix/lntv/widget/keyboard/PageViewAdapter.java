/*
 * Turns a list of Channel objects into pages, one per channel. getView ignores convertView and
 * builds a new PageView from the channel's Business list each time. All pages share one click
 * listener, and positions double as ids.
 */
package com.pridenix.lntv.widget.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pridenix.lntv.beans.Channel;

import java.util.List;

/**
 * 每个Channel是表情键盘的一页，显示为一个PageView。
 */
public class PageViewAdapter extends BaseAdapter {

	private Context context;
	private List<Channel> channels;
	private PageView.OnFaceItemListener listener;

	public PageViewAdapter(Context context, List<Channel> channels, PageView.OnFaceItemListener listener) {
		this.context = context;
		this.channels = channels;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return channels.size();
	}

	@Override
	public Object getItem(int position) {
		return channels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return new PageView(context, channels.get(position).getBusinesses(), listener);
	}
}
