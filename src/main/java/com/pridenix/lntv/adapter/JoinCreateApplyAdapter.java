/*
 * Fills each list row with one DateListDetailVo from the list given to the constructor. A row
 * shows the avatar, nickname, age with a gender icon, an activity-type icon, the spending type, an
 * optional distance, the address, theme and time, headcount text, the content with an optional
 * picture marker, and apply and comment counts. getView inflates item_home_date only when no view
 * can be recycled, and keeps its child views in a ViewHolder stored as the view's tag, so later
 * calls only rebind data. Avatars load through the shared ImageLoader with options built once in
 * the constructor. Tapping an avatar hands the friend's id to FlyUtil to open UsersHomeActivity.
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
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.TextUtil;

import java.util.ArrayList;

/**
 * 首页列表
 * */
public class JoinCreateApplyAdapter extends BaseAdapter{

	
	
	
	private Context context;
	/**
	 * Held by reference, so later changes the caller makes to this list appear after
	 * notifyDataSetChanged; it must be non-null because getCount and getView read it directly.
	 */
	private ArrayList<DateListDetailVo> dateListDetailVos;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built once and reused for every avatar: ic_launcher is shown while loading, for an empty URI
	 * and on failure; images are cached in memory and on disk; RoundedBitmapDisplayer rounds the
	 * corners with radius 20.
	 */
	private DisplayImageOptions options;
	public  JoinCreateApplyAdapter(Context context,ArrayList<DateListDetailVo> dateListDetailVos){
		this.context = context;
		this.dateListDetailVos = dateListDetailVos;
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher)
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(20)) // 圆角显示
				.build();	
	}
	@Override
	public int getCount() {
		return this.dateListDetailVos.size();
	}

	@Override
	public DateListDetailVo getItem(int position) {
		return this.dateListDetailVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
			if (convertView == null) {
				// Inflated with a null parent, so the inflater applies no layout params from the
				// row's root.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_home_date, null);
				viewHolder = new ViewHolder();
				viewHolder.nickName = (TextView) convertView.findViewById(R.id.item_home_name);//名字
				viewHolder.age = (TextView) convertView.findViewById(R.id.item_home_age);//年龄
				viewHolder.address = (TextView) convertView.findViewById(R.id.item_home_date_address);//地址
				viewHolder.theme = (TextView) convertView.findViewById(R.id.item_home_date_title);//活动主题
				viewHolder.appointDate = (TextView) convertView.findViewById(R.id.item_home_date_time);//活动时间
				viewHolder.dateType = (TextView) convertView.findViewById(R.id.item_home_date_type);//活动类型
				viewHolder.content = (TextView) convertView.findViewById(R.id.item_home_date_explain);//活动内容
				viewHolder.joinNum = (TextView) convertView.findViewById(R.id.item_home_apply);//申请人数
				viewHolder.commentNum = (TextView) convertView.findViewById(R.id.item_home_comment);//评论数
				viewHolder.homeHead = (ImageView) convertView.findViewById(R.id.item_home_head);//头像
				viewHolder.homeLeftIcon = (ImageView)convertView.findViewById(R.id.item_home_left_type);//左边的大图标
				viewHolder.consumeType = (TextView)convertView.findViewById(R.id.item_home_date_consume_type);//消费类型
				viewHolder.addressDistance = (TextView)convertView.findViewById(R.id.item_home_date_address_distance);//距离
				// Keeping the holder as the tag lets the else branch skip every findViewById on
				// recycled rows.
				convertView.setTag(viewHolder);	
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Fields are reassigned on each call because a recycled row still carries the previous
			// item's values.
			imageLoader.displayImage(dateListDetailVos.get(position).getImgUrl(), viewHolder.homeHead, options);
			viewHolder.nickName.setText(dateListDetailVos.get(position).getNickName());//昵称
			// Type codes "0" to "5" each pick a background for the left icon; calling equals on
			// the literal means a null type matches no branch instead of throwing.
			if("0".equals(dateListDetailVos.get(position).getType())){
				viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_beverage);
			}else if("1".equals(dateListDetailVos.get(position).getType())){
				viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.home_icon_sing);
			}else if("2".equals(dateListDetailVos.get(position).getType())){
				viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_video);
			}else if("3".equals(dateListDetailVos.get(position).getType())){
				viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_shopping);
			}else if("4".equals(dateListDetailVos.get(position).getType())){
				viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.home_icon_run);
			}else if("5".equals(dateListDetailVos.get(position).getType())){
				viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_coffee);
			}
			// Spending codes are shifted by one into select_date_consume. For example, consumption
			// "2" shows consumeTypeInfo[3], so element 0 is never used here and the array needs at
			// least five entries.
			String[] consumeTypeInfo  = context.getResources().getStringArray(R.array.select_date_consume);
			if("0".equals(dateListDetailVos.get(position).getConsumption())){
				viewHolder.consumeType.setText(consumeTypeInfo[1]);
			}else if("1".equals(dateListDetailVos.get(position).getConsumption())){
				viewHolder.consumeType.setText(consumeTypeInfo[2]);
			}else if("2".equals(dateListDetailVos.get(position).getConsumption())){
				viewHolder.consumeType.setText(consumeTypeInfo[3]);
			}else if("3".equals(dateListDetailVos.get(position).getConsumption())){
				viewHolder.consumeType.setText(consumeTypeInfo[4]);
			}
			// Only the exact string 男 gets the male icon on the age label; any other value, null
			// included, gets the female icon.
			if("男".equals(dateListDetailVos.get(position).getFriendSex())){
				viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_man, 0, 0, 0);
			}else{
				viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_woman, 0, 0, 0);
			}
			viewHolder.age.setText(dateListDetailVos.get(position).getAge());//年龄	
			// The else branch must set VISIBLE again because a recycled row may have been hidden
			// for an item without a distance; GONE also frees the view's space.
			if(TextUtil.stringIsNull(dateListDetailVos.get(position).getDistance())){
				viewHolder.addressDistance.setVisibility(View.GONE);
			}else{
				viewHolder.addressDistance.setVisibility(View.VISIBLE);
				viewHolder.addressDistance.setText(dateListDetailVos.get(position).getDistance());//距离
			}
			viewHolder.address.setText(dateListDetailVos.get(position).getAddress());
			viewHolder.theme.setText(dateListDetailVos.get(position).getTheme());//主题
			viewHolder.appointDate.setText(dateListDetailVos.get(position).getAppointDate());//时间
			//人数
			if("0".equals(dateListDetailVos.get(position).getNumber())){//不限
				// The headcount code picks a label placed after the sex. For example, sex 女 with
				// number "2" shows 性别女    人数2-4人.
				viewHolder.dateType.setText("性别" +dateListDetailVos.get(position).getSex()+"    人数不限");
			}else if("1".equals(dateListDetailVos.get(position).getNumber())){
				viewHolder.dateType.setText("性别" +dateListDetailVos.get(position).getSex()+"    人数1人");
			}else if("2".equals(dateListDetailVos.get(position).getNumber())){
				viewHolder.dateType.setText("性别" +dateListDetailVos.get(position).getSex()+"    人数2-4人");
			}else if("3".equals(dateListDetailVos.get(position).getNumber())){
				viewHolder.dateType.setText("性别" +dateListDetailVos.get(position).getSex()+"    人数4人以上");
			}
			//是否带图片
			if("0".equals(dateListDetailVos.get(position).getImgStatus())){//无图片
				// Image status "0" clears the content's left drawable; any other value, null
				// included, shows the btn_picture marker.
				viewHolder.content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else{//带图片
				viewHolder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_picture, 0, 0, 0);
			}
			viewHolder.content.setText(dateListDetailVos.get(position).getContent());//个人描述
			viewHolder.joinNum.setText(dateListDetailVos.get(position).getJoinNum());//申请约会人数
			viewHolder.commentNum.setText(dateListDetailVos.get(position).getCommentNum());//评论数
			//点击头像进入用户主页
			viewHolder.homeHead.setOnClickListener(new View.OnClickListener() {
				
				// A new listener is set on every bind, so the captured final position always
				// matches the item the recycled row now shows; the intent carries friendId and an
				// empty where extra.
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("friendId", dateListDetailVos.get(position).getFriendId());
					intent.putExtra("where", "");
					FlyUtil.intentForwardNetWork(context, UsersHomeActivity.class, intent);
				}
			});
		return convertView;
	}
	/**
	 * Holds the child views of one inflated row, reached again through that row's tag.
	 */
	class ViewHolder{
		
		TextView nickName;//名字
		TextView age;//年龄
		TextView distance;//距离
		TextView appointDate;//邀约时间
		TextView address;//地址
		TextView theme; //主题
		TextView dateType;//约会类型
		TextView content;//约会内容
		TextView joinNum;//申请约会人数
		TextView commentNum;//评论数
		ImageView homeHead;//头像
		ImageView homeLeftIcon;//左边的大图标
		TextView consumeType;//消费类型
		TextView addressDistance;//到活动地点的距离
	}
}
