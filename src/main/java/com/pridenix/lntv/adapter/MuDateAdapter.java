/*
 * Binds a list of date entries to rows of item_home_date, where getView reads each entry's string
 * codes and turns them into icons, labels, visibility and text. The dateFrom value given at
 * construction decides which count fields are shown and whether the status badge appears: "0"
 * hides it, while "1", "2" and "5" set it from the appoint status. The list is replaced with
 * setDateListDetailVos or extended with setMoreDateListDetailVos, and neither calls
 * notifyDataSetChanged, so the caller must refresh the view after either. Each row also gets click
 * handlers that open a profile screen or a map screen for its entry.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;

/**
 * 首页和约会适配器
 *
 */
public class MuDateAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount returns 0 before any data is set.
	 */
	private ArrayList<DateListDetailVo> dateListDetailVos = new ArrayList<DateListDetailVo>();
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;// 图片加载设置
	/**
	 * Screen code compared in getView: "0" hides the status badge, and "2" and "5" switch the
	 * counts to the apply and review fields.
	 */
	private String dateFrom;

	public MuDateAdapter(Context context, String dateFrom) {
		this.context = context;
		this.dateFrom = dateFrom;
		// Head images show the small default head while loading, for an empty URL and on failure,
		// are cached in memory and on disk, and are drawn with 20-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_head_defualt_s)
				// 在加载过程中
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
				// 当图片的地址为空时
				.showImageOnFail(R.drawable.icon_head_defualt_s)
				// 加载失败时
				.cacheInMemory(true)
				// 是否设置为储存在内存中 会降低一定 的速度
				.cacheOnDisk(true)
				// 硬盘缓存
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.displayer(new RoundedBitmapDisplayer(20))
				// 设置为圆角 数值为弧形的大小
				.build();
	}

	public ArrayList<DateListDetailVo> getDateListDetailVos() {
		return dateListDetailVos;
	}

	/**
	 * Stores the list by reference, so later appends through setMoreDateListDetailVos go into this
	 * same object.
	 */
	public void setDateListDetailVos(
			ArrayList<DateListDetailVo> dateListDetailVos) {
		this.dateListDetailVos = dateListDetailVos;
	}

	/**
	 * Appends into whatever list is currently held, so the list passed earlier to
	 * setDateListDetailVos grows as well; a null batch is ignored.
	 */
	public void setMoreDateListDetailVos(
			ArrayList<DateListDetailVo> dateListDetailVos) {
		if (dateListDetailVos != null) {
			this.dateListDetailVos.addAll(dateListDetailVos);
		}
	}

	public int getCount() {
		return dateListDetailVos.size();
	}

	public DateListDetailVo getItem(int position) {
		return dateListDetailVos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates the row and looks up its views only when no recycled view is given; otherwise it
	 * reuses the holder stored in the tag. Because rows are recycled, most branches below set a
	 * property in both cases so a reused row does not keep values from the entry it showed before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_home_date, null);
			viewHolder = new ViewHolder();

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
			viewHolder.homeLeftIcon = (ImageView) convertView
					.findViewById(R.id.item_home_left_type);
			viewHolder.applyStatus = (ImageView) convertView
					.findViewById(R.id.item_home_apply_status);
			viewHolder.watermark = (ImageView) convertView
					.findViewById(R.id.watermark);
			viewHolder.vip = (ImageView) convertView.findViewById(R.id.vip);
			viewHolder.consumeType = (TextView) convertView
					.findViewById(R.id.item_home_date_consume_type);
			viewHolder.addressDistance = (TextView) convertView
					.findViewById(R.id.item_home_date_address_distance);
			viewHolder.addresRel = (RelativeLayout) convertView
					.findViewById(R.id.item_home_date_address_rel);
			viewHolder.mainHotNearby = (LinearLayout) convertView
					.findViewById(R.id.main_hot_nearby);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The hot/nearby strip is hidden on every row this adapter binds.
		viewHolder.mainHotNearby.setVisibility(View.GONE);

		// Only the string "0" hides the VIP badge; any other value, null included, shows it.
		if ("0".equals(dateListDetailVos.get(position).getVip())) {
			viewHolder.vip.setVisibility(View.GONE);
		} else {
			viewHolder.vip.setVisibility(View.VISIBLE);
		}
		// Official entries get a watermark, a hidden age tag, larger text and the app icon as head
		// placeholder; the else branch restores the normal sizes, colours and default head, which
		// a recycled row would otherwise carry over.
		if ("官方".equals(dateListDetailVos.get(position).getLabel())) {
			viewHolder.watermark.setVisibility(View.VISIBLE);
			viewHolder.age.setVisibility(View.GONE);
			viewHolder.nickName.setTextSize(22);
			viewHolder.theme.setTextSize(24);
			viewHolder.consumeType.setTextSize(24);
			// 当返回内容中label为官方
			viewHolder.homeHead.setImageResource(R.drawable.ic_launcher);
			viewHolder.theme.setTextColor(context.getResources().getColor(
					R.color.home_bottom));
			viewHolder.nickName.setTextColor(context.getResources().getColor(
					R.color.main_style_color));

		} else {
			viewHolder.watermark.setVisibility(View.GONE);
			viewHolder.age.setVisibility(View.VISIBLE);
			viewHolder.nickName.setTextSize(19);
			viewHolder.theme.setTextSize(18);
			viewHolder.consumeType.setTextSize(18);
			viewHolder.homeHead.setImageResource(R.drawable.icon_head_default);
			viewHolder.theme.setTextColor(context.getResources().getColor(
					R.color.home_age));
			viewHolder.nickName.setTextColor(context.getResources().getColor(
					R.color.home_age));
		}

		// 设置头像
		imageLoader.displayImage(dateListDetailVos.get(position).getImgUrl(),
				viewHolder.homeHead, options);

		viewHolder.nickName.setText(dateListDetailVos.get(position)
				.getNickName());

		// 约会类型
		String dateType = dateListDetailVos.get(position).getType();
		// Codes "0" to "5" choose the activity icon; any other code sets nothing, so a recycled
		// row keeps the icon it had.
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

		String consume = dateListDetailVos.get(position).getConsumption();
		String[] consumeTypeInfo = context.getResources().getStringArray(
				R.array.select_date_consume);
		// Codes are shifted by one into select_date_consume: "0" uses index 1 and "3" uses index
		// 4, so the array needs at least five entries. Index 0 is not used here, and any other
		// code clears the text.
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

		// Only the exact value "男" gets the male icon and background; any other value, null
		// included, gets the female ones.
		if ("男".equals(dateListDetailVos.get(position).getFriendSex())) {
			viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.home_icon_man, 0, 0, 0);
			viewHolder.age.setBackgroundResource(R.drawable.bg_male);
		} else {
			viewHolder.age.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.home_icon_woman, 0, 0, 0);
			viewHolder.age.setBackgroundResource(R.drawable.bg_female);
		}
		viewHolder.age.setText(dateListDetailVos.get(position).getAge());
		// A distance that TextUtil treats as null hides the label; otherwise it is parsed as
		// metres.
		if (TextUtil.stringIsNull(dateListDetailVos.get(position).getDistance())) {
			viewHolder.addressDistance.setVisibility(View.GONE);
		} else if (TextUtil.stringIsNotNull(dateListDetailVos.get(position)
				.getDistance())) {
			viewHolder.addressDistance.setVisibility(View.VISIBLE);
			try {
				// The float is truncated to whole metres before formatting: "850.9" gives 850 and
				// shows "850m", while "1534.7" gives 1534, then 1.534, shown with one decimal as
				// "1.5km".
				int distn = (int) Float
						.parseFloat(dateListDetailVos.get(position)
								.getDistance());
				if (distn < 1000) {
					viewHolder.addressDistance.setText(distn + "m");
				} else {
					viewHolder.addressDistance.setText(String.format("%.1f", distn * 1.0 / 1000) + "km");
				}
			} catch (Exception e) {
				// Text that Float cannot parse is shown as the raw distance string.
				viewHolder.addressDistance.setText(dateListDetailVos
						.get(position).getDistance());
				e.printStackTrace();
			}
		}
		viewHolder.address.setText(dateListDetailVos.get(position).getAddress());
		viewHolder.theme.setText(dateListDetailVos.get(position).getTheme());
		viewHolder.appointDate.setText(dateListDetailVos.get(position)
				.getAppointDate());
		// A count of "0" or "" means no limit on people. For example, sex "女" with number "3"
		// shows "性别限女    人数3人", while sex "不限" with number "0" shows "性别不限    人数不限".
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
						+ dateListDetailVos.get(position).getSex() + "    人数"
						+ dateListDetailVos.get(position).getNumber() + "人");
			} else {
				viewHolder.dateType.setText("性别限"
						+ dateListDetailVos.get(position).getSex() + "    人数"
						+ dateListDetailVos.get(position).getNumber() + "人");
			}
		}
		// Sets the picture marker from imgStatus first; the content branch below can overwrite it,
		// so the final icon follows that branch.
		if ("0".equals(dateListDetailVos.get(position).getImgStatus())) {
			viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);
		} else {
			viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.btn_picture, 0);
		}
		// Empty content with imgStatus "0" hides the whole explain block. Empty content with
		// another status keeps the block visible with no text, so the picture marker still shows.
		// When content is present, only status "1" shows the marker.
		if ("".equals(dateListDetailVos.get(position).getContent())) {
			if ("0".equals(dateListDetailVos.get(position).getImgStatus())) {
				viewHolder.contentLL.setVisibility(View.GONE);
			} else {
				viewHolder.contentLL.setVisibility(View.VISIBLE);
				viewHolder.content.setText("");
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0,
						0, R.drawable.btn_picture, 0);
			}

		} else {
			viewHolder.contentLL.setVisibility(View.VISIBLE);
			viewHolder.content.setText(dateListDetailVos.get(position)
					.getContent());
			if ("1".equals(dateListDetailVos.get(position).getImgStatus())) {
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.btn_picture, 0);
			} else {
				viewHolder.buchong.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						0, 0);
			}

		}
		// Screens "2" and "5" read the apply and review counts, and all other screens read the
		// join and comment counts; a null or empty count is shown as 0.
		if ("2".equals(dateFrom) || "5".equals(dateFrom)) {
			if (dateListDetailVos.get(position).getApplyNum() != null
					&& !"".equals(dateListDetailVos.get(position).getApplyNum())) {
				viewHolder.joinNum.setText(dateListDetailVos.get(position)
						.getApplyNum() + "人报名");
			} else {
				viewHolder.joinNum.setText("0人报名");
			}

			if (dateListDetailVos.get(position).getReviewNum() != null
					&& !"".equals(dateListDetailVos.get(position)
							.getReviewNum())) {
				viewHolder.commentNum.setText(dateListDetailVos.get(position)
						.getReviewNum() + "条评论");
			} else {
				viewHolder.commentNum.setText("0条评论");
			}
		} else {
			if (dateListDetailVos.get(position).getJoinNum() != null
					&& !"".equals(dateListDetailVos.get(position).getJoinNum())) {
				viewHolder.joinNum.setText(dateListDetailVos.get(position)
						.getJoinNum() + "人报名");
			} else {
				viewHolder.joinNum.setText("0人报名");
			}

			if (dateListDetailVos.get(position).getCommentNum() != null
					&& !"".equals(dateListDetailVos.get(position)
							.getCommentNum())) {
				viewHolder.commentNum.setText(dateListDetailVos.get(position)
						.getCommentNum() + "条评论");
			} else {
				viewHolder.commentNum.setText("0条评论");
			}
		}

		// 设置头像点击
		viewHolder.homeHead.setOnClickListener(new View.OnClickListener() {
			// A new handler is attached on each bind, so it uses the position this row currently
			// shows. Official entries open the administrator screen, and entries whose friendId
			// equals FlyApplication.USER_ID open the own-profile screen. All others open that
			// user's home with the friendId and an empty "where" extra.
			public void onClick(View v) {
				if ("官方".equals(dateListDetailVos.get(position).getLabel())) {
					FlyUtil.intentForwardNetWork(context,
							AdministratorActivity.class);

				} else {
					if (FlyApplication.USER_ID.equals(dateListDetailVos.get(
							position).getFriendId())) {
						FlyUtil.intentForwardNetWork(context,
								MySelfActivity.class);
					} else {
						Intent intent = new Intent();
						intent.putExtra("friendId", dateListDetailVos.get(
								position).getFriendId());
						intent.putExtra("where", "");
						FlyUtil.intentForwardNetWork(context,
								UsersHomeActivity.class, intent);
					}
				}
			}
		});

		// Screen "0" hides the status badge, and screens "1", "2" and "5" show one of four badges
		// for appoint status "0" to "3". For any other status or screen, the badge keeps its
		// previous visibility and image.
		if ("0".equals(dateFrom)) {
			// 从首页过来的
			viewHolder.applyStatus.setVisibility(View.GONE);
		} else if ("1".equals(dateFrom) || "2".equals(dateFrom)
				|| "5".equals(dateFrom)) {
			// 从我的首页过来的
			if ("0".equals(dateListDetailVos.get(position).getAppointStatus())) {
				// 报名中
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_apply_right_a);
			} else if ("1".equals(dateListDetailVos.get(position)
					.getAppointStatus())) {
				// 已结束
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_finish_right_a);
			} else if ("2".equals(dateListDetailVos.get(position)
					.getAppointStatus())) {
				// 已关闭
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_close_right_a);
			} else if ("3".equals(dateListDetailVos.get(position)
					.getAppointStatus())) {
				// 审核已通过
				viewHolder.applyStatus.setVisibility(View.VISIBLE);
				viewHolder.applyStatus
						.setBackgroundResource(R.drawable.icon_pass_right_a);
			}
		}
		// Opens the map screen with the entry's longitude, latitude and address as extras, read
		// when the click happens.
		viewHolder.addresRel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyLocationActivity.class);
				intent.putExtra("maplongitude", dateListDetailVos
						.get(position).getLongitude());
				intent.putExtra("maplatitude", dateListDetailVos.get(position)
						.getLatitude());
				intent.putExtra("mapaddress", dateListDetailVos.get(position)
						.getAddress());
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Holds the row's child views, found once at inflation and stored as the row tag, so rebinding
	 * skips findViewById.
	 */
	class ViewHolder {
		TextView nickName;
		TextView age;
		TextView address;
		TextView theme;
		TextView appointDate;
		TextView dateType;
		TextView buchong;
		TextView content;
		LinearLayout contentLL;
		TextView commentNum;
		TextView joinNum;
		TextView distance;
		ImageView homeHead;
		ImageView homeLeftIcon;
		ImageView vip;
		ImageView watermark;
		ImageView applyStatus;
		LinearLayout mainHotNearby;
		TextView consumeType;
		TextView addressDistance;
		RelativeLayout addresRel;
	}
}
