/*
 * Shows a list of chat conversations, each a Msg with avatar, nickname, content rendered with
 * expression images, formatted time and an unread marker. The list arrives through setMsgList and
 * may be null, which counts as empty. Tapping a row marks it read in XXDB and redraws the list. It
 * then asks the server through searchBlack whether the other side has blocked the user before
 * opening ChatActivity. A long press offers to delete all stored messages for that jid, and
 * tapping the avatar opens UsersHomeActivity.
 */
package com.pridenix.lntv.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.SpannableString;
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
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.widget.keyboard.ExpressionUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Msg;

import java.util.List;
import java.util.Map;

public class MsgAdapter extends BaseAdapter{

	private Context context;
	private List<Msg> msgList;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	/**
	 * Passed unchanged to ExpressionUtil.getExpressionString, together with
	 * ExpressionUtil.zhengze, when each message's content is rendered.
	 */
	private Map<String, String> map;
	/**
	 * Only swaps the reference and does not notify; the caller has to call notifyDataSetChanged
	 * for the list to redraw.
	 */
	public void setMsgList(List<Msg> msgList) {
		this.msgList = msgList;
	}

	public MsgAdapter(Context context, Map<String, String>map) {
		super();
		this.context = context;
		this.map = map;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_head_defualt_s)
		// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(R.drawable.icon_head_defualt_s)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.icon_head_defualt_s)
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.displayer(new RoundedBitmapDisplayer(20)) // 圆角显示
		.build();
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so the ListView calls neither getItem nor getView
		// before setMsgList supplies data.
		return msgList ==null || msgList.size() == 0 ?0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);//名字
			viewHolder.tvMsg = (TextView) convertView.findViewById(R.id.tv_connect);//消息内容
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);//时间
			viewHolder.ivHead = (ImageView) convertView.findViewById(R.id.img_photo);//头像
			viewHolder.ivSign = (ImageView) convertView.findViewById(R.id.img_sign);//消息状态
			convertView.setTag(viewHolder);			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		imageLoader.displayImage(msgList.get(position).getImagePath(), viewHolder.ivHead, options);
		viewHolder.tvName.setText(msgList.get(position).getNickName());
		SpannableString spannableString = ExpressionUtil.getExpressionString(context, msgList.get(position).getContent(), ExpressionUtil.zhengze,map);
		viewHolder.tvMsg.setText(spannableString);
		String time = TimeUtil.getTime(msgList.get(position).getTime());
		viewHolder.tvTime.setText(time);
		// INVISIBLE keeps the marker's space, so read and unread rows line up; both branches set
		// visibility because the row may be recycled.
		if (msgList.get(position).getIsReaded() == 1) {
			// 已读状态
			viewHolder.ivSign.setVisibility(View.INVISIBLE);
		} else {
			// 未读状态
			viewHolder.ivSign.setVisibility(View.VISIBLE);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//更改消息状态
				Msg msg = msgList.get(position);
				// The in-memory Msg is marked read, saved through XXDB, and the list redrawn so
				// the unread marker disappears before the block check starts.
				msg.setIsReaded(1);
				XXDB.getInstance().update(context, msg);
				notifyDataSetChanged();
				searchBlack(msgList.get(position).getJid(),msgList.get(position).getNickName(),msgList.get(position).getImagePath());
			}
		});
		//长按消息
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			

			@Override
			public boolean onLongClick(View v) {
				// The prompt depends on the read state: notice_dele_chat_msg for read
				// conversations, notice_dele_chat_msg_no for unread ones.
				String notice = "";
				if (msgList.get(position)//
						.getIsReaded() == 1) {
					notice = context.getString(R.string.notice_dele_chat_msg);
				} else {
					notice = context.getString(R.string.notice_dele_chat_msg_no);
				}
				SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
						context);
				sweetAlertDialog.setTitleText(notice).showCancelButton(true)
						.setCancelText(context.getString(R.string.btn_cancle))// 点击取消时的按钮文字
						.setConfirmText(
								context.getString(R.string.btn_sure_text))// 点击确认按钮时的文字
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {

									// Confirming deletes every stored message with this jid,
									// quoted by sqlEscapeString, so jid abc gives the clause jid=
									// 'abc'; the row at the bound position is then removed from
									// msgList and the list redrawn.
									@Override
									public void onClick(
											SweetAlertDialog sweetAlertDialog) {
										// 删除消息

										XXDB.getInstance().deleteChatMsg(
												context, Msg.class,
												"jid= " + DatabaseUtils.sqlEscapeString(
														String.valueOf(msgList.get(position).getJid())));
										msgList.remove(position);

										notifyDataSetChanged();
										// Once the last conversation is removed, a broadcast with
										// action "no data msg list" and type 0 is sent to any
										// registered receiver.
										if (msgList.size() == 0) {
											Intent intent = new Intent();
											intent.setAction("no data msg list");
											intent.putExtra("type", 0);
											context.sendBroadcast(intent);
										}
										sweetAlertDialog.dismiss();
									}
								})
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {

									@Override
									public void onClick(
											SweetAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
									}
								}).show();
				// Returning true consumes the long press, so the row's click listener does not
				// also fire.
				return true;
			}
		});
		
		// Unlike the row click, the avatar opens the user's page at once, with the jid as friendId
		// and no block check.
		viewHolder.ivHead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent = new Intent(context,UsersHomeActivity.class);
				intent.putExtra("friendId", msgList.get(position).getJid());
				intent.putExtra("where", "");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvTime;
		TextView tvMsg;
		ImageView ivHead;
		ImageView ivSign;
	}

	/** 验证黑名单*/
	private void  searchBlack(final String friendId,final String friendName,final String friendImg){
		// before fetches the block status for friendId through RemoteImpl; after receives that
		// result and acts on it.
		MyAsyncTask<Void, Void, BlackFriendVo> searchBlack = new MyAsyncTask<Void, Void, BlackFriendVo>(context, "", true, false) {
			@Override
			public BlackFriendVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().searchBlack(friendId);
			}
			@Override
			public void after(BlackFriendVo t) {
				// A null result does nothing. With rescode 0000, isBlack "0" opens ChatActivity
				// with the friend's id, name, image and where "0", while "1" shows a notice dialog
				// with only a confirm button; any other isBlack value does nothing. Any other
				// rescode shows resdesc as a toast.
				if(null!=t){
					if(t.getRescode().equals("0000")){
						if(t.getIsBlack().equals("0")){
							Intent intent = new Intent(context,ChatActivity.class);
							intent.putExtra("friendId", friendId);
							intent.putExtra("friendName", friendName);
							intent.putExtra("friendImg", friendImg);
							intent.putExtra("where", "0");
							context.startActivity(intent);
						}else if(t.getIsBlack().equals("1")){
							
							SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context);
							sweetAlertDialog
							.setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭")
							.showCancelButton(false)
							.setCancelText(context.getString(R.string.btn_cancle))// 点击取消时的按钮文字
							.setConfirmText(context.getString(R.string.btn_sure_text))// 点击确认按钮时的文字
							.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							})
							.show();
						}
					}else{
						showShortToastMessage(t.getResdesc());
					}
				}
			}
			// This override adds no handling, so a failed lookup opens no chat from here.
			@Override
			public void exception() {
				
				
			}
		};
		searchBlack.execute();
	}
}
