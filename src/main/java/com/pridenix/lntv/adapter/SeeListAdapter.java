/*
 * Backs two user-list screens with one adapter: the see-list layout shows a nickname, an avatar
 * and a VIP badge, and the recent-question layout also shows a time and an age badge styled by
 * sex. The mode is fixed in the constructor, so every inflated row and its ViewHolder match one
 * layout. Rows come from setSeeListResultVos, which replaces the list, and
 * setMoreSeeListResultVos, which appends to it. Neither setter calls notifyDataSetChanged, so the
 * caller must do that. Tapping a row opens the current user's own page or the tapped user's home
 * page.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.SeeListResultVo;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SeeListAdapter extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount returns 0 before any data arrives. setSeeListResultVos stores the
	 * caller's list by reference, so a later append also changes the caller's list. Passing null
	 * there makes getCount throw.
	 */
	private ArrayList<SeeListResultVo> seeListResultVos = new ArrayList<SeeListResultVo>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean isSeeList = true;			//两个页面都会用到这个适配器，此布尔值判断我的看过列表页面和最近提问列表页面，为true时则表示是我的看过列表，false为最近提问列表
	/**
	 * Parses the getLookDate strings in the recent-question mode. Those strings must match this
	 * pattern, such as a date followed by hours, minutes and seconds.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Context context;
	private DisplayImageOptions options;
	
	public SeeListAdapter(Context context, boolean isSeeList) {
		this.context = context;
		this.isSeeList = isSeeList;
		// The same default head drawable appears while loading, for an empty URL and on failure.
		// Images are cached in memory and on disk, and drawn with corners rounded to a radius of
		// 20.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head_defualt_s)
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
				.showImageOnFail(R.drawable.icon_head_defualt_s)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}
	
	public void setSeeListResultVos(ArrayList<SeeListResultVo> seeListResultVos) {
		this.seeListResultVos = seeListResultVos;
	}

	/**
	 * Needs a non-null list already set through setSeeListResultVos or the field's initial value,
	 * because addAll is called on it directly.
	 */
	public void setMoreSeeListResultVos(ArrayList<SeeListResultVo> seeListResultVos) {
		this.seeListResultVos.addAll(seeListResultVos);
	}

	@Override
	public int getCount() {
		return seeListResultVos.size();
	}

	@Override
	public Object getItem(int position) {
		return seeListResultVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// In see-list mode lastAskTime and lastAskAge stay null, so only the !isSeeList block
			// below may touch them.
			if (isSeeList) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_see_list, null);
				viewHolder.seeListName = (TextView) convertView.findViewById(R.id.item_seelist_name);
				viewHolder.SeeListHead = (ImageView) convertView.findViewById(R.id.item_seelist_head);
				viewHolder.SeeListHeadVip = (ImageView) convertView.findViewById(R.id.item_seelist_head_vip);
			}else {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_lastask, null);
				viewHolder.seeListName = (TextView) convertView.findViewById(R.id.item_lastask_name);
				viewHolder.lastAskTime  = (TextView) convertView.findViewById(R.id.item_lastask_time);
				viewHolder.lastAskAge = (TextView) convertView.findViewById(R.id.item_lastask_age);
				viewHolder.SeeListHead = (ImageView) convertView.findViewById(R.id.item_lastask_head);
				viewHolder.SeeListHeadVip = (ImageView) convertView.findViewById(R.id.item_lastask_head_vip);
			}
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.seeListName.setText(this.seeListResultVos.get(position).getNickName());
		imageLoader.displayImage(seeListResultVos.get(position).getImgUrl(), viewHolder.SeeListHead, options);
		if (!isSeeList) {
			// Turns the lookDate text into a long with df, then passes that number as a string to
			// TimeUtil.getTime for display.
			viewHolder.lastAskTime.setText(TimeUtil.getTime(String.valueOf(TimeUtil.parseStringToLong(df, seeListResultVos.get(position).getLookDate()))));
			viewHolder.lastAskAge.setText(seeListResultVos.get(position).getAge());
			// Both branches set the icon and the background, so a recycled row never keeps the
			// previous user's sex styling.
			if("男".equals(this.seeListResultVos.get(position).getSex())){
    			viewHolder.lastAskAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_man,0, 0, 0);
            	viewHolder.lastAskAge.setBackgroundResource(R.drawable.bg_male);
            }else{
            	viewHolder.lastAskAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_woman,0, 0, 0);
            	viewHolder.lastAskAge.setBackgroundResource(R.drawable.bg_female);
            }
			if("男".equals(this.seeListResultVos.get(position).getSex())){
    			viewHolder.lastAskAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_man,0, 0, 0);
            }else{
            	viewHolder.lastAskAge.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_woman,0, 0, 0);
            }
		}
		// The listener is set again on every bind because the row view is recycled, and the
		// captured final position must be the one now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Compares the row's friendId with the logged-in id in FlyApplication.USER_ID. A
				// match opens MySelfActivity with no extras. Any other id opens UsersHomeActivity
				// with friendId and an empty "where" extra.
				if (FlyApplication.USER_ID.equals(seeListResultVos.get(position).getFriendId())) {
					FlyUtil.intentForwardNetWork(context, MySelfActivity.class);
				}else {
					intent.putExtra("friendId", seeListResultVos.get(position).getFriendId());
					intent.putExtra("where", "");
					FlyUtil.intentForwardNetWork(context, UsersHomeActivity.class,intent);
				}
			}
		});
		// Only the exact string "1" shows the badge. INVISIBLE rather than GONE keeps the badge's
		// space, so the row layout does not shift between VIP and non-VIP users.
		if("1".equals(seeListResultVos.get(position).getVip())){
			viewHolder.SeeListHeadVip.setVisibility(View.VISIBLE);
		}else{
			viewHolder.SeeListHeadVip.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView seeListName;
		TextView lastAskTime;			//当为最近提问列表时，此属性才会有值，表示提问的时间
		TextView lastAskAge;			//当为最近提问列表时，此属性才会有值，表示提问者的年龄
		ImageView SeeListHead;
		ImageView SeeListHeadVip;
	}
}
