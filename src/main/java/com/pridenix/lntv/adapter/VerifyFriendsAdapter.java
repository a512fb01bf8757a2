/*
 * Renders a list of FriendsResultVo rows in one of two modes, chosen by the type string passed to
 * the constructor: "0" shows the done label, and "1" shows an accept button for incoming requests.
 * Callers fill the rows through setFriendsResultVos, or append to them through
 * setMoreFriendsResultVos. getView binds each row through a ViewHolder cached on the row view's
 * tag. Tapping accept runs receiveAsk, which sends addFriend through MyAsyncTask and, on rescode
 * "0000", swaps the button for the done label and sends message 1 to FriendsFragment.handler.
 * Tapping an avatar opens UsersHomeActivity with that row's friendId.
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
import com.pridenix.lntv.util.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 功能描述：待验证朋友的adapter
 */
public class VerifyFriendsAdapter extends BaseAdapter {
    /**
     * Backing rows read by getCount, getItem and getView; setFriendsResultVos swaps in the
     * caller's list object itself, while setMoreFriendsResultVos appends into whichever list is
     * current.
     */
    private ArrayList<FriendsResultVo> friendsResultVos = new ArrayList<FriendsResultVo>();
    /**
	 * 根绝类型返回不同的view  0是待验证的界面  1是申请好友列表的界面
	 */
    private String type="0";
    
    /**
     * Obtained from ImageLoader.getInstance(), so this adapter shares the loader and its caches
     * with every other caller of getInstance.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in the constructor and reused for every avatar load in getView.
     */
    private DisplayImageOptions options;
    private Bitmap defaultPic;
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Used to inflate rows, start UsersHomeActivity, show toasts and construct MyAsyncTask.
     */
    private Context context;
    
