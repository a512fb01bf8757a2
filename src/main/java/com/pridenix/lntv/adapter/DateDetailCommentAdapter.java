/*
 * Adapter for a date's comment list. setDateDetailCommentVos replaces the list and
 * setMoreDateDetailCommnetVos appends a page; both refresh the view. Each row shows the avatar,
 * name, time and the content with expressions turned into images using the map loaded at
 * construction. Tapping a row writes the reply hint, reply prefix, comment id and uuid to static
 * fields on FlyApplication. It then posts message 1 to DateDetailActivity's static handler if that
 * screen is alive, and the handler reads those fields.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.beans.DateDetailCommentVo;
import com.pridenix.lntv.widget.keyboard.ExpressionUtil;

import java.util.ArrayList;
import java.util.Map;

/**
 * 约会详情的评论列表。点一条评论就回复它：把回复对象、评论 id 放进 FlyApplication，再通知详情页（消息 1）。
 */
public class DateDetailCommentAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<DateDetailCommentVo> dateDetailCommentVos = new ArrayList<DateDetailCommentVo>();
	/**
	 * Loaded once in the constructor and reused on every bind, so the expression map is not
	 * rebuilt per row.
	 */
	private Map<String, String> map;
	/**
	 * The default head image shows while loading, for an empty URL and on failure. RGB_565 uses
	 * half the memory of ARGB_8888, and the displayer rounds the corners with radius 20.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_head_defualt_s)
			.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
			.showImageOnFail(R.drawable.icon_head_defualt_s).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(20)).build();

	public DateDetailCommentAdapter(Context context) {
		this.context = context;
		map = ExpressionUtil.getHeadMap(context);
	}

	/** 第一页：替换 */
	public void setDateDetailCommentVos(ArrayList<DateDetailCommentVo> vos) {
		// Clearing and then reusing the append path means a null first page leaves an empty list,
		// which still refreshes.
		dateDetailCommentVos.clear();
		setMoreDateDetailCommnetVos(vos);
	}

	/** 后面的页：追加 */
	public void setMoreDateDetailCommnetVos(ArrayList<DateDetailCommentVo> vos) {
		if (vos != null) {
			dateDetailCommentVos.addAll(vos);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dateDetailCommentVos.size();
	}

	@Override
	public Object getItem(int position) {
		return dateDetailCommentVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_date_detail_comment, parent, false);
		}
		ImageView head = ViewHolder.getViewById(convertView, R.id.img_photo);
		TextView name = ViewHolder.getViewById(convertView, R.id.comment_name);
		TextView time = ViewHolder.getViewById(convertView, R.id.comment_time);
		TextView message = ViewHolder.getViewById(convertView, R.id.comment_message);
		final DateDetailCommentVo vo = dateDetailCommentVos.get(position);
		ImageLoader.getInstance().displayImage(vo.getImgUrl(), head, options);
		name.setText(vo.getNickName());
		time.setText(vo.getCreateDate());
		// Null content becomes "" so the expression conversion always gets a string.
		String content = vo.getContent() == null ? "" : vo.getContent();
		message.setText(ExpressionUtil.getExpressionString(context, content, ExpressionUtil.zhengze, map));
		// The listener is set again on every bind with this row's vo, so a recycled view replies
		// to the comment now shown in it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: nickname "A" gives the hint "回复A" and the prefix "回复A：".
				FlyApplication.MSG_EDIT_HINT = "回复" + vo.getNickName();
				FlyApplication.REPLY_OBJECT = "回复" + vo.getNickName() + "：";
				FlyApplication.COMMENTID = vo.getId();
				FlyApplication.UUID = vo.getUuId();
				// The handler is null when the detail screen is gone; the fields above are still
				// set in that case.
				if (DateDetailActivity.hander != null) {
					DateDetailActivity.hander.sendEmptyMessage(1);
				}
			}
		});
		return convertView;
	}
}
