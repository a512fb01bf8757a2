/*
 * Shows friend search results with a rounded avatar, nickname, ID and a VIP badge, and opens a
 * profile on tap. The list starts empty; setFriendsResultVos replaces it and
 * setMoreFriendsResultVos appends a page, and neither refreshes the list view. getView reuses rows
 * through a holder kept in the view's tag and sets a new click listener on every bind.
 */
package com.pridenix.lntv.adapter;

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
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.SearchFriendsIdResultVo;
import com.pridenix.lntv.util.FlyUtil;

import java.util.ArrayList;

public class SearchFriendsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts as an empty list so getCount returns 0 before any results arrive; setting null would
	 * break getCount.
	 */
	private ArrayList<SearchFriendsIdResultVo> friendsResultVos = new ArrayList<SearchFriendsIdResultVo>();

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public SearchFriendsAdapter(Context context) {
		this.context = context;
		// The default head image covers loading, missing URLs and failures. Images are cached in
		// memory and on disk, follow EXIF orientation, and are drawn with corners of radius 20.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head_defualt_s)
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s).showImageOnFail(R.drawable.icon_head_defualt_s)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
				.build();
	}

	public ArrayList<SearchFriendsIdResultVo> getFriendsResultVos() {
		return friendsResultVos;
	}

	public void setFriendsResultVos(ArrayList<SearchFriendsIdResultVo> friendsResultVos) {
		this.friendsResultVos = friendsResultVos;
	}

	public void setMoreFriendsResultVos(ArrayList<SearchFriendsIdResultVo> friendsResultVos) {
		// Appends to the current list object, which may be the caller's list from
		// setFriendsResultVos.
		this.friendsResultVos.addAll(friendsResultVos);
	}

	@Override
	public int getCount() {
		return this.friendsResultVos.size();
	}

	@Override
	public SearchFriendsIdResultVo getItem(int position) {
		return friendsResultVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friends_list, null);
			viewHolder.friendName = (TextView) convertView.findViewById(R.id.item_friends_search_name);
			viewHolder.friendHead = (ImageView) convertView.findViewById(R.id.item_friends_search_head);
			viewHolder.frinedLine = (ImageView) convertView.findViewById(R.id.item_friends_search_line);
			viewHolder.friendsId = (TextView) convertView.findViewById(R.id.item_friends_search_id);
			viewHolder.friendsVip = (ImageView) convertView.findViewById(R.id.item_friends_search_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null URL is still passed to the loader so a recycled avatar is replaced by the default
		// image instead of keeping the previous row's picture.
		if (friendsResultVos.get(position).getImgUrl() != null) {
			imageLoader.displayImage(friendsResultVos.get(position).getImgUrl(), viewHolder.friendHead, options);
		} else {
			imageLoader.displayImage(null, viewHolder.friendHead, options);
		}
		// Set on each bind so a recycled row opens the item now at this position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Seq "999" opens the administrator screen. Otherwise a result matching
				// FlyApplication.USER_ID opens the user's own page, and any other result opens
				// that user's home page with its friendId and an empty "where".
				if("999".equals(friendsResultVos.get(position).getSeq())){
					Intent intent = new Intent();
					FlyUtil.intentForwardNetWork(context, AdministratorActivity.class, intent);
				}else{
					if(FlyApplication.USER_ID.equals(friendsResultVos.get(position).getFriendId())){
						FlyUtil.intentForwardNetWork(context, MySelfActivity.class);
					}else{
						Intent intent = new Intent(context, UsersHomeActivity.class);
						intent.putExtra("where", "");	
						intent.putExtra("friendId", friendsResultVos.get(position).getFriendId());
						context.startActivity(intent);
					}
				}
			}
		});
		viewHolder.friendName.setText(friendsResultVos.get(position).getNickName());
		viewHolder.friendsId.setText("ID: " + friendsResultVos.get(position).getSeq());
		// Both branches are needed because recycled rows may still show an earlier item's badge.
		if ("1".equals(friendsResultVos.get(position).getVip())) {
			viewHolder.friendsVip.setVisibility(View.VISIBLE);
		} else {
			viewHolder.friendsVip.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {

		ImageView friendHead;

		TextView friendName;
		
		TextView friendsId;

		ImageView frinedLine;

		ImageView friendsVip;

	}

}
