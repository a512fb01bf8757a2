/*
 * Binds a list of date entries to rows of one shared layout, where each row shows only one of its
 * sections: a header with hot and nearby tabs, a no-data placeholder, an ad carousel, or a date
 * card. getView inflates or reuses a row through ViewHolder, picks the section from the row
 * position and from whether entry 1 has an appoint id, and hands date cards to setstate to fill
 * their content. The tabs write the shared flag FlyApplication.IS_NEARBY and post message 7 or 6
 * to DateFragment.handler, while getView reads that flag to redraw the tab backgrounds. The date
 * and banner data are swapped through setters or appended through setMoreDateListDetailVos, and
 * rows change only once the adapter is notified.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.date.MyLocationActivity;
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.activity.user.MySelfActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.DateListDetailVo;
import com.pridenix.lntv.beans.DateMainViewpagerVo;
import com.pridenix.lntv.fragment.DateFragment;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.ValidUtil;
import com.pridenix.lntv.widget.MyViewPater;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DateAdapter extends BaseAdapter {
	/**
	 * Backing list. Index 0 is always drawn as the header row, and when banners exist index 2 is
	 * drawn as the carousel, so those entries act as slots rather than date cards.
	 */
	private ArrayList<DateListDetailVo> dateListDetailVos = new ArrayList<DateListDetailVo>();
	private Context context;
	private DisplayImageOptions options;
	private DisplayImageOptions options1;
	/**
	 * Source mode fixed in the constructor. "2" reads apply and review counts instead of join and
	 * comment counts, and "1" or "2" show the appoint status badge while "0" hides it.
	 */
	private String dateFrom;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Read only by getView when it sets the bottom-line visibility.
	 */
	private boolean haveAd = false;
	private ArrayList<DateMainViewpagerVo> dateMainViewpagerVos = new ArrayList<DateMainViewpagerVo>();
	/**
	 * The image and link arrays are rebuilt from the sorted banners each time the carousel row is
	 * drawn.
	 */
	private String[] viewPagerUrl = {};
	private String[] adAppointId = {};
	private String[] adWebUrl = {};

	public ArrayList<DateMainViewpagerVo> getDateMainViewpagerVos() {
		return dateMainViewpagerVos;
	}

	public void setDateMainViewpagerVos(
			ArrayList<DateMainViewpagerVo> dateMainViewpagerVos) {
		// Keeps the caller's list itself, so later changes the caller makes to it reach the
		// carousel on its next draw.
		this.dateMainViewpagerVos = dateMainViewpagerVos;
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

	public void setDateListDetailVos(
			ArrayList<DateListDetailVo> dateListDetailVos) {
		// Replaces the backing list reference, so the adapter and the caller then share one list.
		this.dateListDetailVos = dateListDetailVos;
	}

	/**
	 * 加载更多约时调用
	 * 
	 * @param dateListDetailVos
	 */
	public void setMoreDateListDetailVos(
			ArrayList<DateListDetailVo> dateListDetailVos) {
		// A null page is ignored. Otherwise entries are appended after the current ones, so the
		// header, placeholder and carousel slots keep their indexes.
		if (dateListDetailVos != null) {
			this.dateListDetailVos.addAll(dateListDetailVos);
		}

	}

	public DateAdapter(Context context, String dateFrom) {
		this.context = context;
		this.dateFrom = dateFrom;

		// Avatar options: the default head icon shows while loading, for an empty URL and on
		// failure. Images are cached in memory and on disk, decoded as RGB_565 and drawn with
		// corners rounded by 20.
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head_defualt_s)
		.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
		.showImageOnFail(R.drawable.icon_head_defualt_s)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(20))
		.build();

		// Same caching and decoding as options, but with no placeholder images and a corner radius
		// of 0.
		options1=new DisplayImageOptions.Builder()
		.showImageOnLoading(null)
		.showImageForEmptyUri(null)
		.showImageOnFail(null)
		.cacheInMemory(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
		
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
		// Ids are the positions themselves, so an id follows the slot, not the entry held in it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its child views are looked up once, then cached in a
		// ViewHolder tag so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_date, null);
			viewHolder = new ViewHolder();
			viewHolder.mainHotNearby = (LinearLayout) convertView
					.findViewById(R.id.main_hot_nearby);
			viewHolder.mainHotRel = (RelativeLayout) convertView
					.findViewById(R.id.main_hot_rel);
			viewHolder.mainNeabyRel = (RelativeLayout) convertView
					.findViewById(R.id.main_nearby_rel);
			viewHolder.allLalyout = (RelativeLayout) convertView
					.findViewById(R.id.rl_id);
			viewHolder.top = (TextView) convertView.findViewById(R.id.tv);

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
			viewHolder.contentLL = (LinearLayout) convertView
					.findViewById(R.id.item_home_date_explain_ll);

			viewHolder.joinNum = (TextView) convertView
					.findViewById(R.id.item_home_apply);
			viewHolder.commentNum = (TextView) convertView
					.findViewById(R.id.item_home_comment);
			viewHolder.homeHead = (ImageView) convertView
					.findViewById(R.id.item_home_head);
			viewHolder.homeHeadPoint = (ImageView) convertView
					.findViewById(R.id.item_home_left_point);
			viewHolder.homeLeftIcon = (ImageView) convertView
					.findViewById(R.id.item_home_left_type);
			viewHolder.applyStatus = (ImageView) convertView
					.findViewById(R.id.item_home_apply_status);
			viewHolder.adImageRel = (LinearLayout) convertView
					.findViewById(R.id.viewpager_ll);
			viewHolder.consumeType = (TextView) convertView
					.findViewById(R.id.item_home_date_consume_type);
			viewHolder.renqi = (TextView) convertView
					.findViewById(R.id.item_home_date_renqi);
			viewHolder.addressDistance = (TextView) convertView
					.findViewById(R.id.item_home_date_address_distance);
			viewHolder.addresRel = (RelativeLayout) convertView
					.findViewById(R.id.item_home_date_address_rel);
			viewHolder.watermark = (ImageView) convertView
					.findViewById(R.id.watermark);
			viewHolder.bottomLine = (ImageView) convertView
					.findViewById(R.id.item_bottom_line);
			viewHolder.viewpageLine = (ImageView) convertView
					.findViewById(R.id.viewpage_line);
			viewHolder.vip = (ImageView) convertView.findViewById(R.id.vip);
			viewHolder.noDate = (LinearLayout) convertView
					.findViewById(R.id.item_date_nodata_rel);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DateListDetailVo detailVo = dateListDetailVos.get(position);

		// An empty label hides the badge. Any other label is shown, on bg_guanfang when mold is
		// "1" and on bg_renqi otherwise.
		if ("".equals(detailVo.getLabel())) {
			viewHolder.renqi.setVisibility(View.GONE);
		} else {
			viewHolder.renqi.setVisibility(View.VISIBLE);
			viewHolder.renqi.setText(detailVo.getLabel());
			if ("1".equals(detailVo.getMold())) {
				viewHolder.renqi.setBackgroundResource(R.drawable.bg_guanfang);
			} else {
				viewHolder.renqi.setBackgroundResource(R.drawable.bg_renqi);
			}
		}
		
		//会员标志
		if("0".equals(detailVo.getVip())){
			viewHolder.vip.setVisibility(View.GONE);
		}else{
			viewHolder.vip.setVisibility(View.VISIBLE);
		}
		
		
		// Rows labelled "官方" hide the age tag. Every other row resets the watermark, age tag,
		// avatar and text colours, so a reused row drops what it showed last.
		if ("官方".equals(detailVo.getLabel())) {
			viewHolder.age.setVisibility(View.GONE);
		} else {
			viewHolder.watermark.setVisibility(View.GONE);
			viewHolder.age.setVisibility(View.VISIBLE);
			viewHolder.homeHead.setImageResource(R.drawable.icon_head_default);
			viewHolder.theme.setTextColor(context.getResources().getColor(
					R.color.home_age));
			viewHolder.nickName.setTextColor(context.getResources().getColor(
					R.color.home_age));
		}

		// Every branch here hides the bottom line, so neither haveAd nor position changes the
		// result.
		if (haveAd) {
			if (position == 1) {
				viewHolder.bottomLine.setVisibility(View.GONE);
			} else {
				viewHolder.bottomLine.setVisibility(View.GONE);
			}
		} else {
			viewHolder.bottomLine.setVisibility(View.GONE);
		}
		// Tab listeners are attached again on each bind because the row may be reused. The
		// backgrounds then follow the shared IS_NEARBY flag, so a redraw keeps the chosen tab.
		addNearListenner(viewHolder.mainNeabyRel, viewHolder.mainHotRel);
		if (FlyApplication.IS_NEARBY) {
			viewHolder.mainHotRel
					.setBackgroundResource(R.drawable.main_hot_unpressed);
			viewHolder.mainNeabyRel
					.setBackgroundResource(R.drawable.main_nearby_pressed);
		} else {
			viewHolder.mainHotRel
					.setBackgroundResource(R.drawable.main_hot_pressed);
			viewHolder.mainNeabyRel
					.setBackgroundResource(R.drawable.main_nearby_unpressed);
		}

		// Entry 1 decides the layout for the whole list: with no appoint id there, the list counts
		// as holding no dates. Reading index 1 needs at least two entries whenever any row is
		// drawn; otherwise get throws IndexOutOfBoundsException.
		if (TextUtils.isEmpty(dateListDetailVos.get(1).getAppointId())) {
			// Header row: the title and the hot and nearby tabs only.
			if (position == 0) {
				viewHolder.top.setVisibility(View.VISIBLE);
				viewHolder.mainHotNearby.setVisibility(View.VISIBLE);
				viewHolder.noDate.setVisibility(View.GONE);
				viewHolder.allLalyout.setVisibility(View.GONE);
				viewHolder.adImageRel.setVisibility(View.GONE);
				viewHolder.viewpageLine.setVisibility(View.GONE);
			}
			// Entry 1 becomes the no-data placeholder.
			if (position == 1) {
				viewHolder.top.setVisibility(View.GONE);
				viewHolder.mainHotNearby.setVisibility(View.GONE);
				viewHolder.noDate.setVisibility(View.VISIBLE);
				viewHolder.allLalyout.setVisibility(View.GONE);
				viewHolder.adImageRel.setVisibility(View.GONE);
				viewHolder.viewpageLine.setVisibility(View.GONE);
			}
		} else {
// With dates present, position 0 is still the header and returns before any date binding. Every
// other position hides the tabs.
if(position==0){
	viewHolder.top.setVisibility(View.VISIBLE);
	viewHolder.mainHotNearby.setVisibility(View.VISIBLE);
	viewHolder.noDate.setVisibility(View.GONE);
	viewHolder.allLalyout.setVisibility(View.GONE);
	viewHolder.adImageRel.setVisibility(View.GONE);
	viewHolder.viewpageLine.setVisibility(View.GONE);
	return convertView;
}else{
	viewHolder.mainHotNearby.setVisibility(View.GONE);
}

			// Without banners, every position from 1 on is a date card.
			if (dateMainViewpagerVos == null
					|| dateMainViewpagerVos.size() == 0) {
				setstate(position, viewHolder);
			} else {
				// With banners, position 2 becomes the carousel and its own entry is not shown as
				// a date. Positions 1 and 3 onward stay date cards.
				if (position == 2) {
					viewHolder.noDate.setVisibility(View.GONE);
					viewHolder.top.setVisibility(View.GONE);
					viewHolder.allLalyout.setVisibility(View.GONE);
					viewHolder.adImageRel.setVisibility(View.VISIBLE);
					viewHolder.viewpageLine.setVisibility(View.VISIBLE);

					// Banners are ordered by seq compared as integers, so seq "9" comes before
					// "10". A seq that is not an integer makes parseInt throw
					// NumberFormatException and stops the bind. The sort reorders the shared
					// banner list in place.
					Collections.sort(dateMainViewpagerVos,
							new Comparator<DateMainViewpagerVo>() {
								@Override
								public int compare(DateMainViewpagerVo lhs,
										DateMainViewpagerVo rhs) {
									return Integer.parseInt(lhs.getSeq()) > Integer
											.parseInt(rhs.getSeq()) ? 1
											: Integer.parseInt(lhs.getSeq()) < Integer
													.parseInt(rhs.getSeq()) ? -1
													: 0;
								}
							});
					// Both arrays are filled in sorted order, so image i and link i belong to the
					// same banner.
					adWebUrl = new String[dateMainViewpagerVos.size()];
					viewPagerUrl = new String[dateMainViewpagerVos.size()];
					for (int i = 0; i < dateMainViewpagerVos.size(); i++) {
						viewPagerUrl[i] = dateMainViewpagerVos.get(i)
								.getImage();
						adWebUrl[i] = dateMainViewpagerVos.get(i).getLinkUrl();
					}
					if (dateMainViewpagerVos == null
							|| dateMainViewpagerVos.size() == 0) {
						viewHolder.top.setVisibility(View.GONE);
						viewHolder.allLalyout.setVisibility(View.GONE);
						viewHolder.adImageRel.setVisibility(View.GONE);
						viewHolder.viewpageLine.setVisibility(View.GONE);
						return convertView;
					}
					// A new pager is built on every draw of this row, and the link array is passed
					// in through setAdAppointId.
					final MyViewPater my = new MyViewPater(context, "1");
					my.setImgurls(viewPagerUrl);
					my.setAdAppointId(adWebUrl);
					my.setAuto_ViewPager(true);

					// Clearing the container first keeps a reused row from holding a second
					// carousel next to the old one.
					viewHolder.adImageRel.removeAllViews();
					viewHolder.adImageRel.addView(my.loadView());

				} else {
					setstate(position, viewHolder);
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views. One instance lives in each inflated row's tag and is rebound for
	 * whichever position the row shows next.
	 */
	class ViewHolder {
	    ImageView bottomLine;
		TextView top;
		LinearLayout mainHotNearby;
		RelativeLayout mainNeabyRel;
		RelativeLayout mainHotRel;
		RelativeLayout allLalyout;
		TextView nickName;
		TextView age;
		TextView address;
		TextView theme;
		ImageView vip;
		TextView appointDate;
		TextView dateType;
		TextView buchong;
		TextView content;
		TextView joinNum;
		TextView commentNum;
		TextView renqi;
		ImageView watermark;
		TextView addressDistance;
		RelativeLayout addresRel;
		ImageView homeHead;
		ImageView homeHeadPoint;
		ImageView homeLeftIcon;
		ImageView applyStatus;
		LinearLayout adImageRel;
		TextView consumeType;
		LinearLayout contentLL;
		LinearLayout noDate;
		ImageView viewpageLine;

	}

	/**
	 * Shows only the card section of the row, then fills the card from the entry at position and
	 * sets its avatar and address click listeners.
	 */
	private void setstate(final int position, ViewHolder viewHolder) {
		viewHolder.noDate.setVisibility(View.GONE);
		viewHolder.top.setVisibility(View.GONE);
		viewHolder.adImageRel.setVisibility(View.GONE);
		viewHolder.viewpageLine.setVisibility(View.GONE);
		viewHolder.allLalyout.setVisibility(View.VISIBLE);
		// The leading point marker shows only on the first date card, at position 1.
		if (position == 1) {
			viewHolder.homeHeadPoint.setVisibility(View.VISIBLE);
		} else {
			viewHolder.homeHeadPoint.setVisibility(View.INVISIBLE);
		}
		final DateListDetailVo detailVo = dateListDetailVos.get(position);
		// The image loader fetches the avatar in the background and puts it in homeHead, with the
		// default head showing until it arrives.
		imageLoader.displayImage(detailVo.getImgUrl(), viewHolder.homeHead,
				options);
		viewHolder.nickName.setText(detailVo.getNickName());

		String dateType = detailVo.getType();
		// Type codes "0" to "5" each pick an icon.
		if ("0".equals(dateType)) {
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_beverage);
		} else if ("1".equals(dateType)) {
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.home_icon_sing);
		} else if ("2".equals(dateType)) {
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_video);
		} else if ("3".equals(dateType)) {
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_shopping);
		} else if ("4".equals(dateType)) {
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.home_icon_run);
		} else if ("5".equals(dateType)) {
			viewHolder.homeLeftIcon.setBackgroundResource(R.drawable.icon_coffee);
		}

		String consume = detailVo.getConsumption();// 消费方式
		String[] consumeTypeInfo = context.getResources().getStringArray(
				R.array.select_date_consume);
		if ("0".equals(consume)) {
			// The codes are offset by one in the resource array: "0" uses entry 1 and "3" uses
			// entry 4. The array needs at least five items. Other codes clear the text.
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
		// Only "男" gets the male icon and background. Every other value, null included, is drawn
		// as female.
		if ("男".equals(detailVo.getFriendSex())) {
			viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.home_icon_man, 0, 0, 0);
			viewHolder.age.setBackgroundResource(R.drawable.bg_male);
		} else {
			viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.home_icon_woman, 0, 0, 0);
			viewHolder.age.setBackgroundResource(R.drawable.bg_female);
		}
		viewHolder.age.setText(detailVo.getAge());
		
		// Distance is hidden when it is missing, when the entry's or the app's latitude or
		// longitude is "0.0", or when ValidUtil.compereCity rejects the entry's province and city.
		if (TextUtil.stringIsNull(detailVo.getDistance())

				|| "0.0".equals(detailVo.getLatitude())

				|| "0.0".equals(detailVo.getLongitude())

				|| "0.0".equals(FlyApplication.LATITUDE)

				|| "0.0".equals(FlyApplication.LONGITUDE) 

				|| !ValidUtil.compereCity(detailVo.getAppointProvince(),
						detailVo.getAppointCity())) {
			viewHolder.addressDistance.setVisibility(View.GONE);
		} else {
			viewHolder.addressDistance.setVisibility(View.VISIBLE);
			if (TextUtil.stringIsNotNull(detailVo.getDistance())) {
				try {
					// The distance is truncated to whole metres: 850.7 shows as "850m". A distance
					// of 2345 becomes 2345 / 1000 = 2.345, shown as "2.3km".
					int distn = (int) Float.parseFloat(detailVo.getDistance());
					if (distn < 1000) {
						viewHolder.addressDistance.setText(distn + "m");
					} else {
						viewHolder.addressDistance.setText(String.format("%.1f",distn * 1.0 / 1000) + "km");
					}
				} catch (Exception e) {
					viewHolder.addressDistance.setText(detailVo.getDistance());
					e.printStackTrace();
				}
			}
		}

		// With the province or city empty, only the street address shows. When compereCity accepts
		// them, the area is prefixed. Otherwise the four listed municipalities show the province
		// alone, and other places show the province followed by the city.
		if (TextUtils.isEmpty(detailVo.getAppointProvince())
				|| TextUtils.isEmpty(detailVo.getAppointCity())) {
			viewHolder.address.setText(detailVo.getAddress());
		} else {
			if (ValidUtil.compereCity(detailVo.getAppointProvince(),
					detailVo.getAppointCity())) {
				
				viewHolder.address.setText(detailVo.getAppointArea() + detailVo.getAddress());
			}else {
				if("北京市".equals(detailVo.getAppointProvince()) || "重庆市".equals(detailVo.getAppointProvince())
						|| "上海市".equals(detailVo.getAppointProvince()) || "天津市".equals(detailVo.getAppointProvince())){
					viewHolder.address.setText(detailVo.getAppointProvince());
				}else{
					viewHolder.address.setText(detailVo.getAppointProvince() + detailVo.getAppointCity());
				}
			}
		}
		viewHolder.theme.setText(detailVo.getTheme());
		viewHolder.appointDate.setText(detailVo.getAppointDate());
		// A count of "0" or "" means no limit. For example, sex "女" with count "3" gives "性别限女
		// 人数3人", and sex "不限" with count "0" gives "性别不限    人数不限".
		if ("0".equals(detailVo.getNumber()) || "".equals(detailVo.getNumber())) {
			if ("不限".equals(detailVo.getSex())) {
				viewHolder.dateType.setText("性别" + detailVo.getSex() + "    人数不限");
			} else {
				viewHolder.dateType.setText("性别限" + detailVo.getSex() + "    人数不限");
			}
		} else {
			if ("不限".equals(detailVo.getSex())) {
				viewHolder.dateType.setText("性别" + detailVo.getSex() + "    人数"+detailVo.getNumber() + "人");
			} else {
				viewHolder.dateType.setText("性别限" + detailVo.getSex() + "    人数"+detailVo.getNumber() + "人");
			}
		}

		// imgStatus "0" clears the picture icon beside the extra text; any other value shows it.
		if ("0".equals(detailVo.getImgStatus())) {
			viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		} else {
			viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_picture, 0);
		}

		// Empty content hides the text line but keeps its container. With content, the "补充："
		// prefix is added and the picture icon then shows only for imgStatus "1".
		if ("".equals(detailVo.getContent())) {
			if ("0".equals(detailVo.getImgStatus())) {
				viewHolder.contentLL.setVisibility(View.VISIBLE);
			} else {
				viewHolder.contentLL.setVisibility(View.VISIBLE);
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.btn_picture, 0);
			}
			viewHolder.content.setVisibility(View.GONE);
		} else {
			viewHolder.contentLL.setVisibility(View.VISIBLE);
			viewHolder.content.setVisibility(View.VISIBLE);
			viewHolder.content.setText("补充：" + detailVo.getContent());
			if ("1".equals(detailVo.getImgStatus())) {
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.btn_picture, 0);
			} else {
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0,
						0, 0, 0);
			}
		}

		// Source "2" shows apply and review counts; other sources show join and comment counts. A
		// null or empty count shows as 0.
		if ("2".equals(dateFrom)) {
			if (detailVo.getApplyNum() != null
					&& !"".equals(detailVo.getApplyNum())) {
				viewHolder.joinNum.setText(detailVo.getApplyNum() + "人报名");
			} else {
				viewHolder.joinNum.setText("0人报名");
			}

			if (detailVo.getReviewNum() != null
					&& !"".equals(detailVo.getReviewNum())) {
				viewHolder.commentNum
						.setText(detailVo.getReviewNum() + "条评论");
			} else {
				viewHolder.commentNum.setText("0条评论");
			}
		} else {
			if (detailVo.getJoinNum() != null
					&& !"".equals(detailVo.getJoinNum())) {
				viewHolder.joinNum.setText(detailVo.getJoinNum() + "人报名");
			} else {
				viewHolder.joinNum.setText("0人报名");
			}

			if (detailVo.getCommentNum() != null
					&& !"".equals(detailVo.getCommentNum())) {
				viewHolder.commentNum
						.setText(detailVo.getCommentNum() + "条评论");
			} else {
				viewHolder.commentNum.setText("0条评论");
			}
		}

		// This listener captures the entry from this bind. Official entries open
		// AdministratorActivity, the current user's own entry opens MySelfActivity, and all others
		// open UsersHomeActivity with friendId and an empty where extra.
		viewHolder.homeHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("官方".equals(detailVo.getLabel())) {
					FlyUtil.intentForwardNetWork(context,
							AdministratorActivity.class);
				} else if (FlyApplication.USER_ID.equals(detailVo.getFriendId())) {
					FlyUtil.intentForwardNetWork(context, MySelfActivity.class);
				} else {
					Intent intent = new Intent();
					intent.putExtra("friendId", detailVo.getFriendId());
					intent.putExtra("where", "");
					FlyUtil.intentForwardNetWork(context,
							UsersHomeActivity.class, intent);
				}
			}
		});

		// For sources "1" and "2", status codes "0" to "3" each pick a badge; source "0" hides the
		// badge.
		if ("0".equals(dateFrom)) {
			viewHolder.applyStatus.setVisibility(View.GONE);
		} else if ("1".equals(dateFrom) || "2".equals(dateFrom)) {
			if ("0".equals(detailVo.getAppointStatus())) {
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_apply_right_a); // 报名中
			} else if ("1".equals(detailVo.getAppointStatus())) {
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_finish_right_a); // 完成
			} else if ("2".equals(detailVo.getAppointStatus())) {
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_close_right_a); // 关闭
			} else if ("3".equals(detailVo.getAppointStatus())) {
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_pass_right_a); // 已通过
			}
		}
		// Unlike the avatar listener, this one reads the list at click time, so it uses whatever
		// entry sits at position then. An entry with no appoint city shows a toast instead of
		// opening the map screen.
		viewHolder.addresRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtil.stringIsNotNull(
						dateListDetailVos.get(position).getAppointCity())) {
					Intent intent = new Intent(context,
							MyLocationActivity.class);
					intent.putExtra("maplongitude",
							dateListDetailVos.get(position).getLongitude());
					intent.putExtra("maplatitude",
							dateListDetailVos.get(position).getLatitude());
					intent.putExtra("mapaddress",
							dateListDetailVos.get(position).getAddress());
					context.startActivity(intent);
				} else {
					Toast.makeText(context, "不能定位的地点", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 热门与附近切换的监听
	 */
	private void addNearListenner(final RelativeLayout mainNeabyRel,
			final RelativeLayout mainHotRel) {
		// Hot tab: clears IS_NEARBY, updates both backgrounds right away and posts message 7 to
		// DateFragment. Nothing is sent while that handler is null.
		mainHotRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlyApplication.IS_NEARBY = false;
				mainHotRel.setBackgroundResource(R.drawable.main_hot_pressed);
				mainNeabyRel
						.setBackgroundResource(R.drawable.main_nearby_unpressed);
				if (DateFragment.handler != null) {
					DateFragment.handler.sendEmptyMessage(7);
				}
			}
		});
		// Nearby tab: does the same as the hot tab, but sets IS_NEARBY to true and posts message
		// 6.
		mainNeabyRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlyApplication.IS_NEARBY = true;
				mainHotRel.setBackgroundResource(R.drawable.main_hot_unpressed);
				mainNeabyRel.setBackgroundResource(R.drawable.main_nearby_pressed);

				if (DateFragment.handler != null) {
					DateFragment.handler.sendEmptyMessage(6);
				}
			}
		});
	}

}
