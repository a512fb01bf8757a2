/*
 * Backs a list of friends or of pending friend requests, chosen by the type string given at
 * construction. getView binds each recycled row through a ViewHolder: an avatar loaded
 * asynchronously with rounded corners, the nickname, a VIP badge, and in request mode an accept
 * button. Tapping accept runs receiveAsk, which calls RemoteImpl.addFriend in the background and,
 * on rescode "0000", swaps the button for the done label and posts message 1 to
 * FriendsFragment.handler. Tapping the avatar opens UsersHomeActivity for that row's friendId.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.FriendsResultVo;
import com.pridenix.lntv.beans.RootVo;
import com.pridenix.lntv.fragment.FriendsFragment;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * @description 好友列表与好友申请所用Adapter
 */
public class FriendsAdapter extends BaseAdapter{
	
	/**
	 * Starts empty so getCount returns 0 before data arrives; setFriendsResultVos swaps in the
	 * caller's own list, so later appends and removals change that list too.
	 */
	private ArrayList<FriendsResultVo> friendsResultVos = new ArrayList<FriendsResultVo>();
	private Context context;
	/**用于标识当前用户身份，0为我的好友，1为好友申请*/
	private String type = "0";
	
	private FinalBitmap fb = null;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options ;

	private Bitmap defaultPic;

	public FriendsAdapter(Context context, String type) {
		super();
		this.context = context;
		this.type = type;
		fb = FinalBitmap.create(context);
		// One options object serves every row: the default head icon shows while loading, for an
		// empty URI and on failure, results are cached in memory and on disk, and bitmaps are
		// drawn with a corner radius of 20.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head_defualt_s) // resource or drawable
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s) // resource or drawable
				.showImageOnFail(R.drawable.icon_head_defualt_s) // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true) 
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20))
				.build();
	}
	public ArrayList<FriendsResultVo> getFriendsResultVos() {
		return friendsResultVos;
	}

	public void setFriendsResultVos(ArrayList<FriendsResultVo> friendsResultVos) {
		this.friendsResultVos = friendsResultVos;
	}
	public void setMoreFriendsResultVos(ArrayList<FriendsResultVo> friendsResultVos) {
		// Appends a page after the current items; a null argument throws from ArrayList.addAll,
		// and none of the mutators notify the adapter, so the caller must.
		this.friendsResultVos.addAll(friendsResultVos);
	}
	
	@Override
	public int getCount() {
		return friendsResultVos.size();
	}

	@Override
	public FriendsResultVo getItem(int position) {
		return friendsResultVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public FriendsResultVo remove(int position) {
		return friendsResultVos.remove(position);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder viewHolder;
		// Inflation happens only when there is no recycled view, and the holder kept in the tag
		// saves repeated findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_friends_list, null);
			viewHolder.friendName = (TextView) convertView.findViewById(R.id.item_friends_list_name);
			viewHolder.friendDone = (TextView) convertView.findViewById(R.id.item_friend_done);
			viewHolder.friendHead = (ImageView) convertView.findViewById(R.id.item_friends_list_head);
			viewHolder.friendReceive = (ImageView) convertView.findViewById(R.id.item_friend_receive);
			viewHolder.frinedLine = (ImageView) convertView.findViewById(R.id.item_friends_list_line);
			viewHolder.item_friends_name = (LinearLayout) convertView.findViewById(R.id.item_friends_name);
			viewHolder.friendVip = (ImageView) convertView.findViewById(R.id.item_friends_list_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 初始化好友列表，设置受邀按钮的状态
		if("0".equals(type)) {
			viewHolder.friendReceive.setVisibility(View.GONE);
		} else if("1".equals(type)) {
			viewHolder.friendReceive.setVisibility(View.VISIBLE);
			viewHolder.friendDone.setVisibility(View.GONE);
			viewHolder.friendReceive.setClickable(true);
			// A new listener per bind captures the current position, so a recycled view accepts
			// the request of the row it now shows.
			viewHolder.friendReceive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtil.i("好友申请中的接受按钮被点击了。。");
					LogUtil.i("好友申请de位置为===="+position);
					receiveAsk(viewHolder,position);
				}
			});
		}
		if (null != friendsResultVos.get(position).getImgUrl()) {
			imageLoader.displayImage(friendsResultVos.get(position).getImgUrl(), viewHolder.friendHead, options);
		} else {
			// Cancelling the pending load stops an earlier row's avatar from landing in this
			// recycled view after the default icon is set.
			imageLoader.cancelDisplayTask(viewHolder.friendHead);
			viewHolder.friendHead.setImageResource(R.drawable.icon_head_defualt_s);
		}
		viewHolder.friendHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UsersHomeActivity.class);
				intent.putExtra("friendId", friendsResultVos.get(position).getFriendId());
				intent.putExtra("where", "");
				context.startActivity(intent);
			}
		});
		viewHolder.friendName.setText(friendsResultVos.get(position).getNickName());
		// Only the exact string "1" shows the badge; null or any other value hides it with
		// INVISIBLE, which keeps its space in the layout.
		if ("1".equals(friendsResultVos.get(position).getVip())) {
			viewHolder.friendVip.setVisibility(View.VISIBLE);
		}else{
			viewHolder.friendVip.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	private  void receiveAsk(final ViewHolder viewHolder,final int position) {
		MyAsyncTask<Void, Void, RootVo> myAsyncTask = new  MyAsyncTask<Void, Void, RootVo>(context, "loading...", true, true) {

			@Override
			public RootVo before(Void... params) throws Exception {
				
				// The request sends the row's getId, not the friendId used to open the profile.
				return RemoteImpl.getInstance().addFriend(friendsResultVos.get(position).getId(), "0", "2", "", "");
			}

			@Override
			public void after(RootVo result) {
				// A null or failed result leaves the accept button visible, so the user can tap it again.
				if (null != result) {
					if("0000".equals(result.getRescode())) {
						// Only a successful result swaps the button for the done label.
						viewHolder.friendReceive.setVisibility(View.GONE);
						viewHolder.friendDone.setVisibility(View.VISIBLE);
						if(FriendsFragment.handler != null) {
							// The static handler is checked because it may be null when the
							// fragment is absent.
							FriendsFragment.handler.sendEmptyMessage(1);
						}
					}else if("0301".equals(result.getRescode())) {
						Toast.makeText(context, "亲~没有更多数据啦~", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void exception() {
				
			}
		};
		myAsyncTask.execute();
	}
	
	class ViewHolder {
		TextView friendName;
		TextView friendDone;
		LinearLayout item_friends_name;
		ImageView friendHead;
		ImageView friendReceive;
		ImageView frinedLine;
		ImageView friendVip;
	}
}
