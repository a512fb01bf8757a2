/*
 * Renders the applicants for one appointment and lets the organiser accept them. getView paints
 * each row from its ApplyManageResultVo: avatar, age badge styled by sex, creation time, nickname,
 * VIP mark and a status area picked by the row's type code. A limit check then forces rows into a
 * non-selectable state once acceptNum reaches amount, so both counters should be set before rows
 * are drawn. Tapping accept runs receiveAsk, whose result updates the row, the counters,
 * FlyApplication.ECCEPTNUM and the ApplyManageActivity handler before redrawing.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.my.ApplyManageActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.ApplyManageResultVo;
import com.pridenix.lntv.beans.DetailCommentVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TimeUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 约会适配器
 */
public class ApplyManageAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<ApplyManageResultVo> applyManageResultVos = new ArrayList<ApplyManageResultVo>();

	/**
	 * Overwritten with each row's type while getView runs, so after a redraw it holds the last
	 * drawn row's code.
	 */
	private String type = "0";

	/**
	 * Reassigned by every getView call, so it refers to the most recently drawn row rather than
	 * any particular one.
	 */
	ViewHolder viewHolder=null;

	private int num = 0;

	/**
	 * Count of accepted applicants; receiveAsk adds one for each successful acceptance.
	 */
	private int acceptNum=0;

	/**
	 * Acceptance limit; 0 turns the limit check in getView off.
	 */
	private int amount=0;

	private FinalBitmap fb = null;
	private String appointId="";
	/**
	 * Parses createDate strings in year-month-day hour:minute:second form.
	 */
	private DateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private boolean showText = true;

	public String getAppointId() {
		return appointId;
	}

	public void setAppointId(String appointId) {
		this.appointId = appointId;
	}

	public int getAcceptNum() {
		return acceptNum;
	}

	public void setAcceptNum(int acceptNum) {
		this.acceptNum = acceptNum;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public ArrayList<ApplyManageResultVo> getapplyManageResultVos() {
		return applyManageResultVos;
	}

	/**
	 * Replaces the list reference without a refresh, so the caller must call notifyDataSetChanged.
	 */
	public void setapplyManageResultVos(
			ArrayList<ApplyManageResultVo> applyManageResultVos) {
		this.applyManageResultVos = applyManageResultVos;
	}

	/**
	 * Appends to the current list in place, also without a refresh.
	 */
	public void setMoreapplyManageResultVos(
			ArrayList<ApplyManageResultVo> applyManageResultVos) {
		this.applyManageResultVos.addAll(applyManageResultVos);
	}
   private ImageLoader imageLoader=ImageLoader.getInstance();
   private DisplayImageOptions options;

	/**
	 * The type passed here is only a starting value; getView replaces it row by row.
	 */
	public ApplyManageAdapter(Context context,String type) {
		super();
		this.context = context;
		this.type = type;
		this.fb = FinalBitmap.create(context);
		 defaultPic = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_head_defualt_s);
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
		return applyManageResultVos.size();
	}

	@Override
	public ApplyManageResultVo getItem(int position) {
		return applyManageResultVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Removes from the backing list without refreshing the view.
	 */
	public ApplyManageResultVo remove(int index){
		return applyManageResultVos.remove(index);
	}
	private Bitmap defaultPic;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A first-time inflation caches the child views in a holder stored as the view's tag, and
		// recycled views recover that holder from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_apply_manage, null);
			viewHolder.applyMangageName=(TextView) convertView
					.findViewById(R.id.item_apply_manage_name);
			viewHolder.applyMangageAge=(TextView) convertView
					.findViewById(R.id.item_apply_manage_age);
			viewHolder.applyManageCancel=(TextView) convertView.findViewById(R.id.item_apply_manage_cancel);
			viewHolder.applyManageTime=(TextView) convertView.findViewById(R.id.item_apply_time);
			viewHolder.applyMangageHead=(ImageView) convertView
					.findViewById(R.id.item_apply_manage_head);
			viewHolder.applyMangageAccept=(ImageView) convertView
					.findViewById(R.id.item_apply_manage_receive);
			viewHolder.applyManageLine=(ImageView) convertView
					.findViewById(R.id.item_apply_manage_name_line);
			viewHolder.applyManageVip=(ImageView) convertView
					.findViewById(R.id.item_apply_manage_vip);

			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// A null URL shows the default head.
		if (applyManageResultVos.get(position).getImgUrl()!= null) {
			imageLoader.displayImage(applyManageResultVos.get(
					position).getImgUrl(), viewHolder.applyMangageHead,options);
		} else {
			imageLoader.displayImage(null, viewHolder.applyMangageHead, options);
		}
		// Only "男" gets the male icon and background; any other value, null included, gets the
		// female style.
		if ("男".equals(applyManageResultVos.get(position).getSex())) {
			viewHolder.applyMangageAge.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.home_icon_man, 0, 0, 0);
			viewHolder.applyMangageAge.setBackgroundResource(R.drawable.bg_male);
		} else {
			viewHolder.applyMangageAge.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.home_icon_woman, 0, 0, 0);
			viewHolder.applyMangageAge.setBackgroundResource(R.drawable.bg_female);
		}
		// createDate is parsed with df into a long, turned back into a String and passed to
		// TimeUtil.getTime for display.
		viewHolder.applyManageTime.setText(TimeUtil.getTime(String.valueOf(TimeUtil.parseStringToLong(df,applyManageResultVos.get(position)
				.getCreateDate()))));
		viewHolder.applyMangageAge.setText(applyManageResultVos.get(position)
				.getAge());
		viewHolder.applyMangageName.setText(applyManageResultVos.get(position).getNickName());
		type = applyManageResultVos.get(position).getType();
		// "0" shows the accept button, "2" shows "已接受", "3" shows "已取消报名" and "4" shows "不可选".
		// Each branch sets the button's visibility itself because row views are recycled.
		if ("0".equals(type)) {
			viewHolder.applyMangageAccept.setImageResource(R.drawable.list_btn_accept);
			viewHolder.applyMangageAccept.setVisibility(View.VISIBLE);
			viewHolder.applyManageCancel.setVisibility(View.GONE);
			
		}else if ("2".equals(type)) {//已接受
			viewHolder.applyMangageAccept.setImageResource(R.drawable.my_accept);
			viewHolder.applyMangageAccept.setVisibility(View.GONE);
			viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
			viewHolder.applyManageCancel.setText("已接受");
		}else if("3".equals(type)){
			viewHolder.applyMangageAccept.setVisibility(View.GONE);
			viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
			viewHolder.applyManageCancel.setText("已取消报名");
		}else if ("4".equals(type)) {
			viewHolder.applyMangageAccept.setVisibility(View.GONE);
			viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
			viewHolder.applyManageCancel.setText("不可选");
		}
		LogUtil.i("已报名的人数==="+acceptNum+"和限制人数"+amount);
		// This check overrides the per-type state. With amount 3 and acceptNum 3, accepted rows
		// keep "已接受" and every other row, even type "0", shows "不可选" with the button gone. With
		// amount 0 it is skipped.
		if (amount!=0&&acceptNum>=amount) {
			
			if ("2".equals(type)) {//已接受
				viewHolder.applyMangageAccept.setImageResource(R.drawable.my_accept);
				viewHolder.applyMangageAccept.setVisibility(View.GONE);
				viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
				viewHolder.applyManageCancel.setText("已接受");
			}else{
				viewHolder.applyMangageAccept.setVisibility(View.GONE);
				viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
				viewHolder.applyManageCancel.setText("不可选");
				showText = false;
			}
		} 
		// Views are reused, so the listener is bound again on each call to capture this row's
		// position and views.
		final ViewHolder rowHolder = viewHolder;
		viewHolder.applyMangageAccept.setClickable(true);
		viewHolder.applyMangageAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				receiveAsk(rowHolder, position);
			}
		});

		// Opens UsersHomeActivity for the row's friendId with an empty "where" extra.
		viewHolder.applyMangageHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context, UsersHomeActivity.class);
				it.putExtra("friendId", applyManageResultVos.get(position)
						.getFriendId());
				it.putExtra("where", "");
				context.startActivity(it);
			}
		});
		//判断是否是vip
		if ("1".equals(applyManageResultVos.get(position).getVip())) {
			// Only "1" marks VIP; INVISIBLE keeps the badge's space so the row layout does not
			// shift.
			viewHolder.applyManageVip.setVisibility(View.VISIBLE);
		}else {
			viewHolder.applyManageVip.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Caches the child views of one inflated row so getView need not look them up again.
	 */
	class ViewHolder {
		TextView applyMangageName;
		TextView applyManageTime;
		TextView applyMangageAge;
		ImageView applyMangageHead;
		TextView applyManageCancel;
		ImageView applyMangageAccept;
		ImageView applyManageLine;
		ImageView applyManageVip;
	}

	// 接受约会请求
	private void receiveAsk(final ViewHolder viewHolder, final int position) {

		// before runs RemoteImpl.addFriend for the row's id with fixed extra arguments in the
		// background, and after handles the returned DetailCommentVo.
		MyAsyncTask<Void, Void, DetailCommentVo> myAsyncTask = new MyAsyncTask<Void, Void , DetailCommentVo>(
				context, "loading...", true, true) {

			@Override
			public DetailCommentVo before(Void... params) throws Exception {

				return RemoteImpl.getInstance().addFriend(
						applyManageResultVos.get(position).getId(), "1", "2",
						"", "");
			}

			@Override
			public void after(DetailCommentVo t) {
				// A null result is ignored: no toast and no change to the row.
				if (t != null) {
					// Any code other than "0000" is a failure. Each known code gets its own toast,
					// some also set the status view, and the method returns before the success
					// path, so the counters stay unchanged.
					if (!"0000".equals(t.getRescode())) {
						if ("0001".equals(t.getRescode())) {
							Toast.makeText(context, "亲，已经满员啦~",
									Toast.LENGTH_SHORT).show();
							// On "0001" the activity's static handler, when one exists, gets
							// message 2.
							if (ApplyManageActivity.handler != null) {
								ApplyManageActivity.handler.sendEmptyMessage(2);
							}
						} else if ("0615".equals(t.getRescode())) {
							Toast.makeText(context, "约会已经结束~"
									, Toast.LENGTH_SHORT).show();
							// Only the captured holder's views change here, not the row's stored
							// type, so a later redraw paints the row from its type again.
							viewHolder.applyMangageAccept.setVisibility(View.GONE);
							viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
							viewHolder.applyManageCancel.setText("已接受");
						}else if("0609".equals(t.getRescode())){
							showShortToastMessage("对方已经取消报名");
							viewHolder.applyMangageAccept.setVisibility(View.GONE);
							viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
							viewHolder.applyManageCancel.setText("不可选");
						}else if("0610".equals(t.getRescode())){
							showShortToastMessage("你已经接受该请求");
							viewHolder.applyMangageAccept.setVisibility(View.GONE);
							viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
							viewHolder.applyManageCancel.setText("已接受");
						}else if("0614".equals(t.getRescode())){
							showShortToastMessage("约会已被管理员删除，请联系系统管理员");
							viewHolder.applyMangageAccept.setVisibility(View.GONE);
							viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
							viewHolder.applyManageCancel.setText("不可选");
						}else if ("0301".equals(t.getRescode())) {
							Toast.makeText(context, "亲~没有更多数据啦~",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "糟糕~服务器正在发呆呢~",
									Toast.LENGTH_SHORT).show();
						}
						return;
					}
					// addScore "0" gives the plain success toast; any other value is shown as
					// bonus coins, e.g. "5" gives "接受成功啦，加5金币".
					if("0".equals(t.getAddScore())){
						showShortToastMessage("接受成功");
					}else{
						showShortToastMessage("接受成功啦，加"+t.getAddScore()+"金币");
					}
				    LogUtil.i("已经接受报名=======");
					// The type becomes "2" so later redraws keep the accepted state. acceptNum
					// rises, is copied to FlyApplication.ECCEPTNUM and the handler gets message 1.
					// notifyDataSetChanged then re-runs getView, where the limit check can switch
					// the remaining rows to "不可选".
					applyManageResultVos.get(position).setType("2");
					viewHolder.applyMangageAccept.setVisibility(View.GONE);
					viewHolder.applyManageCancel.setVisibility(View.VISIBLE);
					viewHolder.applyManageCancel.setText("已接受");
					num++;
					acceptNum++;
					FlyApplication.ECCEPTNUM=acceptNum;
					if (ApplyManageActivity.handler != null) {
						ApplyManageActivity.handler.sendEmptyMessage(1);
					}
					notifyDataSetChanged();
				}
			}

			@Override
			public void exception() {

			}

		};
		// The request runs asynchronously, so the click returns before any result arrives.
		myAsyncTask.execute();
	}

}
