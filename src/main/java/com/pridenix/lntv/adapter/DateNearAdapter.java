/*
 * Feeds a list view of date listings, turning each DateListDetailVo into one row inflated from
 * item_home_date and reused through a ViewHolder stored as the row's tag. Position 0 is drawn as a
 * header with a hot/nearby switch; clicking a tab restyles both tabs and sends a message to
 * DateFragment.handler. Each later position shows the listing's avatar, type icon, consumption,
 * age, distance, address, theme, counts and apply status. The dateFrom string passed to the
 * constructor decides which count fields are read and whether the apply-status icon appears.
 * Callers replace or extend the list through the setters and must refresh the view themselves.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.date.MyLocationActivity;
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.TextUtil;

import java.util.ArrayList;

/**
 * 约会列表的适配器
 */
@SuppressLint("InflateParams")
public class DateNearAdapter extends BaseAdapter {

	
	
	/**
	 * Used to inflate rows, read resources and arrays, and start activities from click handlers.
	 */
	private Context context;
	
	/**
	 * Backing list for every position; setDateListDetailVos swaps the reference and
	 * setMoreDateListDetailVos appends to whichever list is current.
	 */
	private ArrayList<DateListDetailVo> dateListDetailVos = new ArrayList<DateListDetailVo>();
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private DisplayImageOptions options;
	
	private DisplayImageOptions options1;

	/**
	 * Compared with "0", "1" and "2" in getView; it is fixed at construction since no setter
	 * exists.
	 */
	private String dateFrom;
	
	private boolean haveAd = false;

	@SuppressWarnings("deprecation")
	public DateNearAdapter(Context context,String dateFrom) {
		super();
		this.context = context;
		this.dateFrom = dateFrom;
		// Avatar options: the default head drawable covers loading, empty URI and failure, images
		// are cached in memory and on disk, scaled exactly, decoded as RGB_565 and drawn with
		// corners of radius 20.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head_defualt_s)
		.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
		.showImageOnFail(R.drawable.icon_head_defualt_s).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
		.considerExifParams(true).displayer(new RoundedBitmapDisplayer(20))
		.build();
		
		options1 = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(null)
		.showImageOnFail(null).cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
		.considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
		.build();
	}
	
	
	
	public boolean isHaveAd() {
		return haveAd;
	}



	public void setHaveAd(boolean haveAd) {
		this.haveAd = haveAd;
	}



	public ArrayList<DateListDetailVo> getDateListDetailVos() {
		return this.dateListDetailVos;
	}

	/**
	 * Keeps the caller's list object itself, so a later setMoreDateListDetailVos adds to that same
	 * object. Neither setter calls notifyDataSetChanged, so the caller has to trigger the refresh.
	 */
	public void setDateListDetailVos(ArrayList<DateListDetailVo> dateListDetailVos) {
		this.dateListDetailVos = dateListDetailVos;
	}
	/**
	 * Null input is ignored; otherwise every element is appended after the current ones in order,
	 * duplicates included.
	 */
	public void setMoreDateListDetailVos(ArrayList<DateListDetailVo> dateListDetailVos) {
		if (dateListDetailVos != null) {
			this.dateListDetailVos.addAll(dateListDetailVos);
		}
	}
	@Override
	public int getCount() {
		// The count includes index 0, which getView draws as the header, so a list of n elements
		// gives one header and n-1 listings.
		return dateListDetailVos.size();
	}

	@Override
	public DateListDetailVo getItem(int position) {
		// Positions outside the list throw IndexOutOfBoundsException, as ArrayList.get does.
		return dateListDetailVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an element when the list
		// changes.
		return position;
	}

