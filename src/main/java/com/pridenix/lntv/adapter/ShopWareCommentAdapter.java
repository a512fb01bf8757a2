/*
 * Shows product comments as rows with a user name, a creation time and a message. The message text
 * is URL-decoded before display. The list must be set through setCommentVolist before the adapter
 * is shown, because getCount dereferences it directly. Neither setter notifies the view of
 * changes.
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ShopWareCommentAdapter extends BaseAdapter {
	private ArrayList<CommentVo> commentVolist;
	private Context context;

	public ArrayList<CommentVo> getCommentVolist() {
		return commentVolist;
	}

	public void setCommentVolist(ArrayList<CommentVo> commentVolist) {
		this.commentVolist = commentVolist;
	}

	/**
	 * Ignores a null page, and otherwise appends to the list set earlier. That list must already
	 * be non-null.
	 */
	public void setMoreList(ArrayList<CommentVo> list) {
		if (list != null) {
			commentVolist.addAll(list);
		}
	}

	public ShopWareCommentAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentVolist.size();
	}

	@Override
	public Object getItem(int position) {
		return commentVolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommentVo commentVo = commentVolist.get(position);
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shopwarecomment_item, null);
			viewHolder.commentName = (TextView) convertView
					.findViewById(R.id.comment_name);
			viewHolder.commentTime = (TextView) convertView
					.findViewById(R.id.comment_time);
			viewHolder.commentMessage = (TextView) convertView
					.findViewById(R.id.comment_message);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.commentName.setText(commentVo.getUser_name());
		viewHolder.commentTime.setText(commentVo.getCreate_time());
		try {
			String message = commentVo.getMessage();
			// A null message shows as empty text. Otherwise the text is decoded as UTF-8, so
			// "a%20b" and "a+b" both display as "a b".
			viewHolder.commentMessage.setText(message == null ? "" : URLDecoder.decode(message, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			viewHolder.commentMessage.setText(commentVo.getMessage());
		}
		return convertView;
	}

	class ViewHolder {
		TextView commentName;
		TextView commentTime;
		TextView commentMessage;
	}
}
