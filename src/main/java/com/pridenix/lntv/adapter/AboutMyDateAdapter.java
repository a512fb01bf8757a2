/*
 * Renders a list of DateListDetailVo entries as item_home_date rows and keeps each row's view
 * lookups in a ViewHolder stored as the view's tag, so recycled rows skip inflation. Callers
 * replace the list with setDateListDetailVos or append a page with setMoreDateListDetailVos. The
 * constructor's from string changes two things: "3" and "5" hide the status badge, and "1", "3"
 * and "4" switch the sign-up and comment counts to another pair of fields. getView sets every row
 * field from the item. The avatar and address tap listeners use the bound item to open a profile
 * screen or a map screen.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.date.MyLocationActivity;
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;

import java.util.ArrayList;

public class AboutMyDateAdapter extends BaseAdapter{
	
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives; setDateListDetailVos
	 * stores the caller's list object itself, so later appends go into that same object.
	 */
	private ArrayList<DateListDetailVo> dateListDetailVos = new ArrayList<DateListDetailVo>();
	
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Screen code passed in by the constructor; getView compares it against "1" to "5" to pick the
	 * badge visibility and which count fields to show.
	 */
	private String dateFrom;
	
	private Context context;
	
	public AboutMyDateAdapter(Context context , String from){
		this.context = context;
        this.dateFrom = from;
        
        // One placeholder image is used while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and drawn with rounded corners of radius 20.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head_defualt_s) // resource or drawable
	    .showImageForEmptyUri(R.drawable.icon_head_defualt_s) // resource or drawable
	    .showImageOnFail(R.drawable.icon_head_defualt_s) // resource or drawable
	    .cacheInMemory(true) 
	    .cacheOnDisk(true) 
	    .considerExifParams(true)
	    .displayer(new RoundedBitmapDisplayer(20)).build();
	}
	
	public ArrayList<DateListDetailVo> getDateListDetailVos() {
		return dateListDetailVos;
	}

	public void setDateListDetailVos(ArrayList<DateListDetailVo> dateListDetailVos) {
		this.dateListDetailVos = dateListDetailVos;
	}
	
	/**
	 * A null page is ignored; otherwise items are appended after the ones already held.
	 */
	public void setMoreDateListDetailVos(ArrayList<DateListDetailVo> dateListDetailVos){
		if(dateListDetailVos != null){
			this.dateListDetailVos.addAll(dateListDetailVos);
		}
	}


	@Override
	public int getCount() {
		return dateListDetailVos.size();
	}

	@Override
	public DateListDetailVo getItem(int position) {
		return dateListDetailVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are appended or replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and the findViewById lookups happen only for a new row; a recycled row gets
		// its holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_date, null);
			viewHolder = new ViewHolder();
			
			viewHolder.nickName = (TextView) convertView.findViewById(R.id.item_home_name);
			viewHolder.age = (TextView) convertView.findViewById(R.id.item_home_age);
			viewHolder.address = (TextView) convertView.findViewById(R.id.item_home_date_address);
			
			viewHolder.theme = (TextView) convertView.findViewById(R.id.item_home_date_title);
			viewHolder.appointDate = (TextView) convertView.findViewById(R.id.item_home_date_time);
			viewHolder.dateType = (TextView) convertView.findViewById(R.id.item_home_date_type);
			viewHolder.buchong = (TextView) convertView.findViewById(R.id.item_buchong);
			viewHolder.content = (TextView) convertView.findViewById(R.id.item_home_date_explain);
							
			viewHolder.contentLL = (LinearLayout) convertView.findViewById(R.id.item_home_date_explain_ll);
			
			viewHolder.joinNum = (TextView) convertView.findViewById(R.id.item_home_apply);
			viewHolder.commentNum = (TextView) convertView.findViewById(R.id.item_home_comment);
			
			viewHolder.homeHead = (ImageView) convertView.findViewById(R.id.item_home_head);
			viewHolder.homeLeftIcon = (ImageView) convertView.findViewById(R.id.item_home_left_type);
			viewHolder.applyStatus = (ImageView) convertView.findViewById(R.id.item_home_apply_status);
			viewHolder.watermark = (ImageView) convertView.findViewById(R.id.watermark);
			viewHolder.homeHeadPoint = (ImageView) convertView.findViewById(R.id.item_home_left_point);
			viewHolder.vip = (ImageView) convertView.findViewById(R.id.vip);
			viewHolder.consumeType = (TextView) convertView.findViewById(R.id.item_home_date_consume_type);
			viewHolder.addressDistance = (TextView) convertView.findViewById(R.id.item_home_date_address_distance);
			viewHolder.addresRel = (RelativeLayout) convertView.findViewById(R.id.item_home_date_address_rel);
			viewHolder.mainHotNearby = (LinearLayout) convertView.findViewById(R.id.main_hot_nearby);
			viewHolder.renqi = (TextView) convertView.findViewById(R.id.item_home_date_renqi);
			// The layout's original text sizes (in pixels) and colours are captured once per
			// inflated row, because non-official rows overwrite them and official rows must
			// restore them later.
			viewHolder.nickNameSize = viewHolder.nickName.getTextSize();
			viewHolder.themeSize = viewHolder.theme.getTextSize();
			viewHolder.consumeTypeSize = viewHolder.consumeType.getTextSize();
			viewHolder.nickNameColors = viewHolder.nickName.getTextColors();
			viewHolder.themeColors = viewHolder.theme.getTextColors();
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both branches set visibility, so a recycled row never keeps the first row's dot.
		if(position == 0){
			viewHolder.homeHeadPoint.setVisibility(View.VISIBLE);
		}else{
			viewHolder.homeHeadPoint.setVisibility(View.INVISIBLE);
		}
		final DateListDetailVo dateListDetailVo = dateListDetailVos.get(position);
		
		
		// Status codes "0" to "5" each show the badge with their own background; any other value
		// leaves the badge as it already is.
		if ("0".equals(dateListDetailVo.getAppointStatus())) {
			viewHolder.renqi.setVisibility(View.VISIBLE);
			viewHolder.renqi.setBackgroundResource(R.drawable.my_baomingzhong);
		} else if ("1".equals(dateListDetailVo.getAppointStatus())) {
			viewHolder.renqi.setVisibility(View.VISIBLE);
			viewHolder.renqi.setBackgroundResource(R.drawable.my_yijieshu);
		} else if ("2".equals(dateListDetailVo.getAppointStatus())) {
			viewHolder.renqi.setVisibility(View.VISIBLE);
			viewHolder.renqi.setBackgroundResource(R.drawable.my_yiguanbi);
		} else if ("3".equals(dateListDetailVo.getAppointStatus())) {
			viewHolder.renqi.setVisibility(View.VISIBLE);
			viewHolder.renqi.setBackgroundResource(R.drawable.my_tongguo);
		} else if ("5".equals(dateListDetailVo.getAppointStatus())) {
			viewHolder.renqi.setVisibility(View.VISIBLE);
			viewHolder.renqi.setBackgroundResource(R.drawable.my_manyuan);
		} else if ("4".equals(dateListDetailVo.getAppointStatus())) {
			viewHolder.renqi.setVisibility(View.VISIBLE);
			viewHolder.renqi.setBackgroundResource(R.drawable.my_daipingjia);
		}
		
		// For screen codes "3" and "5" the badge is hidden whatever the status, overriding the
		// choice above.
		if("3".equals(dateFrom) || "5".equals(dateFrom)){
			viewHolder.renqi.setVisibility(View.GONE);
			viewHolder.renqi.setBackgroundResource(R.drawable.my_daipingjia);
		}
       
		
		// This section is always hidden in this list.
		viewHolder.mainHotNearby.setVisibility(View.GONE);
		// Only "0" hides the VIP mark; null or any other value shows it.
		if ("0".equals(dateListDetailVo.getVip())) {
			viewHolder.vip.setVisibility(View.GONE);
		} else {
			viewHolder.vip.setVisibility(View.VISIBLE);
		}
		
		
		// Official rows hide age, show the watermark and restore the captured sizes with
		// COMPLEX_UNIT_PX, since getTextSize returned pixels; other rows use 19/18/18 sp and the
		// home_age colour, so every row resets what a recycled row may carry.
		if("官方" .equals(dateListDetailVo.getLabel())){
			viewHolder.age.setVisibility(View.GONE);
			viewHolder.watermark.setVisibility(View.VISIBLE);
			viewHolder.nickName.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.nickNameSize);
			viewHolder.theme.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.themeSize);
			viewHolder.consumeType.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.consumeTypeSize);
			viewHolder.nickName.setTextColor(viewHolder.nickNameColors);
			viewHolder.theme.setTextColor(viewHolder.themeColors);
		}else{
			//水印
			viewHolder.watermark.setVisibility(View.GONE);
			viewHolder.age.setVisibility(View.VISIBLE);
			viewHolder.nickName.setTextSize(19);
			viewHolder.theme.setTextSize(18);
			viewHolder.consumeType.setTextSize(18);
			// The avatar is reset to the default head before the image loader replaces it below.
			viewHolder.homeHead.setImageResource(R.drawable.icon_head_default);
			viewHolder.theme.setTextColor(context.getResources().getColor(R.color.home_age));
			viewHolder.nickName.setTextColor(context.getResources().getColor(R.color.home_age));
		}
		
		//加载头像
		imageLoader.displayImage(dateListDetailVo.getImgUrl(), viewHolder.homeHead, options);
		
		viewHolder.nickName.setText(dateListDetailVo.getNickName());
		
		// Types "0" to "5" choose the icon; any other type leaves the previous background in
		// place.
		String dateType = dateListDetailVo.getType();
		if("0" .equals(dateType)){
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_beverage);
		}else if("1" .equals(dateType)){
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.home_icon_sing);
		}else if("2" .equals(dateType)){
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_video);
		}else if("3" .equals(dateType)){
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_shopping);
		}else if("4" .equals(dateType)){
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.home_icon_run);
		}else if("5" .equals(dateType)){
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_coffee);
		}
		
		String consume = dateListDetailVo.getConsumption();
		// Codes "0" to "3" map to array entries 1 to 4, so entry 0 is never shown here and the
		// array needs at least five entries; for example consumption "2" shows consumeTypeInfo[3],
		// and any other value clears the text.
		String[] consumeTypeInfo = context.getResources().getStringArray(R.array.select_date_consume);
		if("0".equals(consume)){
			viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[1]);
			
		}else if("1".equals(consume)){
			viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[2]);
			
		}else if("2".equals(consume)){
			viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[3]);
			
		}else if("3".equals(consume)){
			viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[4]);
			
		}else{
			viewHolder.consumeType.setText("");
		}
		
		// Only "男" gets the male icon and background; every other value, including null, gets the
		// female ones.
		if("男".equals(dateListDetailVo.getFriendSex())){
			viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_man,0,0,0);
			viewHolder.age.setBackgroundResource(R.drawable.bg_male);
		}else{
			viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_woman,0,0,0);
			viewHolder.age.setBackgroundResource(R.drawable.bg_female);
		}
		viewHolder.age.setText(dateListDetailVo.getAge());
		
		// The distance is hidden when it is empty, when either coordinate of the item or of the
		// app's stored location is "0.0", or when ValidUtil.compereCity returns false for the
		// item's province and city.
		if(TextUtil.stringIsNull(dateListDetailVo.getDistance()) 
				|| "0.0".equals(dateListDetailVo.getLatitude()) || "0.0".equals(dateListDetailVo.getLongitude()) 
				|| "0.0".equals(FlyApplication.LATITUDE) || "0.0".equals(FlyApplication.LONGITUDE) 
				|| !ValidUtil.compereCity(dateListDetailVo.getAppointProvince(), dateListDetailVo.getAppointCity()) ){
			
			viewHolder.addressDistance.setVisibility(View.GONE);
		}else{
			viewHolder.addressDistance.setVisibility(View.VISIBLE);
			if(TextUtil.stringIsNotNull(dateListDetailVo.getDistance())){
				String distance = dateListDetailVo.getDistance();
				try {
					// The float is truncated to whole metres; under 1000 it shows metres,
					// otherwise kilometres to one decimal, e.g. "850.7" gives "850m" and "2345.6"
					// gives 2345 then "2.3km".
					int distn = (int)Float.parseFloat(distance);
					if(distn < 1000){
						viewHolder.addressDistance.setText(distn + "m");
					}else{
						viewHolder.addressDistance.setText(String.format("%.1f",distn * 1.0 / 1000) + "km");
					}
				} catch (Exception e) {
					viewHolder.addressDistance.setText(distance);
					e.printStackTrace();
				}
			}
		}
		
		// Without both province and city only the address is shown; when compereCity is true the
		// area is prefixed; the four listed municipalities show the province alone; anything else
		// shows province plus city.
		if(TextUtils.isEmpty(dateListDetailVo.getAppointProvince())
				|| TextUtils.isEmpty(dateListDetailVo.getAppointCity())){
			
			viewHolder.address.setText(dateListDetailVo.getAddress());
		}else{
			if (ValidUtil.compereCity(dateListDetailVo.getAppointProvince(), dateListDetailVo.getAppointCity())) {
				viewHolder.address.setText(dateListDetailVo.getAppointArea() + dateListDetailVo.getAddress());
			} else if("北京市".equals(dateListDetailVo.getAppointProvince()) ||
						"重庆市".equals(dateListDetailVo.getAppointProvince()) ||
						"上海市".equals(dateListDetailVo.getAppointProvince()) ||
						"天津市".equals(dateListDetailVo.getAppointProvince())){
				
				viewHolder.address.setText(dateListDetailVo.getAppointProvince());
			}else {
				viewHolder.address.setText(dateListDetailVo.getAppointProvince() + dateListDetailVo.getAppointCity());
			}
		}
		
		viewHolder.theme.setText(dateListDetailVo.getTheme());
		viewHolder.appointDate.setText(dateListDetailVo.getAppointDate());
		// A number of "0" or "" means no head-count limit; a sex of "不限" gets the plain prefix,
		// other values the restricted one, e.g. sex "女" and number "3" give "性别限女    人数3人".
		if("0".equals(dateListDetailVo.getNumber()) || "".equals(dateListDetailVo.getNumber())){
			if("不限".equals(dateListDetailVo.getSex())){
				viewHolder.dateType.setText("性别" + dateListDetailVo.getSex() + "    人数不限");
			}else{
				viewHolder.dateType.setText("性别限" + dateListDetailVo.getSex() + "    人数不限");
			}
		}else{
			if("不限".equals(dateListDetailVo.getSex())){
				viewHolder.dateType.setText("性别" + dateListDetailVo.getSex() + "    人数" + dateListDetailVo.getNumber() + "人");
			}else{
				viewHolder.dateType.setText("性别限" + dateListDetailVo.getSex() + "    人数" + dateListDetailVo.getNumber() + "人");
			}
			
		}
		
		// The picture icon is set here from imgStatus and then set again below, depending on
		// whether the content is empty.
		if("0".equals(dateListDetailVo.getImgStatus())){
			viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else{
			viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_picture, 0);
		}
		
		// With empty content only the outer section stays visible and the text line is hidden;
		// with content, the icon is kept only for imgStatus "1", so other non-"0" values lose the
		// icon set above.
		if("" .equals(dateListDetailVo.getContent())){
			if("0".equals(dateListDetailVo.getImgStatus())){
				viewHolder.contentLL.setVisibility(View.VISIBLE);
			}else{
				viewHolder.contentLL.setVisibility(View.VISIBLE);
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_picture, 0);
			}
			viewHolder.content.setVisibility(View.GONE);
		}else{
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.contentLL.setVisibility(View.VISIBLE);
			viewHolder.content.setText("补充：" + dateListDetailVo.getContent());
			if("1".equals(dateListDetailVo.getImgStatus())){
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_picture, 0);
			}else{
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		
		
		// Screen codes "1", "3" and "4" read applyNum and reviewNum, the others joinNum and
		// commentNum; null or empty counts show as 0.
		if("1" .equals(dateFrom) || "3" .equals(dateFrom) || "4" .equals(dateFrom)){
			
			if(dateListDetailVo.getApplyNum() == null || "".equals(dateListDetailVo.getApplyNum())){
				
				viewHolder.joinNum.setText("0人报名");
			}else{
				
				viewHolder.joinNum.setText(dateListDetailVo.getApplyNum() + "人报名");
			}
			
			
			if(dateListDetailVo.getReviewNum() == null || "".equals(dateListDetailVo.getReviewNum())){
				
				viewHolder.commentNum.setText("0条评论");
			}else{
				
				viewHolder.commentNum.setText(dateListDetailVo.getReviewNum() + "条评论");
			}
			
		}else{
			
		
			if(dateListDetailVo.getJoinNum() == null || "".equals(dateListDetailVo.getJoinNum())){
				viewHolder.joinNum.setText("0人报名");
			}else{
				viewHolder.joinNum.setText(dateListDetailVo.getJoinNum() + "人报名");
			}
			
			
			if(dateListDetailVo.getCommentNum() == null || "".equals(dateListDetailVo.getCommentNum())){
				viewHolder.commentNum.setText("0条评论");
			}else{
				viewHolder.commentNum.setText(dateListDetailVo.getCommentNum() + "条评论");
			}
		}
		
		// A new listener is attached on every bind so it captures this row's item rather than the
		// one a recycled view showed before.
		viewHolder.homeHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("官方".equals(dateListDetailVo.getLabel())){
					FlyUtil.intentForwardNetWork(context, AdministratorActivity.class);
				}else{
					// The user's own entries open their own profile screen; everyone else's open
					// the user home screen with the friendId extra and an empty "where" extra.
					if(FlyApplication.USER_ID.equals(dateListDetailVo.getFriendId())){
						FlyUtil.intentForwardNetWork(context, MySelfActivity.class);
					}else{
						Intent intent = new Intent();
						intent.putExtra("friendId", dateListDetailVo.getFriendId());
						intent.putExtra("where", "");
						FlyUtil.intentForwardNetWork(context, UsersHomeActivity.class, intent); 
					}
				}
			}
		});
		
		viewHolder.addresRel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The city check reads the list again at click time, while the coordinates and
				// address come from the item captured at bind time.
				DateListDetailVo dateListDetail = dateListDetailVos.get(position);
				if(TextUtil.stringIsNotNull(dateListDetail.getAppointCity())){
					Intent intent = new Intent(context,MyLocationActivity.class);
					intent.putExtra("maplongitude", dateListDetailVo.getLongitude());
					intent.putExtra("maplatitude", dateListDetailVo.getLatitude());
					intent.putExtra("mapaddress", dateListDetailVo.getAddress());
					context.startActivity(intent);
				}else{
					// Entries without a city cannot be shown on the map, so a toast appears
					// instead.
					Toast.makeText(context, "不能定位的地点", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Kept in the row's tag; the size and colour fields hold the layout values captured when the
	 * row was inflated.
	 */
	class ViewHolder{
		TextView nickName,age,address,theme,appointDate,dateType,buchong,content,joinNum,commentNum,distance,consumeType,addressDistance,renqi;
		ImageView homeHead,homeLeftIcon,applyStatus,watermark,homeHeadPoint,vip;
		LinearLayout contentLL,mainHotNearby;
		RelativeLayout addresRel;
		float nickNameSize,themeSize,consumeTypeSize;
		ColorStateList nickNameColors,themeColors;
		
	}

}
