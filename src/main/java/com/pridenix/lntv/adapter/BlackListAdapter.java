/*
 * Shows the user's blacklist with avatar, nickname, VIP mark and a remove control on each row.
 * setBlackList supplies the list and setMoreBlackList extends it, each refreshing the view.
 * Tapping remove on a row that is still blacklisted passes the friend id, position and whole list
 * to the hosting BlackListActivity. Tapping the avatar opens that user's home screen.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.my.BlackListActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.BlackListItem;

import java.util.ArrayList;

public class BlackListAdapter extends BaseAdapter {

	private ImageLoader imageLoader=ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context context;

	/**
	 * Stays null until setBlackList is called; getCount treats null as an empty list.
	 */
	private ArrayList<BlackListItem> blackList;

	public ArrayList<BlackListItem> getBlackList() {
		return blackList;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes to it show up after the
	 * next refresh.
	 */
	public void setBlackList(ArrayList<BlackListItem> blackList) {
		this.blackList = blackList;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place, so setBlackList must already have supplied a non-null list.
	 */
	public void setMoreBlackList(ArrayList<BlackListItem> blackList) {
		this.blackList.addAll(blackList);
		notifyDataSetChanged();
	}

	public BlackListAdapter(Context context) {
		super();
		this.context = context;
		 options= new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head_defualt_s) // 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_head_defualt_s)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_head_defualt_s) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
		.build();
	}

	@Override
	public int getCount() {
		return blackList == null ? 0 : blackList.size();
	}

	@Override
	public Object getItem(int position) {
		return blackList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"NewApi", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A first-time inflation caches the child views in a holder kept as the tag; recycled
		// views recover it from there.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.black_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.friendImg = (ImageView) convertView
					.findViewById(R.id.black_img_user);
			viewHolder.friendName = (TextView) convertView
					.findViewById(R.id.black_img_name);
			viewHolder.remove = (TextView) convertView
					.findViewById(R.id.black_img_remove);
			viewHolder.friendLy = (LinearLayout) convertView
					.findViewById(R.id.black_ly_item);
			viewHolder.line = (ImageView) convertView
					.findViewById(R.id.black_img_line);
			viewHolder.friendVip=(ImageView) convertView.findViewById(R.id.black_img_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// When isBlack is true the remove button image shows with no text; otherwise the
		// background is cleared and "已移除" shows. Both branches set text and background because
		// rows are recycled.
		if (blackList.get(position).isBlack()) {
			viewHolder.remove.setBackgroundResource(R.drawable.list_btn_remove);
			viewHolder.remove.setText("");
		}else {
			viewHolder.remove.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.remove.setText("已移除");
		}
		viewHolder.friendName.setText(blackList.get(position).getNickName());
		imageLoader.displayImage(blackList.get(position).getImgUrl(), viewHolder.friendImg, options);
		viewHolder.remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Taps on rows that are no longer blacklisted do nothing. The context must be a
				// BlackListActivity for this cast, and what happens to the row is left to its
				// remove method before the adapter redraws.
				if (blackList.get(position).isBlack()) {
					
					((BlackListActivity) context)
							.remove(blackList.get(position)
									.getFriendId(), position, blackList);
					notifyDataSetChanged();
				}
			}
		});
		viewHolder.friendImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens UsersHomeActivity for this friend, with "where" set to "blackList" so the
				// home screen knows it was opened from here.
				Intent it = new Intent(context, UsersHomeActivity.class);
				it.putExtra("friendId", blackList.get(position)
						.getFriendId());
				it.putExtra("where", "blackList");
				context.startActivity(it);

			}
		});
		//判断是否是vip
		if ("1".equals(blackList.get(position).getVip())) {
			// Only "1" marks VIP; INVISIBLE keeps the badge's space in the row.
			viewHolder.friendVip.setVisibility(View.VISIBLE);
		}else {
			viewHolder.friendVip.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView friendImg;
		TextView friendName;
		ImageView friendVip;
		TextView remove;
		LinearLayout friendLy;
		ImageView line;
	}
}
