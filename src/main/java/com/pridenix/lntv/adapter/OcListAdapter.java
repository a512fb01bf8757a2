/*
 * Shows stored message bodies as rows with a fixed icon, time, content and an unread marker,
 * backed by the list given to setMsgList. Tapping a row marks it read through XXDB and toggles its
 * text between one ellipsized line and full text, with expanded messages kept in a set so rebinds
 * restore the state. A long press asks for confirmation, then deletes the message from the
 * database and the list, broadcasting a notice when none remain. Tapping the icon marks the
 * message read and opens AdministratorActivity.
 */
package com.pridenix.lntv.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.my.AdministratorActivity;
import com.pridenix.lntv.util.TimeUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import java.util.ArrayList;
import java.util.HashSet;

public class OcListAdapter extends BaseAdapter {
	
	//消息列表的消息文本是否展开
	private Boolean flag=true;
	
	/**
	 * Holds the messages currently expanded; membership is decided by Body's equals and hashCode.
	 */
	private HashSet<Body> expandedMsgs = new HashSet<Body>();
	
	private ArrayList<Body> msgList;
	
	private Intent intent;
	
	
	private Context context;
	
	public OcListAdapter (Context context){
		this.context=context;
	}

	/**
	 * Replaces the list reference and refreshes the views at once.
	 */
	public void setMsgList(ArrayList<Body> list){
		this.msgList = list;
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
		
		// A null list counts as empty, so the list view asks for no rows before data is set.
		return (msgList != null && msgList.size() !=0) ? msgList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.oc_msg_list_item, null);
			holder = new ViewHolder();
			
			holder.tvMsgline=(TextView) convertView.findViewById(R.id.tv_connect);
			holder.tvMsgNew = (TextView) convertView.findViewById(R.id.text);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ivHead = (ImageView) convertView.findViewById(R.id.img_photo);
			holder.ivSign = (ImageView) convertView.findViewById(R.id.img_sign);
			
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		holder.ivHead.setBackgroundResource(R.drawable.oc_item_icon);
		
		String time = TimeUtil.getTime(msgList.get(position).getTime());
		holder.tvTime.setText(time);
		holder.tvMsgNew.setText(msgList.get(position).getContent());
		// Expansion is reapplied from the set on every bind, since a recycled view may still carry
		// another message's ellipsize state.
		boolean expanded = expandedMsgs.contains(msgList.get(position));
		holder.tvMsgNew.setEllipsize(expanded ? null : TextUtils.TruncateAt.END);
		holder.tvMsgNew.setSingleLine(!expanded);
		
		 final TextView  tv=holder.tvMsgNew;
		
		// Listeners are replaced on each bind, so the final position they capture is the row being
		// bound now.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Body body = msgList.get(position) ;
				body.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), body);
				notifyDataSetChanged();
				textviewExpend(tv);
				// The resulting ellipsize gives the new state: null means expanded, so the body
				// joins the set, otherwise it leaves. The set must change before the rebind,
				// because rebinding reapplies state from it.
				if (tv.getEllipsize() == null) expandedMsgs.add(body); else expandedMsgs.remove(body);
		notifyDataSetChanged();
			}
		});
		
		//长按删除单个消息
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Body body = msgList.get(position) ;
				body.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), body);
				notifyDataSetChanged();
				// The message is marked read as soon as the long press lands, whether the user
				// then confirms or cancels.
				new SweetAlertDialog(context)
				.setTitleText("确定要删除该消息吗？")
				.showCancelButton(true)
				.setCancelText(
						context.getString(R.string.btn_cancle))
				.setConfirmText(
						context.getString(R.string.btn_sure_text))
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								XXDB db = XXDB.getInstance();
								// Deletes this row's stored message by its id. sqlEscapeString
								// quotes the value.
								db.deleteChatMsg(context, Body.class, " id = "
										+ DatabaseUtils.sqlEscapeString(String.valueOf(msgList.get(position).getId())));
								// The same row is removed from the list in memory.
								msgList.remove(position);
								notifyDataSetChanged();
								// Once the last message is deleted, a broadcast with action "no
								// data msg list" and type 6 is sent for any receiver registered
								// for that action.
								if (msgList.size() == 0) {
									Intent intent = new Intent();
									intent.setAction("no data msg list");
									intent.putExtra("type", 6);
									context.sendBroadcast(intent);
								}
								
								sweetAlertDialog.dismiss();
							}
						}).setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
							}
						}).show();
		
		// Returning true consumes the long press, so the row's click listener does not also fire.
		return true;
			}
		});
		
		holder.ivHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				Body body = msgList.get(position) ;
				body.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), body);
				notifyDataSetChanged();
				intent = new Intent(context,AdministratorActivity .class);
				context.startActivity(intent);
				}
		});
		
		// INVISIBLE rather than GONE keeps the marker's space, so read and unread rows share one
		// layout.
		if(msgList.get(position).getIsReaded() == 1){
			holder.ivSign.setVisibility(View.INVISIBLE);
		}else{
			holder.ivSign.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	/**
	 * 展开或收起消息列表的消息文本
	 * @param holder
	 */
	private void textviewExpend(TextView holder) {
		// The current state is read from the view itself: an ellipsized view is expanded to
		// multi-line with 5 px top and bottom padding, any other is collapsed back to one line
		// with an end ellipsis. The flag field only mirrors the new single-line setting.
		flag = holder.getEllipsize() != null;
		if (flag) {
			flag = false;
			holder.setEllipsize(null);
			holder.setPadding(0, 5, 0, 5);
			holder.setSingleLine(flag);
		} else {
			flag = true;
			holder.setEllipsize(TextUtils.TruncateAt.END);
			holder.setSingleLine(flag);
		}
	}
	
/**
 * Caches a row's views, found once at inflation and kept as the view tag.
 */
class ViewHolder{
	
	private TextView tvMsgline;
	private TextView tvMsg;
	private TextView tvTime;
	private ImageView ivHead;
	private ImageView ivSign;
	private TextView tvMsgNew;
}
	}
