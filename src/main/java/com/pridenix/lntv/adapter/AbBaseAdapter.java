/*
 * Base adapter for lists with one row layout. It holds a list, answers count, item and id by
 * position, and inflates layoutRes only when no recycled view is offered. Each row is then passed
 * to the subclass's setView. A null list is replaced by an empty one.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一布局列表的适配器基类：getView 填充 layoutRes，再交给子类的 setView 绑定数据
 */
public abstract class AbBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	private int layoutRes;
	private List<T> data;

	public AbBaseAdapter(Context context, int layoutRes, List<T> data) {
		this.context = context;
		this.layoutRes = layoutRes;
		// A null list becomes an empty list, so getCount returns 0 instead of throwing.
		this.data = data == null ? new ArrayList<T>() : data;
	}

	/** 换成新的数据（保留引用）并刷新 */
	public void setData(List<T> data) {
		// The caller's list is kept by reference, so later changes to it show up after the next
		// notifyDataSetChanged.
		this.data = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the list view attaches rows itself, while parent still
			// supplies the layout params.
			convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		setView(position, convertView);
		return convertView;
	}

	/** 绑定第 position 行的数据 */
	abstract void setView(int position, View convertView);
}
