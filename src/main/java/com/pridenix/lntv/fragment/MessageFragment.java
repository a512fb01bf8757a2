/*
 * Shows a message screen made of a header with five notification rows and a paged list of chat
 * messages, all read from the newMsg table through XXDB. loadata queries every row newest first
 * and routes each by pushType: 1, 2, 3, 4 or 9, and 6 go to the five header rows, while 0, 5, 7
 * and 8 go to chatList. loadMore then hands the adapter the first pageNum * pageSize chat entries.
 * A broadcast receiver either reloads at once while the page is current or sets refreshSwitch so
 * onResume reloads later, and it can also clear a header group on request. Six no-*Msg flags
 * shared by these paths feed idNoData, which swaps the list for an empty-state text when every
 * group is empty.
 */
package com.pridenix.lntv.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.message.CommentListActivity;
import com.pridenix.lntv.activity.message.EvaluateListActivity;
import com.pridenix.lntv.activity.message.NewDateListActivity;
import com.pridenix.lntv.activity.message.NewSignActivity;
import com.pridenix.lntv.activity.message.OcListActivity;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.adapter.MsgAdapter;
import com.pridenix.lntv.util.TimeUtil;
import com.pridenix.lntv.widget.andbase.listener.AbOnListViewListener;
import com.pridenix.lntv.widget.andbase.view.pullview.AbPullListView;
import com.pridenix.lntv.widget.keyboard.ExpressionUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pridenix.xmpp.api.BackPressHandler;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.element.Msg;
import com.pridenix.xmpp.utils.Constants;
import com.pridenix.lntv.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息页面
 */