    /**
     * Stores the row mode that getView reads, then builds the avatar options: the default head
     * drawable shows while loading, for an empty URI and on failure, images are cached in memory
     * and on disk, and they are drawn with rounded corners of radius 20.
     */
    public VerifyFriendsAdapter(Context context,String type) {
        this.context = context;
        this.type = type;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head_defualt_s)
                .showImageForEmptyUri(R.drawable.icon_head_defualt_s)
                .showImageOnFail(R.drawable.icon_head_defualt_s).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(20)).build();
    }

    public ArrayList<FriendsResultVo> getFriendsResultVos() {
        return friendsResultVos;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
     * refresh.
     */
    public void setFriendsResultVos(ArrayList<FriendsResultVo> friendsResultVos) {
        this.friendsResultVos = friendsResultVos;
    }
    /**
     * Appends to the current list without notifying; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setMoreFriendsResultVos(ArrayList<FriendsResultVo> friendsResultVos) {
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
        // The id is just the position, so ids shift when a row before it is removed.
        return position;
    }
    /**
     * Removes and returns the row at position without notifying the view, so the caller must
     * refresh afterwards.
     */
    public FriendsResultVo remove(int position) {
        return friendsResultVos.remove(position);
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
    	// A row is inflated only when there is no recycled view; its child views are looked up
    	// once and kept in the tag, and the else branch reuses them.
    	if (convertView == null) {
    		viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_verify_friends_list, null);
            viewHolder.friendName = (TextView)convertView.findViewById(R.id.item_friends_list_name);
            viewHolder.friendDone = (TextView)convertView.findViewById(R.id.item_friend_done);
            viewHolder.ageSex = (TextView)convertView.findViewById(R.id.item_friends_list_age_sex);
            viewHolder.dateTime = (TextView)convertView.findViewById(R.id.item_friends_list_time);
            viewHolder.friendHead = (ImageView)convertView.findViewById(R.id.item_friends_list_head);
            viewHolder.friendReceive = (ImageView)convertView.findViewById(R.id.item_friend_receive);
            viewHolder.frinedLine = (ImageView)convertView.findViewById(R.id.item_friends_list_line);
            viewHolder.item_friends_name = (LinearLayout)convertView.findViewById(R.id.item_friends_name);
            viewHolder.friendVips=(ImageView)convertView.findViewById(R.id.item_friends_lists_vip);
            convertView.setTag(viewHolder);
        }else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
        //性别判断
        if ("男".equals(friendsResultVos.get(position).getSex())) {
        	// Only the exact string "男" selects the male icon and background; any other value,
        	// including null, gets the female styling.
        	viewHolder.ageSex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_man, 0, 0, 0);
        	viewHolder.ageSex.setBackgroundResource(R.drawable.bg_male);
		}else {
			viewHolder.ageSex.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_woman, 0, 0, 0);
			viewHolder.ageSex.setBackgroundResource(R.drawable.bg_female);
		}
        viewHolder.ageSex.setText(friendsResultVos.get(position).getAge());
        viewHolder.dateTime.setText(TimeUtil.getTime(friendsResultVos.get(position).getCreateDate()));
        // Mode "0" hides the accept button; mode "1" hides the done label, shows the accept button
        // and wires its click to receiveAsk for this position.
        if ("0".equals(type)) {
        	viewHolder.friendReceive.setVisibility(View.GONE);
		}else if ("1".equals(type)) {
			viewHolder.friendDone.setVisibility(View.GONE);
			viewHolder.friendReceive.setVisibility(View.VISIBLE);
			viewHolder.friendReceive.setClickable(true);
			// A final copy lets the anonymous listener pass this row's holder on to receiveAsk.
			final ViewHolder receiveHolder = viewHolder;
			viewHolder.friendReceive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.i("好友申请中的接受按钮被点击了。。");
					LogUtil.i("好友申请de位置为===="+position);
					receiveAsk(receiveHolder,position);
				}
			});
		}
        //头像判断
        if (friendsResultVos.get(position).getImgUrl()!=null) {
        	imageLoader.displayImage(friendsResultVos.get(position).getImgUrl(), viewHolder.friendHead, options);
		}else {
			// A null URI makes the loader show the showImageForEmptyUri drawable set in the
			// constructor.
			imageLoader.displayImage(null, viewHolder.friendHead, options);
		}
        // The listener reads the list at tap time, so it opens the friendId of whatever row sits
        // at this position when tapped.
        viewHolder.friendHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UsersHomeActivity.class);
				intent.putExtra("friendId", friendsResultVos.get(position).getFriendId());
				intent.putExtra("where", "");
				context.startActivity(intent);
			}
		});
        //姓名
        viewHolder.friendName.setText(friendsResultVos.get(position).getNickName());
        
        // The badge shows only when vip is "1"; INVISIBLE rather than GONE keeps its space, so
        // every row has the same layout.
        if("1".equals(friendsResultVos.get(position).getVip())){
        	viewHolder.friendVips.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.friendVips.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
  //接受好友申请
  	private void receiveAsk(final ViewHolder viewHolder,final int position) {
          // before makes the request and its RootVo goes to after; a null result, or any rescode
          // other than "0000" and "0301", changes nothing on screen.
          MyAsyncTask<Void, Void, RootVo> myAsyncTask = new MyAsyncTask<Void, Void, RootVo>(context, "loading...", true, true) {
  			@Override
  			public RootVo before(Void... params) throws Exception {
  	            // Sends the row's id, read from the list when the request runs, along with the
  	            // fixed arguments "0", "2", "" and "".
  	            return RemoteImpl.getInstance().addFriend(friendsResultVos.get(position).getId(), "0","2", "", "");
  			}

  			@Override
  			public void after(RootVo result) {
  				if (result != null) {
  					if ("0000".equals(result.getRescode())) {
  						// A "0000" result swaps the receive button for the done label and
  						// notifies the fragment.
  						viewHolder.friendReceive.setVisibility(View.GONE);
  						viewHolder.friendDone.setVisibility(View.VISIBLE);
  						// The handler is static and checked for null, so the message is sent only
  						// while it is set.
  						if (FriendsFragment.handler != null) {
  							FriendsFragment.handler.sendEmptyMessage(1);
  						}
  					}else if ("0301".equals(result.getRescode())) {
  						Toast.makeText(context,"亲~没有更多数据啦~",Toast.LENGTH_SHORT).show();
  					}
  				}
  			}

  			@Override
  			public void exception() {
  			}
  		};
  		myAsyncTask.execute();
  	}
    
    
    
    /**
     * 复用view
     */
    class ViewHolder{
        /**
         * Child views are found once per inflated row and reused whenever that row view is
         * recycled.
         */
        TextView friendName;
        TextView friendDone;
        TextView ageSex;
        TextView dateTime;
        ImageView friendHead;
        ImageView friendReceive;
        ImageView frinedLine;
        LinearLayout item_friends_name;
        ImageView friendVips;
    }
}