	/**
	 * A recycled convertView keeps whatever the previous row set on it. That is why most
	 * properties below are set in both branches, the visible case and the hidden one.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row runs the findViewById lookups; the holder is then cached in
		// the tag so reused rows skip them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_date,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mainHotNearby=(LinearLayout) convertView.findViewById(R.id.main_hot_nearby);
			viewHolder.mainHotRel=(RelativeLayout) convertView.findViewById(R.id.main_hot_rel);
			viewHolder.mainNeabyRel=(RelativeLayout) convertView.findViewById(R.id.main_nearby_rel);
			viewHolder.allLalyout=(RelativeLayout) convertView.findViewById(R.id.rl_id);
			viewHolder.top=(TextView) convertView.findViewById(R.id.tv);
			
			
			viewHolder.nickName = (TextView) convertView
					.findViewById(R.id.item_home_name);
			viewHolder.age = (TextView) convertView
					.findViewById(R.id.item_home_age);
			viewHolder.address = (TextView) convertView
					.findViewById(R.id.item_home_date_address);
			viewHolder.theme = (TextView) convertView
					.findViewById(R.id.item_home_date_title);
			viewHolder.appointDate = (TextView) convertView
					.findViewById(R.id.item_home_date_time);
			viewHolder.dateType = (TextView) convertView
					.findViewById(R.id.item_home_date_type);
			viewHolder.buchong = (TextView) convertView
					.findViewById(R.id.item_buchong);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.item_home_date_explain);
			viewHolder.contentLL = (LinearLayout) convertView.findViewById(R.id.item_home_date_explain_ll);
			viewHolder.joinNum = (TextView) convertView
					.findViewById(R.id.item_home_apply);
			viewHolder.commentNum = (TextView) convertView
					.findViewById(R.id.item_home_comment);
			viewHolder.homeHead = (ImageView) convertView
					.findViewById(R.id.item_home_head);
			viewHolder.homeHeadPoint =  (ImageView) convertView.findViewById(R.id.item_home_left_point);
			viewHolder.homeLeftIcon = (ImageView) convertView
					.findViewById(R.id.item_home_left_type);
			viewHolder.applyStatus = (ImageView) convertView
					.findViewById(R.id.item_home_apply_status);
			viewHolder.adImageRel = (LinearLayout) convertView.findViewById(R.id.viewpager_ll);
			viewHolder.consumeType = (TextView) convertView.findViewById(R.id.item_home_date_consume_type);
			viewHolder.addressDistance = (TextView) convertView.findViewById(R.id.item_home_date_address_distance);
			viewHolder.addresRel = (RelativeLayout) convertView.findViewById(R.id.item_home_date_address_rel);
			viewHolder.watermark = (ImageView) convertView.findViewById(R.id.watermark);
			viewHolder.bottomLine = (ImageView) convertView.findViewById(R.id.item_bottom_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// Rows whose friend id equals this fixed id get the watermark, a hidden age, larger text
		// (22, 24, 24) and other colours. Both branches set all of these, so a reused row drops
		// the other style. The block runs before the header check, so the header row gets it too.
		if ("54ab87862df9701d0c9808bd".equals(dateListDetailVos.get(position).getFriendId())) {
			viewHolder.watermark.setVisibility(View.VISIBLE);
			viewHolder.age.setVisibility(View.GONE);
			viewHolder.nickName.setTextSize(22);
			viewHolder.theme.setTextSize(24);
			viewHolder.consumeType.setTextSize(24);
			viewHolder.homeHead.setImageResource(R.drawable.ic_launcher);
			viewHolder.theme.setTextColor(context.getResources().getColor(R.color.home_bottom));
			viewHolder.nickName.setTextColor(context.getResources().getColor(R.color.main_style_color));
		} else {
			viewHolder.watermark.setVisibility(View.GONE);
			viewHolder.age.setVisibility(View.VISIBLE);
			viewHolder.nickName.setTextSize(19);
			viewHolder.theme.setTextSize(18);
			viewHolder.consumeType.setTextSize(18);
			viewHolder.homeHead.setImageResource(R.drawable.icon_head_default);
			viewHolder.theme.setTextColor(context.getResources().getColor(R.color.home_age));
			viewHolder.nickName.setTextColor(context.getResources().getColor(R.color.home_age));
		}
		
		//添加是否显示广告图
		if (haveAd) {
			if (position == 3) {
				viewHolder.bottomLine.setVisibility(View.GONE);
			} else {
				viewHolder.bottomLine.setVisibility(View.GONE);
			}
		} else {
			viewHolder.bottomLine.setVisibility(View.GONE);
		}
		
		// The header tab listeners are attached again on every bind and do their work in
		// addNearListenner.
		addNearListenner(viewHolder.mainNeabyRel,viewHolder.mainHotRel);
		//添加附近热门数据
		if (position == 0) {
			// Position 0 shows only the header. Apart from the friend-id styling above, none of
			// that element's fields are displayed.
			viewHolder.top.setVisibility(View.VISIBLE);
			viewHolder.mainHotNearby.setVisibility(View.VISIBLE);
			viewHolder.allLalyout.setVisibility(View.GONE);
			viewHolder.adImageRel.setVisibility(View.GONE);
		} else {
			// Every later row hides the header and the ad area and shows the listing body.
			viewHolder.top.setVisibility(View.GONE);
			viewHolder.mainHotNearby.setVisibility(View.GONE);
			viewHolder.adImageRel.setVisibility(View.GONE);
			viewHolder.allLalyout.setVisibility(View.VISIBLE);
			// Only the first listing, at position 1, shows the point image. INVISIBLE, unlike
			// GONE, keeps the view's space in the layout.
			if (position == 1) {
				viewHolder.homeHeadPoint.setVisibility(View.VISIBLE);
			} else {
				viewHolder.homeHeadPoint.setVisibility(View.INVISIBLE);
			}
			
			// Loads getImgUrl() with the rounded options; a missing or failing URL falls back to
			// the default head drawable.
			imageLoader.displayImage(dateListDetailVos.get(position).getImgUrl(),
					viewHolder.homeHead, options);
			viewHolder.nickName
					.setText(dateListDetailVos.get(position).getNickName());
			
			
			
			// Types "0" to "5" each select an icon; any other value leaves the background the
			// reused view already had.
			String dateType = dateListDetailVos.get(position).getType();
			if ("0".equals(dateType)) {
				viewHolder.homeLeftIcon
				.setBackgroundResource(R.drawable.icon_beverage);
			} else if ("1".equals(dateType)) {
				viewHolder.homeLeftIcon
				.setBackgroundResource(R.drawable.home_icon_sing);
			} else if ("2".equals(dateType)) {
				viewHolder.homeLeftIcon
				.setBackgroundResource(R.drawable.icon_video);
			} else if ("3".equals(dateType)) {
				viewHolder.homeLeftIcon
				.setBackgroundResource(R.drawable.icon_shopping);
			} else if ("4".equals(dateType)) {
				viewHolder.homeLeftIcon
				.setBackgroundResource(R.drawable.home_icon_run);
			} else if ("5".equals(dateType)) {
				viewHolder.homeLeftIcon
				.setBackgroundResource(R.drawable.icon_coffee);
			}
			
			//消费方式
			String consume = dateListDetailVos.get(position).getConsumption();
			// A consumption code n is shown with array entry n+1, so code "0" uses index 1 and
			// entry 0 is never shown here. Codes other than "0" to "3" clear the text.
			String[] consumeTypeInfo = context.getResources().getStringArray(R.array.select_date_consume);
			if ("0".equals(consume)) {
				viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[1]);
			} else if ("1".equals(consume)) {
				viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[2]);
			} else if ("2".equals(consume)) {
				viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[3]);
			} else if ("3".equals(consume)) {
				viewHolder.consumeType.setText("消费方式   " + consumeTypeInfo[4]);
			} else {
				viewHolder.consumeType.setText("");
			}

			
			// Any sex other than "男", null included, gets the woman icon.
			if ("男".equals(dateListDetailVos.get(position).getFriendSex())) {
				viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.home_icon_man, 0, 0, 0);
			} else {
				viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.home_icon_woman, 0, 0, 0);
			}
			viewHolder.age.setText(dateListDetailVos.get(position).getAge());
			
			
			
			// 距离：不足1000米显示米，否则显示公里
			if (TextUtil.stringIsNull(dateListDetailVos.get(position).getDistance())) {
				viewHolder.addressDistance.setVisibility(View.GONE);
				viewHolder.addressDistance.setVisibility(View.GONE);
			} else if (TextUtil.stringIsNotNull(dateListDetailVos.get(position).getDistance())) {
				viewHolder.addressDistance.setVisibility(View.VISIBLE);
				// The distance is parsed as a float and cut to whole metres before the unit is
				// chosen. "850.9" gives 850 and shows "850m". "1234.7" gives 1234, then 1.234,
				// which "%.1f" turns into "1.2km". String.format uses the default locale, so the
				// decimal separator can be a comma. If parsing throws, the raw string is shown
				// unchanged.
				try {
					int distn = (int)Float.parseFloat(dateListDetailVos.get(position).getDistance());
					if (distn < 1000) {
						viewHolder.addressDistance.setText(distn + "m");
					} else {
						viewHolder.addressDistance.setText(String.format(String.valueOf("%.1f"), (distn * 1.0 / 1000))+ "km");
					}
				} catch (Exception e) {
					viewHolder.addressDistance.setText(dateListDetailVos.get(position).getDistance());
					e.printStackTrace();
				}
			}
			viewHolder.address.setText(dateListDetailVos.get(position)
					.getAddress());
			viewHolder.theme.setText(dateListDetailVos.get(position).getTheme());
			viewHolder.appointDate.setText(dateListDetailVos.get(position)
					.getAppointDate());
			// A number of "0" or "" means no head-count limit. A sex of "不限" follows "性别", and any
			// other sex follows "性别限". For example, sex "女" with number "3" gives "性别限女    人数3人".
			if ("0".equals(dateListDetailVos.get(position).getNumber())
					|| "".equals(dateListDetailVos.get(position).getNumber())) {
				if ("不限".equals(dateListDetailVos.get(position).getSex())) {
					viewHolder.dateType.setText("性别"
							+ dateListDetailVos.get(position).getSex() + "    人数不限");
				} else {
					viewHolder.dateType.setText("性别限"
							+ dateListDetailVos.get(position).getSex() + "    人数不限");
				}
			} else {
				if ("不限".equals(dateListDetailVos.get(position).getSex())) {
					viewHolder.dateType.setText("性别"
							+ dateListDetailVos.get(position).getSex()
							+ "    人数"
							+ dateListDetailVos.get(position).getNumber() + "人");
				} else {
					viewHolder.dateType.setText("性别限"
							+ dateListDetailVos.get(position).getSex()
							+ "    人数"
							+ dateListDetailVos.get(position).getNumber() + "人");
				}
			}
			
			//设置补充显示
			if ("0".equals(dateListDetailVos.get(position).getImgStatus())) {
				// imgStatus "0" clears the picture icon; any other status puts it on the right.
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
			} else {
				//设置补充图标是否显示需要
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, R.drawable.btn_picture, 0);
			}
			// Empty content with imgStatus "0" hides the whole content block. Empty content with
			// any other status shows the block with blank text and the icon. Non-empty content
			// shows its text but keeps the icon only for status "1". So status "2" with content
			// ends with no icon, while status "2" without content has one.
			if ("".equals(dateListDetailVos.get(position).getContent())) {
				if ("0".equals(dateListDetailVos.get(position).getImgStatus())) {
					viewHolder.contentLL.setVisibility(View.GONE);
				} else {
					viewHolder.contentLL.setVisibility(View.VISIBLE);
					viewHolder.content.setText("");
					viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(
							0, 0,R.drawable.btn_picture, 0);
				}
			} else {
				viewHolder.contentLL.setVisibility(View.VISIBLE);
				viewHolder.content.setText(dateListDetailVos.get(position).getContent());
				if ("1".equals(dateListDetailVos.get(position).getImgStatus())) {
					viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(
							0, 0,R.drawable.btn_picture, 0);
				} else {
					viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(
							0, 0, 0, 0);
				}
			}
			// dateFrom "2" reads applyNum and reviewNum, and any other value reads joinNum and
			// commentNum. A null or empty count displays as 0.
			if ("2".equals(dateFrom)) {
				if (dateListDetailVos.get(position).getApplyNum() != null&&!"".equals(dateListDetailVos.get(position).getApplyNum())) {
					viewHolder.joinNum.setText(dateListDetailVos.get(position).getApplyNum()+"人报名");
				}else{
					viewHolder.joinNum.setText("0人报名");
				}
				if (dateListDetailVos.get(position).getReviewNum() != null&&!"".equals(dateListDetailVos.get(position).getReviewNum())) {
					viewHolder.commentNum.setText(dateListDetailVos.get(position).getReviewNum()+"条评论");
				}else{
					viewHolder.commentNum.setText("0条评论");
				}
			}else{
				if (dateListDetailVos.get(position).getJoinNum() != null&&!"".equals(dateListDetailVos.get(position).getJoinNum())) {
					viewHolder.joinNum.setText(dateListDetailVos.get(position).getJoinNum()+"人报名");
				}else{
					viewHolder.joinNum.setText("0人报名");
				}
				if (dateListDetailVos.get(position).getCommentNum() != null&&!"".equals(dateListDetailVos.get(position).getCommentNum())) {
					viewHolder.commentNum.setText(dateListDetailVos.get(position).getCommentNum()+"条评论");
				}else{
					viewHolder.commentNum.setText("0条评论");
				}
			}
			
			// The handler reads the list when tapped, not when bound. After the list is replaced,
			// it acts on whatever element then sits at this position.
			viewHolder.homeHead.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The fixed friend id opens AdministratorActivity, and an id equal to
					// FlyApplication.USER_ID opens MySelfActivity. Any other friend opens
					// UsersHomeActivity with the "friendId" extra and an empty "where" extra.
					if ("54ab87862df9701d0c9808bd".equals(dateListDetailVos.get(position).getFriendId())) {
						FlyUtil.intentForwardNetWork(context,AdministratorActivity.class);
					} else if (FlyApplication.USER_ID.equals(dateListDetailVos.get(position).getFriendId())) {
						FlyUtil.intentForwardNetWork(context,MySelfActivity.class);
					} else {
						Intent intent = new Intent();
						intent.putExtra("friendId", dateListDetailVos.get(position).getFriendId());
						intent.putExtra("where", "");
						FlyUtil.intentForwardNetWork(context, UsersHomeActivity.class,intent);
					}
				}
			});
			//申请状态
			if ("0".equals(dateFrom)) {
				
				// dateFrom "0" hides the status icon. For "1" or "2", appoint statuses "0" to "3"
				// each pick one of four icons. Any other status, or any other dateFrom value,
				// leaves the icon as the reused row had it.
				viewHolder.applyStatus.setVisibility(View.GONE);
			} else if ("1".equals(dateFrom) || "2".equals(dateFrom)) {
				if ("0".equals(dateListDetailVos.get(position)
						.getAppointStatus())) {
					viewHolder.applyStatus.setVisibility(View.VISIBLE);
					viewHolder.applyStatus
							.setBackgroundResource(R.drawable.icon_apply_right_a);
				} else if ("1".equals(dateListDetailVos.get(position)
						.getAppointStatus())) {
					viewHolder.applyStatus.setVisibility(View.VISIBLE);
					viewHolder.applyStatus
							.setBackgroundResource(R.drawable.icon_finish_right_a);
				} else if ("2".equals(dateListDetailVos.get(position)
						.getAppointStatus())) {
					viewHolder.applyStatus.setVisibility(View.VISIBLE);
					viewHolder.applyStatus
							.setBackgroundResource(R.drawable.icon_close_right_a);
				} else if ("3".equals(dateListDetailVos.get(position)
						.getAppointStatus())) {
					viewHolder.applyStatus.setVisibility(View.VISIBLE);
					viewHolder.applyStatus
							.setBackgroundResource(R.drawable.icon_pass_right_a);
				}
			}
			// Tapping the address opens MyLocationActivity with the listing's longitude, latitude
			// and address. It is started directly from context rather than through FlyUtil.
			viewHolder.addresRel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MyLocationActivity.class);
					intent.putExtra("maplongitude", dateListDetailVos.get(position).getLongitude());
					intent.putExtra("maplatitude", dateListDetailVos.get(position).getLatitude());
					intent.putExtra("mapaddress", dateListDetailVos.get(position).getAddress());
					context.startActivity(intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Holds a row's child views, looked up once per inflation and kept in that row's tag.
	 */
	class ViewHolder {
		LinearLayout mainHotNearby;
		RelativeLayout mainHotRel,addresRel;
		RelativeLayout mainNeabyRel,allLalyout;
		LinearLayout adImageRel,contentLL;
		TextView top,buchong;
		TextView nickName,address,age,theme,consumeType,appointDate,dateType,content, joinNum, commentNum,addressDistance;
		ImageView homeLeftIcon,applyStatus,watermark,homeHeadPoint;
		ImageView homeHead,bottomLine;
	}
	
	/**
	 * Each tab click swaps the pressed and unpressed backgrounds of both tabs, then sends an empty
	 * message: 7 from the hot tab, 6 from the nearby tab. Which tab looks selected is kept only in
	 * the views, not in the adapter.
	 */
	private void addNearListenner(final RelativeLayout mainNeabyRel,final RelativeLayout  mainHotRel){
		mainHotRel.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				//切换为左边
				mainHotRel.setBackground(context.getResources().getDrawable(R.drawable.main_hot_pressed));
				mainNeabyRel.setBackground(context.getResources().getDrawable(R.drawable.main_nearby_unpressed));
				// When the static handler is null, the click only changes the backgrounds.
				if (DateFragment.handler != null) {
					DateFragment.handler.sendEmptyMessage(7);
				}
			}
		});
		mainNeabyRel.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				//切换为右边
				mainHotRel.setBackground(context.getResources().getDrawable(R.drawable.main_hot_unpressed));
				mainNeabyRel.setBackground(context.getResources().getDrawable(R.drawable.main_nearby_pressed));
				if (DateFragment.handler != null) {
					DateFragment.handler.sendEmptyMessage(6);
				}
			}
		});
		
	}
}