public class MessageFragment extends Fragment implements View.OnClickListener,
		AbOnListViewListener {
	/**
	 * Registered in onActivityCreated; onDestroy unregisters it only when it is non-null.
	 */
	private NewMsgReceiver newmsgReceiver;
	/**
	 * Reused for each list screen launched from onClick.
	 */
	private Intent intent;
	private MsgAdapter mAdapter;
	private AbPullListView mListView;
	private TalkService mXxService;
	/**
	 * Every newMsg row from the latest query, newest first; the all-read action marks each of
	 * these read and persists it.
	 */
	private ArrayList<Msg> msgList;// 通知信息集合
	/**
	 * Only rows with pushType 0, 5, 7 or 8. loadata clears and refills it in place, and loadMore
	 * then passes a prefix sublist to the adapter.
	 */
	private ArrayList<Msg> chatList;
	/**
	 * Static; it is set in onAttach and cleared in onDestroy only while it still equals the
	 * fragment's activity.
	 */
	private static Context context;
	private HashMap<String, String> maps;
	/**
	 * Static handler created again in each onCreate; its handleMessage acts on no what value.
	 */
	public static Handler handler;
	/**
	 * Set only when the bound service implements BackPressHandler. It is told of the resume on
	 * connect and of the pause in onPause, then dropped.
	 */
	private BackPressHandler mBackPressHandler = null;
	private TextView evaluateTime,dateTime,signTime,commentTime,ocTime,allRead;
	/**
	 * Starts true so the first onResume loads. The receiver sets it again when a new message
	 * arrives while the page is not current, and onResume clears it after loading.
	 */
	private boolean refreshSwitch = true;
	/**
	 * Set true in onResume and false in onPause; the receiver uses it to choose between reloading
	 * now and deferring.
	 */
	private boolean isCurrentPage = true;
	private TextView noDataTv;
    private LinearLayout lyEvaluate,lyNewDate,lyComment,lySign,lyOc;
    private ImageView evaluateSign,newDateSign,commentSign,signSign,ocSign;
    /**
     * Message backing each header row: 1 evaluate, 2 newDate, 3 sign, 4 or 9 comment, 6 oc. Null
     * means the group has no row and its layout is hidden.
     */
    private Msg evaluate,newDate,comment,sign,oc;
    /**
     * Title of the latest long-press dialog, chosen by whether the group's message is read.
     */
    private String notice = "";
    /**
     * pageNum grows by one per load-more; the shown chat count is min(chatList size, pageNum *
     * pageSize).
     */
    private int pageNum = 1,pageSize = 10;
    /**
     * Per-group emptiness flags, read together by idNoData. A group's flag is set true when it is
     * cleared or found null, and set false by loadata when a row of that group appears.
     */
    private boolean noCharMsg = false,noEvaluateMsg = false,noNewDateMsg = false,noCommentMsg = false,noSignMsg = false,noOcMsg = false;

    /**
	 * 绑定服务
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mXxService = null;

		}

		// The binder from TalkService yields the service instance; if that instance implements
		// BackPressHandler, it is told the activity resumed.
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mXxService = ((TalkService.XXBinder) service).getService();
			if (mXxService instanceof BackPressHandler) {
				mBackPressHandler = (BackPressHandler) mXxService;
				mBackPressHandler.activityOnResume();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message, null);
				mListView = (AbPullListView) view.findViewById(R.id.msgListView);
				// Only load-more is used here, since pull refresh is switched off on the next
				// line.
				mListView.setAbOnListViewListener(this);//设置上拉,下拉的监听事件
				mListView.setPullRefreshEnable(false);
		        View headView = inflater.inflate(R.layout.message_head,null);
		        mListView.addHeaderView(headView);
		        // The five time labels are looked up on the header view, while the row layouts and
		        // red-dot images are looked up on the root view.
		        ocTime = (TextView)headView.findViewById(R.id.time_oc_tv);
		        evaluateTime = (TextView)headView.findViewById(R.id.time_evaluate_tv);
		        dateTime = (TextView)headView.findViewById(R.id.time_date_tv);
		        signTime = (TextView)headView.findViewById(R.id.time_sign_tv);
		        commentTime = (TextView)headView.findViewById(R.id.time_comment_tv);
		        
		        noDataTv = (TextView)view.findViewById(R.id.have_no_data_tv);
		        allRead = (TextView)view.findViewById(R.id.title_right_text);
		        lyEvaluate = (LinearLayout)view.findViewById(R.id.ly_evaluate);
		        lyNewDate = (LinearLayout)view.findViewById(R.id.ly_new_date);
		        lyComment = (LinearLayout)view.findViewById(R.id.ly_comment);
		        lySign = (LinearLayout)view.findViewById(R.id.ly_sign);
		        lyOc = (LinearLayout)view.findViewById(R.id.ly_oc);
		        //小红点
		        evaluateSign = (ImageView)view.findViewById(R.id.list_img_evaluate);
		        newDateSign = (ImageView)view.findViewById(R.id.list_new_date);
		        commentSign = (ImageView)view.findViewById(R.id.list_msg);
		        signSign = (ImageView)view.findViewById(R.id.list_sign);
		        ocSign = (ImageView)view.findViewById(R.id.list_oc);
		        
		        // The group fields outlive the view, so on a first creation (all null) each row is
		        // hidden and its flag set true. On a later creation each row is shown again, with
		        // its red dot hidden when isReaded is 1.
		        if(evaluate == null){
		        	noEvaluateMsg = true;
		        	lyEvaluate.setVisibility(View.GONE);
		        }else{
		        	lyEvaluate.setVisibility(View.VISIBLE);
		        	if(evaluate.getIsReaded() == 1){
		        		evaluateSign.setVisibility(View.GONE);
		        	}else{
		        		evaluateSign.setVisibility(View.VISIBLE);
		        	}
		        	
		        }
		        if(newDate == null){
		        	noNewDateMsg = true;
		        	lyNewDate.setVisibility(View.GONE);
		        }else{
		        	lyNewDate.setVisibility(View.VISIBLE);
		        	if(newDate.getIsReaded() == 1){
		        		newDateSign.setVisibility(View.GONE);
		        	}else{
		        		newDateSign.setVisibility(View.VISIBLE);
		        	}
		        	
		        }
		        if(comment == null){
		        	noCommentMsg = true;
		        	lyComment.setVisibility(View.GONE);
		        }else{
		        	lyComment.setVisibility(View.VISIBLE);
		        	if(comment.getIsReaded() == 1){
		        		commentSign.setVisibility(View.GONE);
		        	}else{
		        		commentSign.setVisibility(View.VISIBLE);
		        	}
		        	
		        }
		        if(sign == null){
		        	noSignMsg = true;
		        	lySign.setVisibility(View.GONE);
		        }else{
		        	lySign.setVisibility(View.VISIBLE);
		        	if(sign.getIsReaded() == 1){
		        		signSign.setVisibility(View.GONE);
		        	}else{
		        		signSign.setVisibility(View.VISIBLE);
		        	}
		        	
		        }
		        if(oc == null){
		        	noOcMsg = true;
		        	lyOc.setVisibility(View.GONE);
		        }else{
		        	lyOc.setVisibility(View.VISIBLE);
		        	if(oc.getIsReaded() == 1){
		        		ocSign.setVisibility(View.GONE);
		        	}else{
		        		ocSign.setVisibility(View.VISIBLE);
		        	}
		        	
		        }
		        
		return view;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This context is used for the dialogs, the database calls, binding and the intents.
        context = activity;
    }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i("onActivityCreated");
		newmsgReceiver = new NewMsgReceiver();
		IntentFilter filter = new IntentFilter();
		// A new-message broadcast triggers a reload; "no data msg list" carries an int extra
		// "type" that names a group to clear.
		filter.addAction(Constants.NEW_MSG_ACTION);
		filter.addAction("no data msg list");
		getActivity().registerReceiver(newmsgReceiver, filter);
		allRead.setOnClickListener(this);
		lyEvaluate.setOnClickListener(this);
		lyNewDate.setOnClickListener(this);
		lyComment.setOnClickListener(this);
		lySign.setOnClickListener(this);
		lyOc.setOnClickListener(this);

		maps = ExpressionUtil.loadMap(context);
		// The adapter is kept across view recreation; only the list is pointed at it again.
		if(mAdapter == null){
			mAdapter = new MsgAdapter(context, maps);
		}
		mListView.setAdapter(mAdapter);
		// msgList is null only before the first load, so chat starts out flagged as empty.
		if(msgList == null){
			noCharMsg = true;
			msgList = new ArrayList<Msg>();
		}
		if(chatList == null){
			chatList = new ArrayList<Msg>();
		}
		// This decides the empty state from the flags before any load; loadata in the following
		// onResume refreshes the views.
		idNoData();
		setLister();
	}

	/**
	 * Each header row gets a long press that asks for confirmation and then deletes all Msg and
	 * Body rows of its pushType group. It then nulls the cached message, flags the group empty,
	 * rechecks the empty state and hides the row.
	 */
	private void setLister() {
		lyEvaluate.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A read message gets notice_dele_chat_msg as its dialog title; an unread one gets
				// the _no variant.
				if(evaluate.getIsReaded() == 1){
	        		notice = getString(R.string.notice_dele_chat_msg);
	        	}else{
	        		notice = getString(R.string.notice_dele_chat_msg_no);
	        	}
				new SweetAlertDialog(context).setTitleText(notice)
				.showCancelButton(true).
				setCancelText(getString(R.string.btn_cancle))
				.setConfirmText(getString(R.string.btn_sure_text))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				    public void onClick(SweetAlertDialog sweetAlertDialog) {
					// Both tables are cleared with the same pushType condition so no Body rows of
					// the group remain.
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 1");
					XXDB.getInstance().deleteChatMsg(context, Body.class, "pushType = 1");
					evaluate = null;
					noEvaluateMsg = true;
					idNoData();
					lyEvaluate.setVisibility(View.GONE);
					sweetAlertDialog.dismiss();
				}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						
					}
				})
				.show();
				// Returning true consumes the long press, so the row's click handler does not also
				// fire.
				return true;
			}
		});
		lyNewDate.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(newDate.getIsReaded() == 1){
	        		notice = getString(R.string.notice_dele_chat_msg);
	        	}else{
	        		notice = getString(R.string.notice_dele_chat_msg_no);
	        	}
				new SweetAlertDialog(context).setTitleText(notice)
				.showCancelButton(true).
				setCancelText(getString(R.string.btn_cancle))
				.setConfirmText(getString(R.string.btn_sure_text))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				    public void onClick(SweetAlertDialog sweetAlertDialog) {
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 2");
					XXDB.getInstance().deleteChatMsg(context, Body.class, "pushType = 2");
					newDate = null;
					noNewDateMsg = true;
					idNoData();
					lyNewDate.setVisibility(View.GONE);
					sweetAlertDialog.dismiss();
				}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						
					}
				})
				.show();
				return true;
			}
		});
		lyComment.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(comment.getIsReaded() == 1){
	        		notice = getString(R.string.notice_dele_chat_msg);
	        	}else{
	        		notice = getString(R.string.notice_dele_chat_msg_no);
	        	}
				new SweetAlertDialog(context).setTitleText(notice)
				.showCancelButton(true).
				setCancelText(getString(R.string.btn_cancle))
				.setConfirmText(getString(R.string.btn_sure_text))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				    public void onClick(SweetAlertDialog sweetAlertDialog) {
					// The comment group spans pushType 4 and 9, matching the shared case in
					// loadata.
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 4 or pushType = 9");
					XXDB.getInstance().deleteChatMsg(context, Body.class, "pushType = 4 or pushType = 9");
					comment = null;
					noCommentMsg = true;
					idNoData();
					lyComment.setVisibility(View.GONE);
					sweetAlertDialog.dismiss();
				}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						
					}
				})
				.show();
				return true;
			}
		});
		lySign.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(sign.getIsReaded() == 1){
	        		notice = getString(R.string.notice_dele_chat_msg);
	        	}else{
	        		notice = getString(R.string.notice_dele_chat_msg_no);
	        	}
				new SweetAlertDialog(context).setTitleText(notice)
				.showCancelButton(true).
				setCancelText(getString(R.string.btn_cancle))
				.setConfirmText(getString(R.string.btn_sure_text))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				    public void onClick(SweetAlertDialog sweetAlertDialog) {
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 3");
					XXDB.getInstance().deleteChatMsg(context, Body.class, "pushType = 3");
					sign = null;
					noSignMsg = true;
					idNoData();
					lySign.setVisibility(View.GONE);
					sweetAlertDialog.dismiss();
				}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						
					}
				})
				.show();
				return true;
			}
		});
		lyOc.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if(oc.getIsReaded() == 1){
	        		notice = getString(R.string.notice_dele_chat_msg);
	        	}else{
	        		notice = getString(R.string.notice_dele_chat_msg_no);
	        	}
				new SweetAlertDialog(context).setTitleText(notice)
				.showCancelButton(true).
				setCancelText(getString(R.string.btn_cancle))
				.setConfirmText(getString(R.string.btn_sure_text))
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				    public void onClick(SweetAlertDialog sweetAlertDialog) {
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 6");
					XXDB.getInstance().deleteChatMsg(context, Body.class, "pushType = 6");
					oc = null;
					noOcMsg = true;
					idNoData();
					lyOc.setVisibility(View.GONE);
					sweetAlertDialog.dismiss();
				}
				})
				.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.dismiss();
						
					}
				})
				.show();
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// On every click, before the switch, an empty message 4 is sent to SecondMainActivity's
		// static handler if it exists.
		if(SecondMainActivity.handler != null){
			SecondMainActivity.handler.sendEmptyMessage(4);
		}
		switch (v.getId()) {
		case R.id.title_right_text:
			 new SweetAlertDialog(context).setTitleText(getString(R.string.notice_dele_chat_msg_no))
					.showCancelButton(true).setCancelText(getString(R.string.btn_cancle))
					.setConfirmText(getString(R.string.btn_sure_text))
					.setConfirmClickListener(
							new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(
										SweetAlertDialog sweetAlertDialog) {
									ArrayList<Body> bodyList = new ArrayList<Body>();
				                    // This fetches every Body row from the database, not only the
				                    // shown ones; the list created on the previous line is
				                    // replaced.
				                    bodyList = XXDB.getInstance().findAll(context, Body.class);
				                    for (int i = 0; i < bodyList.size(); i++) {
				                    	bodyList.get(i).setIsReaded(1);
				                    	XXDB.getInstance().update(context.getApplicationContext(), bodyList.get(i));
									}
				                    // msgList holds the last loaded rows of all groups, so header
				                    // and chat messages are marked read alike.
				                    for (int i = 0; i < msgList.size(); i++) {
				                    	msgList.get(i).setIsReaded(1);
				                    	XXDB.getInstance().update(context.getApplicationContext(), msgList.get(i));
									}
				                    mAdapter.notifyDataSetChanged();
				                   
				                    // INVISIBLE keeps each dot's space in the layout, unlike the
				                    // GONE used in onCreateView.
				                    evaluateSign.setVisibility(View.INVISIBLE);
				                    newDateSign.setVisibility(View.INVISIBLE);
				                    commentSign.setVisibility(View.INVISIBLE);
				                    signSign.setVisibility(View.INVISIBLE);
				                    ocSign.setVisibility(View.INVISIBLE);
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

			break;
		case R.id.ly_oc:
			// The message is marked read and saved only when it exists; the dot is hidden and the
			// list screen opened either way.
			if(oc != null){
				oc.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), oc);
			}
			ocSign.setVisibility(View.INVISIBLE);
			intent = new Intent(context,OcListActivity.class);
			startActivity(intent);
			break;
		case R.id.ly_evaluate:
			if(evaluate != null){
				evaluate.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), evaluate);
			}
			evaluateSign.setVisibility(View.INVISIBLE);
			intent = new Intent(context,EvaluateListActivity.class);
			startActivity(intent);
			break;

		case R.id.ly_new_date:
			if(newDate != null){
				newDate.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), newDate);
			}
			newDateSign.setVisibility(View.INVISIBLE);
			intent = new Intent(context,NewDateListActivity.class);
			startActivity(intent);
			break;
		case R.id.ly_sign:
			if(sign != null){
				sign.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), sign);
			}
			signSign.setVisibility(View.INVISIBLE);
			intent = new Intent(context,NewSignActivity.class);
			startActivity(intent);
			break;
		case R.id.ly_comment:
			if(comment != null){
				comment.setIsReaded(1);
				XXDB.getInstance().update(context.getApplicationContext(), comment);
			}
			commentSign.setVisibility(View.INVISIBLE);
			intent = new Intent(context,CommentListActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 消息加载
	 */
	private void loadata() {
		// Reloads the whole screen: it queries newMsg, sets the empty state, fills each header row
		// and chatList, then refreshes the paged chat list.
		try {
			
			// The old list is emptied before its reference is replaced by the query result.
			if (msgList != null) {
				msgList.clear();
			}
			// 拼写sql
			String sql = "select * from newMsg order by time desc";
			// 查询表中最近聊天的消息，其中有各种各样的类型
			msgList = XXDB.getInstance().findAllBySql(context,
					Msg.class, sql);
			LogUtil.i("-----------msgList-----------------" + msgList);
			// This first empty-state check looks only at the raw row count; idNoData is not called
			// here.
			if(msgList.size() == 0){
				mListView.setVisibility(View.GONE);
				allRead.setVisibility(View.GONE);
    			noDataTv.setVisibility(View.VISIBLE);
    		} else {
    			mListView.setVisibility(View.VISIBLE);
    			allRead.setVisibility(View.VISIBLE);
    			noDataTv.setVisibility(View.GONE);
    		}
			chatList.clear();
			
			for (Msg m : msgList) {
				
				// For example, a row with pushType 9 fills the comment row and one with 7 joins
				// chatList. Values outside the listed cases are skipped.
				switch (m.getPushType()) {
				case 1:
					lyEvaluate.setVisibility(View.VISIBLE);
					if(m.getIsReaded() == 1){
						evaluateSign.setVisibility(View.INVISIBLE);
					}else{
						evaluateSign.setVisibility(View.VISIBLE);
					}
					evaluateTime.setText(TimeUtil.getTime(m.getTime()));
					noEvaluateMsg = false;
					evaluate = m;
					break;
				case 2:
					lyNewDate.setVisibility(View.VISIBLE);
					if(m.getIsReaded() == 1){
						newDateSign.setVisibility(View.INVISIBLE);
					}else{
						newDateSign.setVisibility(View.VISIBLE);
					}
					dateTime.setText(TimeUtil.getTime(m.getTime()));
					noNewDateMsg = false;
					newDate = m;
					break;
				case 3:
					lySign.setVisibility(View.VISIBLE);
					if(m.getIsReaded() == 1){
						signSign.setVisibility(View.INVISIBLE);
					}else{
						signSign.setVisibility(View.VISIBLE);
					}
					signTime.setText(TimeUtil.getTime(m.getTime()));
					noSignMsg = false;
					sign = m;
					break;
				case 4:
				case 9:
					lyComment.setVisibility(View.VISIBLE);
					if(m.getIsReaded() == 1){
						commentSign.setVisibility(View.INVISIBLE);
					}else{
						commentSign.setVisibility(View.VISIBLE);
					}
					commentTime.setText(TimeUtil.getTime(m.getTime()));
					noCommentMsg = false;
					comment = m;
					break;
				case 6:
					lyOc.setVisibility(View.VISIBLE);
					if(m.getIsReaded() == 1){
						ocSign.setVisibility(View.INVISIBLE);
					}else{
						ocSign.setVisibility(View.VISIBLE);
					}
					ocTime.setText(TimeUtil.getTime(m.getTime()));
					noOcMsg = false;
					oc = m;
					break;
				case 0:
				case 5:
				case 7:
				case 8:
					// This is the only place the chat flag turns false; it turns true only at
					// first setup or on a type-0 broadcast.
					noCharMsg = false;
					chatList.add(m);
					break;

				default:
					break;
				}
			}

			// This runs last so the adapter sees the rebuilt chatList; pageNum is not reset, so
			// earlier load-more pages stay shown.
			loadMore();
		} catch (Exception e) {
			
			// Any failure is only printed, and views already updated keep their new state.
			e.printStackTrace();
		}

	}
	
	private void loadMore() {
		// With pageNum 2, pageSize 10 and 15 chat messages, lenth is min(15, 20) = 15; with
		// pageNum 1 it would be 10.
		int lenth = Math.min(chatList.size(),pageNum * pageSize);
		mAdapter.setMsgList(chatList.subList(0, lenth));
		mAdapter.notifyDataSetChanged();
		// Ends the list's load-more state after the new slice is shown.
		mListView.stopLoadMore();
	}



	@Override
	public void onResume() {
		super.onResume();
		// Binding on each resume pairs with the unbind in onPause; BIND_AUTO_CREATE creates the
		// service if it is not running.
		context.bindService(new Intent(context, TalkService.class),mServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_DEBUG_UNBIND);
		isCurrentPage = true;
		// 页面重新显示时，如有新消息则刷新聊天列表
		if (refreshSwitch) {
			loadata();
			refreshSwitch = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (mBackPressHandler != null) {
				mBackPressHandler.activityOnPause();
				mBackPressHandler = null;
			}
			isCurrentPage = false;
			// unbindService throws IllegalArgumentException when nothing is bound; the catch below
			// swallows it.
			context.unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e("消息界面的receiver========="+newmsgReceiver);
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				

				default:
					break;
				}
			}
			
		};
	}

	/**
	 * 接收服务发送过来的广播
	 */
	public class NewMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 通知更新activity
			if (intent.getAction().equals(Constants.NEW_MSG_ACTION)) {
				LogUtil.i("shuaxin-------");
					// A reload happens only while the page is current; otherwise it waits for the
					// next onResume.
					if (isCurrentPage) {
						loadata();
					} else {
						refreshSwitch = true;
					}
			}else if(intent.getAction().equals("no data msg list")){
				// Type values follow the pushType groups, and 4 also removes pushType 9. Only Msg
				// rows are deleted here, unlike the long-press path, and type 0 just flags chat as
				// empty.
				int type =  intent.getExtras().getInt("type");
				switch (type) {
				case 0:
					noCharMsg = true;
					break;
				case 1:
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 1");
					evaluate = null;
					noEvaluateMsg = true;
					lyEvaluate.setVisibility(View.GONE);
					break;
				case 2:
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 2");
					newDate = null;
					noNewDateMsg = true;
					lyNewDate.setVisibility(View.GONE);
					break;
				case 3:
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 3");
					sign = null;
					noSignMsg = true;
					lySign.setVisibility(View.GONE);
					break;
				case 4:
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 4 or pushType = 9");
					comment = null;
					noCommentMsg = true;
					lyComment.setVisibility(View.GONE);
					break;
				case 6:
					XXDB.getInstance().deleteChatMsg(context, Msg.class, "pushType = 6");
					oc = null;
					noOcMsg = true;
					lyOc.setVisibility(View.GONE);
					break;

				default:
					break;
				}
				// The empty state is rechecked after any type, including unknown ones.
				idNoData();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e("onDestroy   asdfasdfasdagdfgsdfgsdfgsdfgsdf");
		if (newmsgReceiver != null) {
			getActivity().unregisterReceiver(newmsgReceiver);
			// The static context is cleared only if it still refers to this activity, so a context
			// set by another attachment is kept.
			if (context == getActivity()) {
				context = null;
			}
		}

	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Each load-more widens the shown chat slice by pageSize, 10 entries.
		pageNum++;
		loadMore();
	}
	
	public void idNoData(){
		// The list and the all-read button are hidden only when all six groups are flagged empty.
		if(noCharMsg && noEvaluateMsg && noNewDateMsg && noSignMsg && noCommentMsg && noOcMsg){
			mListView.setVisibility(View.GONE);
			allRead.setVisibility(View.GONE);
			noDataTv.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.VISIBLE);
			allRead.setVisibility(View.VISIBLE);
			noDataTv.setVisibility(View.GONE);
		}
	}
}
