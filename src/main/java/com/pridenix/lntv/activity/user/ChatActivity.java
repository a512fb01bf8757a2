/*
 * A one-to-one chat screen for the friend whose id, name and avatar arrive as intent extras.
 * History is read in pages from the local message table and shown through ChatAdapter in a
 * pull-to-refresh MsgListView. Text, emoji, appointment invitations, gallery or camera pictures,
 * voice recordings and locations are sent through TalkService, which is bound in onResume and
 * unbound in onPause. Each sent message, and each incoming one announced by the NEW_MSG_ACTION
 * broadcast, goes to mHandler as MSG_NEW; the handler appends it to chatList and advances
 * indexStart. The flags mIsFaceShow, isShowMore and isVoice track which input panel is open: the
 * soft keyboard, the emoji grid, the "more" panel or the record button.
 */
package com.pridenix.lntv.activity.user;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.adapter.ChatAdapter;
import com.pridenix.lntv.adapter.MyGridViewAdapter;
import com.pridenix.lntv.beans.InviteAppointItemVo;
import com.pridenix.lntv.beans.InviteAppointVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.FileUtil;
import com.pridenix.lntv.util.FlyUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.SDCardUtil;
import com.pridenix.lntv.util.TextUtil;
import com.pridenix.lntv.util.http.ConnectionUtil;
import com.pridenix.lntv.widget.ActionSheet;
import com.pridenix.lntv.widget.MsgListView;
import com.pridenix.lntv.widget.keyboard.ExpressionUtil;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.utils.Constants;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.xmpp.utils.Transition;
import com.pridenix.xmpp.view.RecordButton;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalHttp;

/**
 * 个人聊天界面
 * 
 */
