/*
 * Shows consultation entries in a list, each with a time, a nickname, the question and the reply.
 * The list given to the constructor is used directly, and setMoreList appends pages to it. Row
 * views are reused when the list view offers one.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.CommentVo;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 咨询页面Adapter
 * 
 */
public class PublicConsultAdapter extends BaseAdapter {

	private List<CommentVo> data;
	private Context context;

	public PublicConsultAdapter(Context context, ArrayList<CommentVo> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Appends without calling notifyDataSetChanged, so the caller must refresh the list view
	 * afterwards.
	 */
	public void setMoreList(ArrayList<CommentVo> list) {
		data.addAll(list);
	}

	@Override
	public int getCount() {
		// The constructor's list must not be null; no empty default exists.
		return data.size();
	}

	@Override
	public Object getItem(int postion) {
		return data.get(postion);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// A row is inflated only when no reusable view is offered; otherwise all four texts are
		// overwritten for the new item.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_consultlist_item, null);
		}
		TextView time = (TextView) ViewHolder.getViewById(convertView, R.id.time);
		TextView person = (TextView) ViewHolder.getViewById(convertView, R.id.person_name);
		TextView question = (TextView) ViewHolder.getViewById(convertView, R.id.question);
		TextView answer = (TextView) ViewHolder.getViewById(convertView, R.id.answer);
		CommentVo entity = (CommentVo) getItem(postion);
		time.setText(entity.getCreate_time());
		person.setText(entity.getNike_name());
		question.setText(entity.getMessage());
		answer.setText(entity.getReply());
		return convertView;
	}

}
