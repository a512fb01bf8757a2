/*
 * Shows one category of message bodies in a list, where the category is the type given to the
 * constructor: evaluations, appointments, sign-ups, comments, or type 6. Each row shows a header,
 * the content, a formatted time and an unread mark. A tap on the row or the avatar marks the Body
 * read in XXDB and then opens a screen chosen by type; a long press deletes after confirmation.
 * For types 2 and 3 a remote blacklist check runs before chat opens. All handlers share msgList,
 * which setMsgList must fill before rows can be shown.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.date.DateDetailActivity;
import com.pridenix.lntv.activity.date.NewEvaluateActivity;
import com.pridenix.lntv.activity.message.NewSignActivity;
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.activity.user.ChatActivity;
import com.pridenix.lntv.activity.user.UsersHomeActivity;
import com.pridenix.lntv.beans.BlackFriendVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TimeUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import java.util.ArrayList;

/**
 * 消息列表（评价、约会、报名、评论等）
 */
public class CommentAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, build dialogs and start activities. With type 3 the accept button
	 * casts it to NewSignActivity, so it must be that activity.
	 */
	private Context context;
	/**
	 * Held by reference, not copied, so deletions below also shrink the caller's list; it stays
	 * null until setMsgList runs.
	 */
	private ArrayList<Body> msgList;
	/**
	 * Built once per adapter. Avatars show the default head icon while loading, for an empty URI
	 * and on failure, are cached in memory and on disk, and get corners rounded by 20.
	 */
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Reused only by the avatar click handler; the other handlers create local intents.
	 */
	private Intent intent;
	/**
	 * Fixed for the adapter's lifetime, so every row, including recycled ones, takes the same
	 * branches. Types 1 to 4 and 6 are handled, and any other value gets no navigation and no
	 * delete dialog.
	 */
	private int type;

	public CommentAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_head_defualt_s)
				.showImageForEmptyUri(R.drawable.icon_head_defualt_s).showImageOnFail(R.drawable.icon_head_defualt_s)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();

	}

	/**
	 * Stores the given list as is and redraws, so later changes the caller makes need another
	 * notifyDataSetChanged.
	 */
	public void setMsgList(ArrayList<Body> msgList) {
		this.msgList = msgList;
		notifyDataSetChanged();
	}

	public ArrayList<Body> getMsgList() {
		return msgList;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return msgList == null || msgList.size() == 0 ? 0 : msgList.size();
	}

	@Override
	public Object getItem(int position) {
		// Fails on a null list; the ListView only asks for positions below getCount.
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift down by one for every row after a deleted
		// one.
		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the root's layout parameters from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvMsg = (TextView) convertView.findViewById(R.id.tv_connect);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.ivSign = (ImageView) convertView.findViewById(R.id.img_sign);
			holder.ivAgree = (TextView) convertView.findViewById(R.id.im_agree);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 评价消息
		if (type == 1) {
			holder.tvName.setVisibility(View.GONE);
			holder.ivHead.setBackgroundResource(R.drawable.list_icon_evaluation);
		} else if (type == 6) {
			holder.ivHead.setBackgroundResource(R.drawable.oc_icon);
			holder.tvName.setVisibility(View.GONE);
			// 其他消息
		} else {
			holder.tvName.setText(msgList.get(position).getNickName());
			imageLoader.displayImage(msgList.get(position).getImagePath(), holder.ivHead, options);
		}

		// isAgree 1 shows "已接受" (accepted) and 2 shows "不可选" (not selectable); any other value
		// shows the accept button. Because setOnClickListener makes the view clickable again, only
		// this branch can react to taps.
		if (type == 3) {
			holder.ivAgree.setVisibility(View.VISIBLE);
			if (1 == msgList.get(position).getIsAgree()) {
				holder.ivAgree.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				holder.ivAgree.setText("已接受");
				holder.ivAgree.setClickable(false);
			} else if (2 == msgList.get(position).getIsAgree()) {
				holder.ivAgree.setBackgroundColor(android.graphics.Color.TRANSPARENT);
				holder.ivAgree.setText("不可选");
				holder.ivAgree.setClickable(false);
			} else {
				holder.ivAgree.setText("");
				holder.ivAgree.setBackgroundResource(R.drawable.list_btn_accept);
				holder.ivAgree.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The Body is marked read in memory and in XXDB before the acceptance is
						// handed to the activity along with the uid, appointment id and list
						// position.
						Body body = msgList.get(position);
						body.setIsReaded(1);
						XXDB.getInstance().update(context.getApplicationContext(), body);
						notifyDataSetChanged();
						
						NewSignActivity newSignActivity = (NewSignActivity)context;
						newSignActivity.agree(msgList.get(position).getUid(),
								msgList.get(position).getAppointmentId(), position);
					}
				});
			}
		} else {
			holder.ivAgree.setVisibility(View.INVISIBLE);
		}

		// TimeUtil turns the stored time into display text.
		holder.tvMsg.setText(msgList.get(position).getContent());
		String time = TimeUtil.getTime(msgList.get(position).getTime());
		holder.tvTime.setText(time);

		// Listeners are rebuilt on every getView so that each captures the current final position.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking read before navigating means the red mark is already gone when the user
				// comes back.
				Body body = msgList.get(position);
				body.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), body);
				notifyDataSetChanged();
				switch (type) {
				// Opens the evaluation screen with the appointment id and title, passing
				// isFromDate as "1".
				case 1:
					Intent intent = new Intent(context, NewEvaluateActivity.class);

					intent.putExtra("appointId", msgList.get(position).getAppointmentId());
					intent.putExtra("isFromDate", "1");
					intent.putExtra("appointName", msgList.get(position).getTitle());
					context.startActivity(intent);

					break;
				// Types 2 and 3 open chat only after searchBlack confirms the other user has not
				// blocked this one.
				case 2:
					searchBlack(msgList.get(position).getUid(), msgList.get(position).getNickName(),
							msgList.get(position).getImagePath());
					break;
				case 3:
					searchBlack(msgList.get(position).getUid(), msgList.get(position).getNickName(),
							msgList.get(position).getImagePath());
					break;
				// Opens the appointment detail screen as a non-owner, with isFromWhere "3" and
				// isAdvertise "0".
				case 4:
					Intent intent1 = new Intent(context, DateDetailActivity.class);
					intent1.putExtra("isFromWhere", "3");
					intent1.putExtra("isAdvertise", "0");
					intent1.putExtra("isMy", false);
					intent1.putExtra("appointId", msgList.get(position).getAppointmentId());
					context.startActivity(intent1);
					break;

				}
			}
		});
		// Returns true for every type, type 6 included, so a long press never also fires the row's
		// click.
		convertView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				switch (type) {
				case 1:
					SweetAlertDialog evaluateDialog = new SweetAlertDialog(context).setTitleText("确定要删除该评价吗？")
							.showCancelButton(true).setCancelText(context.getString(R.string.btn_cancle))
							.setConfirmText(context.getString(R.string.btn_sure_text))
							.setConfirmClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// The where clause matches every stored Body with this
									// appointment id and sender, not only this row. Only this row
									// is removed from the list, and an empty list broadcasts "no
									// data msg list" with type 1.
									XXDB.getInstance().deleteChatMsg(context, Body.class, " appointmentId = "
											+ sqlValue(msgList.get(position).getAppointmentId()) + " and fromUserId = "
											+ sqlValue(msgList.get(position).getFromUserId()));
									msgList.remove(position);
									notifyDataSetChanged();
									if (msgList.size() == 0) {
										Intent intent = new Intent();
										intent.setAction("no data msg list");
										intent.putExtra("type", 1);
										context.sendBroadcast(intent);
									}
									sweetAlertDialog.dismiss();
								}
							}).setCancelClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
					// If the dialog cannot be shown, the exception is swallowed and nothing
					// happens.
					try {
						evaluateDialog.show();
					} catch (Exception e) {
					}
					break;

				case 2:
					SweetAlertDialog appointDialog = new SweetAlertDialog(context).setTitleText("确定要删除该约会吗？")
							.showCancelButton(true).setCancelText(context.getString(R.string.btn_cancle))
							.setConfirmText(context.getString(R.string.btn_sure_text))
							.setConfirmClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// Same deletion as type 1, but the empty-list broadcast
									// carries type 2.
									XXDB.getInstance().deleteChatMsg(context, Body.class, " appointmentId = "
											+ sqlValue(msgList.get(position).getAppointmentId()) + " and fromUserId = "
											+ sqlValue(msgList.get(position).getFromUserId()));
									msgList.remove(position);
									notifyDataSetChanged();
									if (msgList.size() == 0) {
										Intent intent = new Intent();
										intent.setAction("no data msg list");
										intent.putExtra("type", 2);
										context.sendBroadcast(intent);
									}
									sweetAlertDialog.dismiss();
								}
							}).setCancelClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
					try {
						appointDialog.show();
					} catch (Exception e) {
					}
					break;
				case 3:
					SweetAlertDialog applyDialog = new SweetAlertDialog(context).setTitleText("确定要删除该报名吗？")
							.showCancelButton(true).setCancelText(context.getString(R.string.btn_cancle))
							.setConfirmText(context.getString(R.string.btn_sure_text))
							.setConfirmClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// Same deletion again, with type 3 in the empty-list
									// broadcast.
									XXDB.getInstance().deleteChatMsg(context, Body.class, " appointmentId = "
											+ sqlValue(msgList.get(position).getAppointmentId()) + " and fromUserId = "
											+ sqlValue(msgList.get(position).getFromUserId()));
									msgList.remove(position);
									notifyDataSetChanged();
									if (msgList.size() == 0) {
										Intent intent = new Intent();
										intent.setAction("no data msg list");
										intent.putExtra("type", 3);
										context.sendBroadcast(intent);
									}
									sweetAlertDialog.dismiss();
								}
							}).setCancelClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
					try {
						applyDialog.show();
					} catch (Exception e) {
						// Only this branch prints the exception.
						e.printStackTrace();
					}
					break;
				case 4:
					SweetAlertDialog commentDialog = new SweetAlertDialog(context).setTitleText("确定要删除该评论吗？")
							.showCancelButton(true).setCancelText(context.getString(R.string.btn_cancle))
							.setConfirmText(context.getString(R.string.btn_sure_text))
							.setConfirmClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									// Same deletion again, with type 4 in the empty-list
									// broadcast.
									XXDB.getInstance().deleteChatMsg(context, Body.class, " appointmentId = "
											+ sqlValue(msgList.get(position).getAppointmentId()) + " and fromUserId = "
											+ sqlValue(msgList.get(position).getFromUserId()));
									msgList.remove(position);
									notifyDataSetChanged();
									if (msgList.size() == 0) {
										Intent intent = new Intent();
										intent.setAction("no data msg list");
										intent.putExtra("type", 4);
										context.sendBroadcast(intent);
									}
									sweetAlertDialog.dismiss();
								}
							}).setCancelClickListener(new OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismiss();
								}
							});
					try {
						commentDialog.show();
					} catch (Exception e) {
					}
					break;
				}

				return true;
			}
		});

		holder.ivHead.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				//点击消息后显示已读
				Body body = msgList.get(position);
				body.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), body);
				notifyDataSetChanged();
				// Types 1 and 6 open the administrator screen, while types 2, 3 and 4 open the
				// sender's home page by uid.
				switch (type) {
				case 1:
				case 6:
					intent = new Intent(context, AdministratorActivity.class);
					context.startActivity(intent);
					break;
				case 3:
				case 2:
				case 4:
					intent = new Intent(context, UsersHomeActivity.class);
					intent.putExtra("friendId", msgList.get(position).getUid());
					intent.putExtra("where", "");
					context.startActivity(intent);
				}
			}
		});
		// Both states are set because a recycled row may still show the previous row's mark.
		if (msgList.get(position).getIsReaded() == 1) {
			holder.ivSign.setVisibility(View.INVISIBLE);
		}else{
			holder.ivSign.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the child views found once per inflated row, so later recycling skips findViewById.
	 */
	class ViewHolder {
		TextView tvName; // 姓名
		ImageView ivHead; // 头像
		TextView tvMsg; // 信息
		TextView tvTime; // 时间
		ImageView ivSign; // 红标
		TextView ivAgree; // 同意图标
	}

	/**
	 * 检查黑名单
	 */
	private void searchBlack(final String friendId, final String friendName, final String friendImg) {
		// The query runs in before and the result is handled in after.
		MyAsyncTask<Void, Void, BlackFriendVo> myAsyncTask = new MyAsyncTask<Void, Void, BlackFriendVo>(context, "",
				true, false) {

			@Override
			public BlackFriendVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().searchBlack(friendId);
			}

			@Override
			public void after(BlackFriendVo result) {
				// A null result does nothing. For rescode "0000", isBlack "0" opens chat and "1"
				// shows a blocked notice, while any other isBlack value does nothing. Any other
				// rescode shows resdesc in a toast.
				if (result != null) {
					if (result.getRescode().equals("0000")) {
						// 未被对方拉黑则进入聊天
						if (result.getIsBlack().equals("0")) {
							Intent intent = new Intent(context, ChatActivity.class);
							intent.putExtra("friendId", friendId);
							intent.putExtra("friendName", friendName);
							intent.putExtra("friendImg", friendImg);
							intent.putExtra("where", "0");
							LogUtil.i("-----------friendId--------------" + friendId);
							LogUtil.i("-----------friendName--------------" + friendName);
							LogUtil.i("-----------friendImg--------------" + friendImg);
							context.startActivity(intent);
						} else if (result.getIsBlack().equals("1")) {
							new SweetAlertDialog(context).setTitleText("您已被对方加入黑名单╮(╯﹏╰）╭")
									.showCancelButton(false).setCancelText(context.getString(R.string.btn_cancle))
									.setConfirmText(context.getString(R.string.btn_sure_text))
									.setConfirmClickListener(new OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sweetAlertDialog) {
											sweetAlertDialog.dismiss();
										}
									}).show();
						}
					} else {
						showShortToastMessage(result.getResdesc());
					}
				}
			}

			// A failed request is ignored, so the tap shows no result.
			@Override
			public void exception() {
			}

		};
		myAsyncTask.execute();
	}
	/**
	 * 将字段值转为SQL字符串字面量
	 */
	private static String sqlValue(Object value) {
		// String.valueOf turns null into the text "null", which is then quoted like any other
		// value, so it matches the string 'null' and not SQL NULL. Single quotes are doubled, so
		// it's becomes 'it''s'.
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	/**
	 * 根据不同的推送消息类型，给标题部分设置颜色
	 */
	private SpannableString getClickableSpan(TextView tv,final Body body,int pushType) {
		// Colours the title inside the content by skipping a fixed prefix. For pushType 3, the
		// prefix "报名了“" is 4 chars long, so a 5-char title gets the span from 4 to 9. Other
		// pushTypes leave start and end at 0, an empty span. If the content is shorter than end,
		// setSpan throws.
		String content = body.getContent();
		SpannableString spanableInfo = new SpannableString(content);
		int start = 0;
		int end = 0;
		if(pushType==7){
			// The prefix here is 9 chars, so the title starts at index 9.
			start = "我邀请你参与约会“".length();
			end = start + body.getTitle().length();
		}else if(pushType==3){
			start = "报名了“".length();
			end = start + body.getTitle().length();
		}else if(pushType==2){
			// The prefix here is 7 chars, so the title starts at index 7.
			start = "我接受了你在“".length();
			end = start + body.getTitle().length();
		}
		
		// EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either edge of
		// the span.
		spanableInfo.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}
}