public class ChatActivity extends AbstractActivity implements
		TextView.OnEditorActionListener, View.OnClickListener, View.OnTouchListener,
		MsgListView.IXListViewListener, RecordButton.OnFinishedRecordListener,
		ActionSheet.ActionSheetListener {
	/**
	 * What-code for mHandler messages that carry one Body to append; every send path and the
	 * receiver post it.
	 */
	private final int MSG_NEW = 1;
	private MsgListView mMsgListView;
	private ChatAdapter chatAdapter;
	private InputMethodManager mInputMethodManager;
	private EditText mChatEditText;
	private ImageView mFaceSwitchBtn;
	private LinearLayout linearlayout_biaoqing;
	private boolean mIsFaceShow = false;
	/**
	 * Count of this friend's messages already held in chatList, used as the SQL offset for the
	 * next history page. Each page and each MSG_NEW raises it, so older pages skip rows already
	 * shown. Example: a first page of 10 plus 2 sent messages gives 12.
	 */
	private int indexStart = 0;
	/**
	 * Rows fetched per history page.
	 */
	private int pageSize = 10;
	private String uid;
	private String nickName;
	private String imagePath;
	/**
	 * Emoji lookup loaded by ExpressionUtil.loadMap in initView and handed to ChatAdapter.
	 * initView runs before initData, so the adapter is built with the filled map.
	 */
	private HashMap<String, String> maps;
	private boolean isSystemMsg = false;
	private ArrayList<Body> chatList;
	private NewMsgReceiver newmsgReceiver;
	private boolean isVoice = false;
	private ImageView ivVoice;
	private RecordButton recordButton;
	/**
	 * Request code for the gallery pick; it differs from TAKE_PICTURE (0), which lets
	 * onActivityResult tell the two results apart.
	 */
	private final int PIC_RESULT = 100;
	private LinearLayout llMore;
	private ImageView ivInvite, ivCamera,ivShoot,ivIocation,ivPhone;
	private boolean isShowMore = false;
	/**
	 * Set in onServiceConnected and cleared on disconnect. While it is null, a send throws inside
	 * the sender's try block and only that sender's failure path runs.
	 */
	private TalkService mXxService;
	protected int upIndex;

	private String where;
	private LinearLayout llFace;
	private boolean isSend = true;
	
	/**
	 * Null until the invite button is first tapped. It then holds an empty list until
	 * mySendAppoint() replaces it with the server result.
	 */
	private ArrayList<InviteAppointItemVo> mySendAppoint;
	/**
	 * Themes shown in the action sheet, at most two. Position i matches mySendAppoint.get(i), so
	 * onOtherButtonClick can pass the same index on.
	 */
	private String[] mySend;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_list);
		setTheme(R.style.ActionSheetStyleIOS7);
		FlyApplication.getGeoLocation();

		// uid is the friend id. It is used in every SQL query, as toUserId on each Body, and in
		// NewMsgReceiver's uid.equals check.
		uid = getIntent().getStringExtra("friendId");
		nickName = getIntent().getStringExtra("friendName");
		imagePath = getIntent().getStringExtra("friendImg");
		where = getIntent().getStringExtra("where");
		LogUtil.i("------chat-----friendId--------------" + uid);
		LogUtil.i("------chat-----friendName--------------" + nickName);
		LogUtil.i("-------chat----friendImg--------------" + imagePath);

		templateTextView.setText(nickName);
		templateRightTextView.setVisibility(View.INVISIBLE);
		titleButRight.setVisibility(View.GONE);
		titleButRight.setClickable(false);
		
		newmsgReceiver = new NewMsgReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.NEW_MSG_ACTION);
		registerReceiver(newmsgReceiver, filter);

		initView();
		initData();
		// queryChatRecond pushes the list to the adapter only on later pages (indexStart != 0), so
		// the first page is attached here.
		chatAdapter.setMsgList(chatList);
		mMsgListView.setAdapter(chatAdapter);
		mMsgListView.setSelection(chatList.size() - 1);
	}
	
	/**
	 * Reuses an existing adapter or list if one is present, then loads the first page into
	 * chatList.
	 */
	private void initData() {
		if (chatAdapter == null) {
			chatAdapter = new ChatAdapter(ChatActivity.this, maps, imagePath);
		}
		if (chatList == null) {
			chatList = new ArrayList<Body>();
		}
		queryChatRecond();

	}

	private void initView() {
		titleButRight.setOnClickListener(this);
		recordButton = (RecordButton) findViewById(R.id.record_button);
		ivVoice = (ImageView) findViewById(R.id.iv_voice);

		ivVoice.setOnClickListener(this);
		tvAdd = (TextView) findViewById(R.id.iv5);
		tvAdd.setOnClickListener(this);
		llMore = (LinearLayout) findViewById(R.id.ll_more);
		ivInvite = (ImageView) findViewById(R.id.iv_invite);
		ivInvite.setOnClickListener(this);
		ivCamera = (ImageView) findViewById(R.id.iv_camera);
		ivCamera.setOnClickListener(this);
		ivShoot = (ImageView) findViewById(R.id.iv_shoot);
		ivShoot.setOnClickListener(this);
		
		ivIocation = (ImageView) findViewById(R.id.iv_location);
		ivIocation.setOnClickListener(this);
		ivPhone = (ImageView) findViewById(R.id.iv_phone);
		ivPhone.setOnClickListener(this);
		llFace = (LinearLayout) findViewById(R.id.ll_face);

		// The finish listener is attached only when the SD card directory exists; otherwise
		// recordings never reach onFinishedRecord.
		if (SDCardUtil.existFileDir()) {
			recordButton.setSavePath(SDCardUtil.RECORD_ROOT_PATH);
			recordButton.setOnFinishedRecordListener(this);
		}

		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Captured once here; the back-key handler reads softInputMode from this object.
		mWindowNanagerParams = getWindow().getAttributes();

		mMsgListView = (MsgListView) findViewById(R.id.msg_listView);
		mMsgListView.setOnTouchListener(this);
		// Loading at the bottom is off; only the pull-refresh at the top (onRefresh) loads older
		// history.
		mMsgListView.setPullLoadEnable(false);
		mMsgListView.setXListViewListener(this);

		mFaceSwitchBtn = (ImageView) findViewById(R.id.iv4);
		mChatEditText = (EditText) findViewById(R.id.edit);

		mChatEditText.setOnTouchListener(this);
		// This anonymous listener, not the activity's own onEditorAction, is the one set on the
		// input. On editor action 4 it shows a toast for blank text and otherwise sends plain text
		// (pushType 0). Returning false lets the default handling continue.
		mChatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == 4) {
					if (TextUtil.stringIsNull(mChatEditText.getText()
							.toString())) {
						showShortToastMessage("不能发送空白内容");
					} else {
						sendMessageIfNotNull(mChatEditText.getText().toString(), 0, 0);
					}
				}
				return false;
			}
		});

		// When Back is consumed, the activity stays open; when it is not consumed, normal Back
		// handling proceeds.
		mChatEditText.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Back is consumed while the soft input is set visible or the face panel is
					// open. An open face panel is closed; either way mIsFaceShow is cleared and the
					// screen stays.
					if (mWindowNanagerParams.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
						mIsFaceShow = false;
						flag = true;
					} else if (mIsFaceShow) {
						llFace.setVisibility(View.GONE);
						mFaceSwitchBtn
								.setImageResource(R.drawable.qzone_edit_face_drawable);
						mIsFaceShow = false;
						flag = true;
					}
				}
				return flag;
			}
		});

		mChatEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Swaps the tvAdd background between the send and "more" icons according to
				// whether the trimmed text is empty. The iv5 branch in onClick chooses between
				// sending and opening the panel by its own check through TextUtil.stringIsNotNull.
				if (! s.toString().trim().isEmpty() && s.toString().trim().length() > 0) {
					tvAdd.setText("");
					tvAdd.setBackgroundResource(R.drawable.title_btn_send);
				} else {
					tvAdd.setText("");
					tvAdd.setBackgroundResource(R.drawable.floor_icon_more_bottom);
				}
			}
		});

		mFaceSwitchBtn.setOnClickListener(this);
		// This looks up the same R.id.ll_face as llFace, so both fields point to the emoji panel
		// that the grid is added to.
		linearlayout_biaoqing = (LinearLayout) findViewById(R.id.ll_face);
		mChatEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (linearlayout_biaoqing.getVisibility() == View.VISIBLE) {
					linearlayout_biaoqing.setVisibility(View.GONE);
				}
			}
		});
		maps = ExpressionUtil.loadMap(ChatActivity.this);// 表情对应查询集合
		// This must run after linearlayout_biaoqing is set, because the emoji grid is added to it.
		createExpressionDialog();
		
		templateButtonLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		final View decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Treats a visible frame below 80% of the decor height as an open keyboard.
				// Example: a decor of 1920 with a visible frame of 1100 gives 0.57, so the list
				// scrolls to its last row.
				Rect r = new Rect();
				decorView.getWindowVisibleDisplayFrame(r);
				int displayHight = r.bottom - r.top;
				int hight = decorView.getHeight();
				// 软键盘弹出时滚动到底部
				if ((double) displayHight / hight < 0.8) {
					mMsgListView.setSelection(mMsgListView.getCount() - 1);
				}
			}
		});
	}


	/**
	 * The cast requires the binder to be TalkService.XXBinder; the service reference it yields is
	 * what every send uses.
	 */
	ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			mXxService = ((TalkService.XXBinder)service).getService();
		}

		public void onServiceDisconnected(ComponentName name) {
			mXxService = null;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Binding in onResume and unbinding in onPause keep the service bound only while the
		// screen is in front. Sends made before the connection callback arrives find mXxService
		// null.
		bindService(new Intent(ChatActivity.this, TalkService.class),
				mServiceConnection, BIND_AUTO_CREATE | BIND_DEBUG_UNBIND);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// unbindService throws IllegalArgumentException for a connection that is not bound; it
			// is ignored here.
			unbindService(mServiceConnection);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so that the value stays inside a quoted SQL literal. Example:
		// o'k becomes o''k.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 查询聊天记录
	 * */
	private void queryChatRecond() {
		// The inner query takes the newest rows by id, skipping indexStart of them and taking
		// pageSize; the outer query reorders them by time ascending. The page is then prepended.
		// Example: with indexStart 10 and 10 rows returned, the list grows to 20 and
		// setSelection(20-10) keeps the previous top message in view. A short page (4 rows) gives
		// setSelection(14-10), which is again the old top row. Once fewer than pageSize rows come
		// back, history is exhausted and later refreshes add nothing.
		try {
			ArrayList<Body> tempList;
			String sql = "select * from (select * from message where uid ='"
					+ escapeSql(uid)
					+ "'"
					+ " and ( pushType = 0  or pushType = 2 or pushType = 3"
					+ " or pushType = 5 or pushType = 7 or pushType = 8 ) "
					+ "order by id desc"
					+ " limit " + indexStart + "," + pageSize
					+ ") a order by time";
			tempList = XXDB.getInstance().findAllBySql(getApplicationContext(),
					Body.class, sql);
			chatList.addAll(0, tempList);
			if (indexStart != 0) {
				chatAdapter.setMsgList(chatList);
				chatAdapter.notifyDataSetChanged();
				mMsgListView.setSelection(chatList.size() - indexStart);
			}
			indexStart += tempList.size();
		} catch (Exception e) {
			// On a failed query the list is left as it is and indexStart keeps its value.
			e.printStackTrace();
		}
	}

	/**
	 * 输入框发送（包括 表情、文字、邀约的输入框发送）
	 * */
	private void sendMessageIfNotNull(String content,int pushType,int index) {
		// Content made only of spaces (empty once spaces are removed) triggers the toast and
		// closes the panels; empty content does nothing. Otherwise a type-1 Body is built, and for
		// pushType 7 it also gets the chosen appointment's theme and id.
		String body1 = content.replace(" ", "");
		if (!TextUtils.isEmpty(content) && ("").equals(body1)) {
			showShortToastMessage("不能发送空白内容");
			llMore.setVisibility(View.GONE);
			isShowMore = false;
			mIsFaceShow = false;
		} else if (!TextUtils.isEmpty(content)) {
			Body body = new Body();
			try {
				body.setContent(content);
				body.setNickName(FlyApplication.USER_NAME);
				body.setImagePath(FlyApplication.USER_URL);
				body.setType(1);
				body.setPushType(pushType);
				switch (pushType) {
				case 7:// 约会邀请
					// index comes from the action-sheet position, which matches the first entries
					// of mySendAppoint.
					body.setTitle(mySendAppoint.get(index).getTheme());
					body.setAppointmentId(mySendAppoint.get(index).getAppointId());
					break;
				default:
					break;
				}
				body.setFromUserId(SharedPreferenceUtil.getString(ChatActivity.this, Constants.XMPP_USER_ID));
				body.setToUserId(uid);
				// The message is appended to the list only if sendMessage returns without
				// throwing; a failure shows the network toast instead.
				mXxService.sendMessage(body, true, imagePath, nickName);
				Message me = mHandler.obtainMessage();
				me.what = MSG_NEW;
				me.obj = body;
				me.sendToTarget();
				// Clearing the text also fires afterTextChanged, which switches tvAdd back to the
				// "more" icon.
				mChatEditText.setText("");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i("发送失败");
				Toast.makeText(ChatActivity.this, "发送失败,请检查网络连接", Toast.LENGTH_SHORT).show();
			}
			llMore.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_but_right:// 进入个人主页
			Intent intent1 = new Intent(this, UsersHomeActivity.class);
			intent1.putExtra("friendId", uid);
			intent1.putExtra("where", "");
			FlyUtil.intentForwardNetWork(ChatActivity.this, intent1);
			break;
		case R.id.iv4:// 表情按钮
			// Opening the emoji panel hides the keyboard and blocks the UI thread for 80 ms before
			// showing the grid. It also closes the "more" panel and shows the text box in place of
			// the record button. Tapping again reverses this and asks for the keyboard.
			mChatEditText.setFocusableInTouchMode(true);
			mChatEditText.requestFocus();
			if (!mIsFaceShow) {
				mInputMethodManager.hideSoftInputFromWindow(
						mChatEditText.getWindowToken(), 0);
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				llFace.setVisibility(View.VISIBLE);
				llMore.setVisibility(View.GONE);
				ivVoice.setImageResource(R.drawable.floor_icon_voice_bottom);
				mFaceSwitchBtn
						.setImageResource(R.drawable.icon_the_keyboard);
				recordButton.setVisibility(View.GONE);
				mChatEditText.setVisibility(View.VISIBLE);
				mIsFaceShow = true;
				isShowMore = false;
			} else {
				llFace.setVisibility(View.GONE);
				mInputMethodManager.showSoftInput(mChatEditText, 0);
				mFaceSwitchBtn
						.setImageResource(R.drawable.qzone_edit_face_drawable);
				mIsFaceShow = false;
			}
			break;
		// With empty text, the flags are reset first, so the following check always opens the
		// "more" panel and hides the keyboard. With text, the message is sent as pushType 0 and
		// both panels close.
		case R.id.iv5:// 发送按钮
			if (!TextUtil.stringIsNotNull(mChatEditText.getText().toString())) {

				llMore.setVisibility(View.GONE);
				llFace.setVisibility(View.GONE);
				isShowMore = false;
				mIsFaceShow = false;
				if (!isShowMore) {
					llMore.setVisibility(View.VISIBLE);
					llFace.setVisibility(View.GONE);
					mInputMethodManager.hideSoftInputFromWindow(
							mChatEditText.getWindowToken(), 0);
					isShowMore = true;
					mIsFaceShow = false;
				} else {
					mInputMethodManager.showSoftInput(mChatEditText, 0);
					llMore.setVisibility(View.GONE);
					isShowMore = false;
				}
			} else {
				sendMessageIfNotNull(mChatEditText.getText().toString(),0,0);
				llMore.setVisibility(View.GONE);
				llFace.setVisibility(View.GONE);
				mFaceSwitchBtn
						.setImageResource(R.drawable.qzone_edit_face_drawable);
				isShowMore = false;
				mIsFaceShow = false;
			}
			break;
		// Toggles between voice mode (record button shown, keyboard and panels hidden) and text
		// mode (edit box shown, keyboard requested).
		case R.id.iv_voice: // 点击左下角语音按钮
			if (isVoice == false) {
				mInputMethodManager.hideSoftInputFromWindow(
						mChatEditText.getWindowToken(), 0);
				mChatEditText.setVisibility(View.GONE);
				llFace.setVisibility(View.GONE);
				llMore.setVisibility(View.GONE);
				recordButton.setVisibility(View.VISIBLE);
				mFaceSwitchBtn
						.setImageResource(R.drawable.qzone_edit_face_drawable);
				ivVoice.setImageResource(R.drawable.icon_the_keyboard);
				isVoice = true;
			} else if (isVoice == true) {
				mChatEditText.setVisibility(View.VISIBLE);
				recordButton.setVisibility(View.GONE);
				llFace.setVisibility(View.GONE);
				llMore.setVisibility(View.GONE);
				mInputMethodManager.showSoftInput(mChatEditText, 0);
				ivVoice.setImageResource(R.drawable.floor_icon_voice_bottom);
				isVoice = false;
			}
			break;
		// The first tap creates an empty cache and starts the request, which shows the sheet when
		// it finishes. Later taps reuse the cache and list at most its first two themes. An empty
		// cache, including while the request is still running, gives the toast.
		case R.id.iv_invite:// 发送约会邀请
			llMore.setVisibility(View.GONE);
			if (mySendAppoint == null) {// 判断如果没有存放数据进行网络请求
				mySendAppoint = new ArrayList<InviteAppointItemVo>();
				mySendAppoint();
			}else{
				if (mySendAppoint.size()>1) {
					mySend = new String[2];
					for (int i = 0; i < 2; i++) {
						mySend[i]=mySendAppoint.get(i).getTheme();
					}
					showActionSheet(mySend);
				} else if(mySendAppoint.size()==1){
					mySend = new String[1];
					mySend[0]=mySendAppoint.get(0).getTheme();
					showActionSheet(mySend);
				}else{
					showShortToastMessage("您暂时还没有报名中的约会");
				}
			}
			break;
		case R.id.iv_camera:// 发送相册图片
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PIC_RESULT);
			llMore.setVisibility(View.GONE);
			break;
		case R.id.iv_shoot:// 发送照相图片msg
			takePhoto();
			llMore.setVisibility(View.GONE);
			break;
			
		case R.id.iv_location: //发送地址位置
			// Sent only when both coordinates are nonzero, as "longitude,latitude". Example: 116.4
			// and 39.9 give "116.4,39.9".
			if (0.0!=FlyApplication.LATITUDE&&0.0!=FlyApplication.LONGITUDE) {
				sendLocation(FlyApplication.LONGITUDE+","+FlyApplication.LATITUDE);
			}else{
				showShortToastMessage("没有获取到您当前的位置");
			}
			llMore.setVisibility(View.GONE);
			break;
			
		case R.id.iv_phone: //将电话号码填入输入框
			// Only fills the input with the phone line, puts the caret at the end and shows the
			// keyboard; the user still sends it.
			mChatEditText.setText("我的电话是:"+FlyApplication.USER_PHONE);
			Editable b = mChatEditText.getText();
			mChatEditText.setSelection(b.length());
			mChatEditText.setFocusable(true);
			mChatEditText.setFocusableInTouchMode(true);
			mChatEditText.requestFocus();
			InputMethodManager inputManager =
		            (InputMethodManager)mChatEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        	inputManager.showSoftInput(mChatEditText, 0);
			llMore.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** 相机照相返回 */
	private final static int TAKE_PICTURE = 0;
	/**
	 * Set by takePhoto to the MediaStore row the camera writes into; read in onActivityResult.
	 */
	private Uri photoUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The camera's picture is sent only on RESULT_OK; a gallery pick is sent whenever data is
		// present.
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK && photoUri != null && !photoUri.equals("")) {
				sendPic(uriToFile(photoUri));
				LogUtil.i(photoUri.toString());
			}
			break;
		case PIC_RESULT:
			if (data != null && !data.equals("")) {
				Uri uri = data.getData();
				LogUtil.i(uri.toString());
				// Turns the picked content Uri into a file path before building the File for
				// sendPic.
				String filePath = FileUtil.getRealFilePath(this, uri);
				sendPic(new File(filePath));
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hides the keyboard only if the window's soft-input mode is not already hidden and some view
	 * has focus; HIDE_NOT_ALWAYS lets an explicitly shown keyboard stay.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Builds a type-2 Body whose content is the "[图片]" placeholder; the image itself travels as
	 * Base64 in file, together with its path. setSource(2) is set only after sendMessage returns,
	 * and the same object is then posted to the list. On failure it only logs; no toast is shown.
	 */
	private void sendPic(File file) {
		try {
			Body body = new Body();
			body.setType(2);
			body.setNickName(FlyApplication.USER_NAME);
			body.setImagePath(FlyApplication.USER_URL);
			body.setFromUserId(SharedPreferenceUtil.getString(this, Constants.XMPP_USER_ID));
			body.setToUserId(uid);
			body.setPushType(0);
			body.setContent("[图片]");
			body.setFile(Transition.imgToBase64(file.getAbsolutePath()));
			body.setFilePath(file.getAbsolutePath());
			mXxService.sendMessage(body, true, imagePath, nickName);
			body.setSource(2);
			Message me = mHandler.obtainMessage();
			me.what = MSG_NEW;
			me.obj = body;
			me.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("发送失败");
		}
	}

	/**
	 * Reads the MediaStore DATA column for the Uri and uses the path from its first row.
	 * managedQuery ties the cursor to the activity's lifecycle.
	 */
	private File uriToFile(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		return new File(img_path);
	}

	/**
	 * 历史消息
	 */
	@Override
	public void onRefresh() {
		LogUtil.i("onRefresh");
		mMsgListView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				queryChatRecond();
				mMsgListView.stopRefresh();
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		LogUtil.i("onLoadMore");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.edit:
			mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			mChatEditText.requestFocus();
			mChatEditText.setFocusable(true);
			mInputMethodManager.showSoftInput(mChatEditText, 0);
			llMore.setVisibility(View.GONE);
			llFace.setVisibility(View.GONE);
			mIsFaceShow = false;
			isShowMore = false;
			break;
		case R.id.msg_listView:
			llFace.setVisibility(View.GONE);
			llMore.setVisibility(View.GONE);
			mInputMethodManager.hideSoftInputFromWindow(
					mChatEditText.getWindowToken(), 0);
			mIsFaceShow = false;
			isShowMore = false;
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 4) {
			if (TextUtil.stringIsNotNull(mChatEditText.getText().toString())) {
				sendMessageIfNotNull(mChatEditText.getText().toString(),0,0);
			}
		}
		return false;
	}

	@Override
	public void onFinishedRecord(String audioPath, int time) {
		LogUtil.i("RECORD finished!!!!!!!!!! save to " + audioPath + "  time="
				+ time);
		try {
			Body body = new Body();
			body.setType(3);
			body.setNickName(FlyApplication.USER_NAME);
			body.setImagePath(FlyApplication.USER_URL);
			body.setFromUserId(SharedPreferenceUtil.getString(this, Constants.XMPP_USER_ID));
			body.setToUserId(uid);

			body.setContent("[语音]");
			body.setPushType(0);
			// The duration is stored as a decimal string; for example 5 becomes "5".
			body.setFileSize(time+"");
			String encodedAudio = Transition.encodeBase64File(audioPath);
			body.setFile(encodedAudio);
			body.setFilePath(audioPath);
			mXxService.sendMessage(body, true, imagePath, nickName);
			LogUtil.i("发送成功");
			Message me = mHandler.obtainMessage();
			me.what = MSG_NEW;
			me.obj = body;
			me.sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.i("发送失败");
		}
	}

	private WindowManager.LayoutParams mWindowNanagerParams;
	/**
	 * Shared by createGridView and the grid's click listener, which appends
	 * getItem(position).getName() to the input.
	 */
	private MyGridViewAdapter simpleAdapter;

	/**
	 * 创建表情
	 */
	private void createExpressionDialog() {
		GridView gridView = createGridView();
		linearlayout_biaoqing.addView(gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				hideKeyboard();
				String text = mChatEditText.getText().toString();
				// An emoji is appended only while the text is shorter than 137 characters.
				// Example: at 136 it is added, at 137 a toast is shown. The appended name can take
				// the text past 137.
				if(text.length()<137){
				text += simpleAdapter
						.getItem(arg2).getName();
				mChatEditText.setText(text);
				mChatEditText.setSelection(text.length());
				}else{
					Toast.makeText(ChatActivity.this,"已超过字数限制", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@SuppressLint("NewApi")
	private GridView createGridView() {
		final GridView view = new GridView(this);
		simpleAdapter = new MyGridViewAdapter(this, ExpressionUtil.parseXML);
		view.setAdapter(simpleAdapter);
		view.setNumColumns(6);
		view.setBackgroundColor(Color.rgb(214, 211, 214));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);// 居中
		return view;
	}

	/**
	 * 调用相机拍照
	 */
	private void takePhoto() {
		// Inserts an empty MediaStore image row to obtain a Uri for the camera to write into;
		// onActivityResult reads that Uri back as TAKE_PICTURE.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			ContentValues values = new ContentValues();
			photoUri = ChatActivity.this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate and releases the adapter's MediaPlayer,
		// if it has one, for voice playback.
		super.onDestroy();
		// 取消新消息广播监听
		unregisterReceiver(newmsgReceiver);
		newmsgReceiver = null;
		if (chatAdapter != null && chatAdapter.getMediaPlayer() != null) {
			chatAdapter.getMediaPlayer().release();
		}
	}

	/**
	 * Handles only broadcasts whose fromUid equals this chat's uid. It ignores any message payload
	 * in the intent and re-reads the newest stored row by id for uid, then posts it as MSG_NEW.
	 */
	public class NewMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Constants.NEW_MSG_ACTION)
					&& uid.equals(intent.getStringExtra("fromUid"))) {
				String sql = "select * from message where uid = '" + escapeSql(uid)
						+ "' order by id desc limit 1";
				ArrayList<Body> temp = XXDB.getInstance().findAllBySql(
						getApplicationContext(), Body.class, sql);
				if (temp != null && temp.size() > 0) {
					Message m = mHandler.obtainMessage();
					m.what = MSG_NEW;
					m.obj = temp.get(0);
					m.sendToTarget();
				}
			}
		}
	}

	/**
	 * Appends the Body, refreshes the adapter, and scrolls to the bottom only when the last
	 * visible position equals chatList.size() - 1 after the add. indexStart++ keeps the SQL offset
	 * in step. Example: with indexStart at 10, one sent message makes it 11, so the next page
	 * skips that row.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case MSG_NEW:
				chatList.add((Body) m.obj);
				chatAdapter.setMsgList(chatList);
				chatAdapter.notifyDataSetChanged();
				if (mMsgListView.getLastVisiblePosition() == (chatList.size() - 1)) {
					// scroll to bottom
					mMsgListView.setSelection(chatList.size() - 1);
				}
				// Drops the message's reference to the Body once it has been added.
				m.obj = null;
				indexStart++;
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The iv5 button: it sends when there is text and opens the "more" panel otherwise; its
	 * background is swapped by the TextWatcher.
	 */
	private TextView tvAdd;
	private final String BLANK_ES = "";

	//我的约会数据请求
	public void mySendAppoint() {
		MyAsyncTask<Void, Void, InviteAppointVo>	myAsyncTask = new MyAsyncTask<Void, Void, InviteAppointVo>(this, "loading...", true, true) {

			@Override
			public InviteAppointVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getInviteAppointVo();
			}

			@Override
			public void exception() {
			
			}

			@Override
			public void after(InviteAppointVo result) {
				if (result != null) {
					if ("0000".equals(result.getRescode())) {
						mySendAppoint = result.getResult();
						if (mySendAppoint.size()>1) {
							mySend = new String[2];
							for (int i = 0; i < 2; i++) {
								mySend[i]=mySendAppoint.get(i).getTheme();
							}
							showActionSheet(mySend);
						} else if(mySendAppoint.size()==1){
							mySend = new String[1];
							mySend[0]=mySendAppoint.get(0).getTheme();
							showActionSheet(mySend);
						}else{
							showShortToastMessage("您暂时还没有报名中的约会！");
						}
					}else{
						showShortToastMessage(result.getResdesc());
					}
						}
					
				}
		};
		myAsyncTask.execute();
	}
	
	/**
	 * 显示邀约的sheetMenu
	 * 
	 * @param type
	 */
	public void showActionSheet(String[] type) {

		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles(type)
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

		
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		sendMessageIfNotNull("我邀请你参与约会“"+mySend[index]+"”", 7, index);
		
	}
	

	
	/**
	 * Builds a type-4 Body with the "[位置]" placeholder and the "longitude,latitude" string as its
	 * title. The keyboard is hidden whether or not the send succeeds.
	 */
	private void sendLocation(String location) {
        if (!TextUtils.isEmpty(location)) {
            Body body = new Body();
            try {
            	body.setContent("[位置]");
            	body.setTitle(location);
				body.setNickName(FlyApplication.USER_NAME);
				body.setImagePath(FlyApplication.USER_URL);
				body.setType(4);
				body.setPushType(0);
				body.setFromUserId(SharedPreferenceUtil.getString(ChatActivity.this, Constants.XMPP_USER_ID));
				body.setToUserId(uid);
                mXxService.sendMessage(body,true,imagePath,nickName);
				Message me = mHandler.obtainMessage();
				me.what = MSG_NEW;
				me.obj = body;
				me.sendToTarget();
				mChatEditText.setText("");

			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.i("发送失败");
			}
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow( mChatEditText.getWindowToken(), 0 );
        }


    }

	// 拼接静态地图地址（结果未被使用）
	private void position(int latitude,int longitude) {
        
        String url = new StringBuilder(String.valueOf(ConnectionUtil.POSITION_URL))
                .append("location=").append(latitude).append(",").append(longitude)
                .append("&zoom=10&size=750*300&markers=mid,,A:'+116.481485,39.990464&key=+")
                .toString();
        String picPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f= new File(picPath);
        Uri.fromFile(f);
        if (f.exists()) {
			f.delete();
		}
       
        FinalHttp http = new FinalHttp();
	}
	
}
