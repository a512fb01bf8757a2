/*
 * Lists appointment records, each row showing the appointment date, the starter's own comment and
 * a nested ListView of the other participants' comments. The caller sets or appends the record
 * list, and no refresh is triggered here. Every bind builds a fresh PersonJoinCommentAdapter over
 * that record's comment list.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.PersonJoinResultVo;

import java.util.ArrayList;

public class PersonJoinAdapter  extends BaseAdapter{
	
	private Context context;
	private ArrayList<PersonJoinResultVo> personJoinResult = new ArrayList<PersonJoinResultVo>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Only the adapter from the most recent bind is kept here; each row's ListView holds its own.
	 */
	private PersonJoinCommentAdapter personJoinCommentAdapter;

	public PersonJoinAdapter(Context context) {
		super();
		this.context = context;
		// Launcher icon for loading, empty URI and failure, cached in memory and on disk, corners
		// rounded with radius 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}

	public ArrayList<PersonJoinResultVo> getPersonJoinResult() {
		return personJoinResult;
	}

	public void setPersonJoinResult(ArrayList<PersonJoinResultVo> personJoinResult) {
		// Stores the caller's list reference without copying; the caller must call
		// notifyDataSetChanged afterwards.
		this.personJoinResult = personJoinResult;
	}

	public void setMorePersonJoinResult(ArrayList<PersonJoinResultVo> personJoinResult) {
		this.personJoinResult.addAll(personJoinResult);
	}
	
	@Override
	public int getCount() {
		return personJoinResult.size();
	}

	@Override
	public Object getItem(int position) {
		return personJoinResult.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_person_join, null);
			viewHolder.personJoinTime = (TextView) convertView.findViewById(R.id.item_person_join_time);
			viewHolder.personselfComment = (TextView) convertView.findViewById(R.id.item_personself_comment);
			viewHolder.personComment = (ListView) convertView.findViewById(R.id.item_person_join_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The comment list must not be null, because the nested adapter calls size on it to count
		// rows.
		personJoinCommentAdapter = new PersonJoinCommentAdapter(personJoinResult.get(position).getCommentResult(), context);
		viewHolder.personComment.setAdapter(personJoinCommentAdapter);
		viewHolder.personJoinTime.setText("约会时间: "
				+ personJoinResult.get(position).getAppointDate());
		// Only an exactly empty start content gets the placeholder; any other value, null
		// included, is concatenated as is, so null prints as the text null.
		if("".equals(personJoinResult.get(position).getStartContent())){
			viewHolder.personselfComment.setText(personJoinResult.get(position).getStartName()+"(发起人): "+"(暂无评价！)");
		}else{
			viewHolder.personselfComment.setText(personJoinResult.get(position).getStartName()+"(发起人): "+personJoinResult.get(position).getStartContent());
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView personJoinTime;
		TextView personselfComment;
		ListView personComment;
	}

}
