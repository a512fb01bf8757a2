/*
 * Feeds one participant comment list into the nested ListView of an appointment row, one line of
 * nickname and comment per entry.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.beans.PersonJoinCommentVo;

import java.util.ArrayList;

public class PersonJoinCommentAdapter extends BaseAdapter{
	
	
	private ArrayList<PersonJoinCommentVo> personJoinComment;
	private Context context;
	
	public PersonJoinCommentAdapter(
			ArrayList<PersonJoinCommentVo> personJoinComment, Context context) {
		super();
		// The list is kept by reference, and getCount calls size on it, so it must not be null.
		this.personJoinComment = personJoinComment;
		this.context = context;
	}

	@Override
	public int getCount() {
		return personJoinComment.size();
	}

	@Override
	public Object getItem(int position) {
		return personJoinComment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_item_person_join, null);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.item_item_comment);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An exactly empty comment is replaced with the placeholder; any other content, including
		// null, is concatenated after the nickname and a colon.
		if("".equals(personJoinComment.get(position).getContent())){
			viewHolder.comment.setText(personJoinComment.get(position).getNickName()+": "+"(暂无评价！)");
		}else{
		viewHolder.comment.setText(personJoinComment.get(position).getNickName()+": "+personJoinComment.get(position).getContent());
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView comment;

	}
}
