/*
 * Keeps an XMPP login alive for the app through SmackImpl, and turns incoming chat packets into
 * stored chat rows and app broadcasts. Worker threads started by login and register do the
 * blocking network calls. They post CONNECTING, success and failure back to mMainHandler, so
 * mConnectedState and the status callback are only touched on the thread that owns that Handler.
 * connectionFailed schedules a reconnect through AlarmManager with a doubling delay, and
 * ReconnectAlarmReceiver, onNetChange and onStartCommand all call login again using the stored
 * credentials. monitorStatus shows an ongoing foreground notification while the app is in the
 * background and logged in. onCreate registers the receivers and listener that onDestroy later
 * removes.
 */
package com.pridenix.xmpp.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pridenix.xmpp.R;
import com.pridenix.xmpp.api.BackPressHandler;
import com.pridenix.xmpp.api.EventHandler;
import com.pridenix.xmpp.api.IConnectionStatusCallback;
import com.pridenix.xmpp.api.NewMessageListener;
import com.pridenix.xmpp.core.SmackImpl;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.element.Msg;
import com.pridenix.xmpp.receiver.XXBroadcastReceiver;
import com.pridenix.xmpp.utils.Constants;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.NetUtil;
import com.pridenix.xmpp.utils.SDCardUtil;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.xmpp.utils.Transition;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;

/**
 * 后台服务
 *
 */
@SuppressLint("NewApi")
public abstract class XXService extends BaseService implements EventHandler, PacketListener, ReceiptReceivedListener, BackPressHandler, NewMessageListener {

	/**
	 * In seconds. Each scheduled retry doubles it, capped at RECONNECT_MAXIMUM (600 s): 5, 10, 20,
	 * 40, 80, 160, 320, then 640 is clamped to 600 and stays there.
	 */
	private static final int RECONNECT_AFTER = 5;// 重连的时间  秒
	private static final int RECONNECT_MAXIMUM = 10 * 60;//最长重连时间
	
	/**
	 * Id given to startForeground; every updateServiceNotification call reuses it, so it replaces
	 * the same ongoing notification instead of adding another.
	 */
	protected static int SERVICE_NOTIFICATION = 1;	
	/**
	 *连接的网络错误
	 */
	public static final String NETWORK_ERROR = "network error";

	/**
	 * 注销
	 */
	public static final String LOGOUT = "logout";
	/**
	 * 登录失败
	 */
	public static final String LOGIN_FAILED = "login failed";
	/**
	 * 连接错误
	 */
	public static final String PONG_TIMEOUT = "pong timeout";
	/**
	 * 未同意的断开连接
	 */
	public static final String DISCONNECTED_WITHOUT_WARNING = "disconnected without warning";
	/**
	 * 断开连接
	 */
	public static final int DISCONNECTED = -1;
	/**
	 * 连接中
	 */
	public static final int CONNECTING = 1;
	/**
	 * 连接上
	 */
	public static final int CONNECTED = 0;

	/**
	 * 连接中的线程
	 */
	private Thread mConnectingThread;
	/**
	 * 注册中的线程
	 */
	private Thread mRegisterThread;
	
	/**
	 * 设置不同的状态的监听回调
	 */
	private IConnectionStatusCallback mConnectionStatusCallback;
	/**
	 * 服务后台管理
	 */
	private ActivityManager mActivityManager;
	
	private Notification mNotification;
	private NotificationManager mNotificationManager;

	/**
	 * Created lazily by the login or register worker thread and set to null by logout;
	 * getXMPPConnection, changePassword and the privacy-list methods dereference it directly, so
	 * they must only run after login or register has created it.
	 */
	private SmackImpl mSmackable;
	/**
	 * Built during field initialisation, so it posts to the thread that constructs the service;
	 * all state changes from worker threads are funnelled through it.
	 */
	private Handler mMainHandler = new Handler();
	/**
	 * ReconnectAlarmReceiver only logs in again while this is DISCONNECTED.
	 */
	private int mConnectedState = DISCONNECTED;

	// 重连的秒数
	private int mReconnectTimeout = RECONNECT_AFTER;

	private String mPackageName;
	// 报警的广播
	private Intent mAlarmIntent = new Intent(Constants.RECONNECT_ALARM);
	/**
	 * The same PendingIntent is used for both set and cancel, so a new alarm replaces a pending
	 * one and a cancel removes it.
	 */
	private PendingIntent mPAlarmIntent;

	private BroadcastReceiver mAlarmReceiver = new ReconnectAlarmReceiver();
	private LogoutReceiver mLogoutReceiver = new LogoutReceiver();
	/**
	 * Single slot: registering a new callback replaces the previous one.
	 */
	public void registerConnectionStatusCallback(IConnectionStatusCallback callBack) {
		this.mConnectionStatusCallback = callBack;
	}

	public void unRegisterConnectionStatusCallback() {
		this.mConnectionStatusCallback = null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Registers this service as a listener in XXBroadcastReceiver; onDestroy removes it again.
		XXBroadcastReceiver.mListeners.add(this);
		mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		mPackageName = getPackageName();
		
		// Request code 0 with FLAG_UPDATE_CURRENT, so every call resolves to one reusable
		// broadcast PendingIntent.
		mPAlarmIntent = PendingIntent.getBroadcast(this, 0, mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The alarm fires a RECONNECT_ALARM broadcast, and this receiver turns it into a login
		// attempt.
		registerReceiver(mAlarmReceiver, new IntentFilter(Constants.RECONNECT_ALARM));
		// 注册注销的广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Constants.LOGOUT_ACTION);//注销登录的广播
		registerReceiver(mLogoutReceiver,intentFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("xxService start");
		//只有开机或登录的Action才去登录
		if(null!=intent &&null!=intent.getAction() &&(TextUtils.equals(intent.getAction(), Constants.BOOT_COMPLETED_ACTION) || TextUtils.equals(intent.getAction(), Constants.LOGIN_ACTION))){
			// The account is the stored user id with Constants.PROJECTNAME prepended, the same
			// prefix sendMessage puts before a recipient's id in its JID.
			String account = Constants.PROJECTNAME + SharedPreferenceUtil.getString(this,Constants.XMPP_USER_ID);
			String password = SharedPreferenceUtil.getString(this,Constants.XMPP_PASSWORD);
			if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
				login(account, password);
			}
		}
		
		// Removing first collapses repeated start commands into a single check one second later.
		mMainHandler.removeCallbacks(monitorStatus);
		mMainHandler.postDelayed(monitorStatus, 1000);
		// With START_STICKY the system may restart the service with a null intent; the action
		// check above then skips login.
		return START_STICKY;
	}
	
	/**
	 * 检查是否程序坐在最前端
	 * @return true  在前端  false 在后台
	 */
	private boolean isAppOnForeground(){
		// Only the top task is requested; the app counts as foreground when that task's top
		// activity belongs to this package.
		List<ActivityManager.RunningTaskInfo> mRunningTaskInfos = mActivityManager.getRunningTasks(1);
		if (mRunningTaskInfos.size() > 0
				&& TextUtils.equals(getPackageName(), mRunningTaskInfos.get(0).topActivity.getPackageName())) {
			LogUtil.i("app is top");
			return true;
		}
		LogUtil.i("app not is top");
		return false;
	}
	
	/**
	 * 状态监听: 在后台时显示通知, 在前台时取消前台服务
	 */
	Runnable monitorStatus = new Runnable() {
		
		@Override
		public void run() {
			try {
				LogUtil.i("monitorStatus is running... " + mPackageName);
				// Drops any other queued run. An immediate post from activityOnResume therefore
				// cancels the delayed one queued by activityOnPause.
				mMainHandler.removeCallbacks(monitorStatus);
				if(!isAppOnForeground()){//如果前台没有运行, 就显示通知
					LogUtil.i("app run in background...");
					// In the background but not authenticated, nothing changes.
					if(isAuthenticated()){
						updateServiceNotification("正在后台运行");
					}
				} else {
					// true also removes the notification.
					stopForeground(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	public boolean isAuthenticated(){
		return mSmackable!=null ?	mSmackable.isAuthenticated() : false;
	}
	
	//只是针对后台运行的
	protected void updateServiceNotification(String msg) {
	   // Launch intent with NEW_TASK and RESET_TASK_IF_NEEDED, so tapping the notification brings
	   // the app's task to the front.
	   Intent notificationIntent =  getPackageManager().getLaunchIntentForPackage(getPackageName());
    notificationIntent.setAction(Intent.ACTION_MAIN);
    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0); 
    Notification.Builder builder = new Notification.Builder(this);
    builder.setContentIntent(contentIntent)
	    .setSmallIcon(R.drawable.ic_launcher)
	    .setWhen(System.currentTimeMillis())
	    .setAutoCancel(false)
	    .setContentTitle(getResources().getString(R.string.app_name))
	    .setContentText(msg);
    
    mNotification = builder.getNotification();
    // Assigning flags overwrites what the builder set, leaving the notification ongoing and not
    // clearable by the user.
    mNotification.flags=Notification.FLAG_ONGOING_EVENT|Notification.FLAG_NO_CLEAR;
    startForeground(SERVICE_NOTIFICATION, mNotification);
	}

	/**
	 * 断开连接
	 * @return true成功 false 失败
	 */
	public boolean logout() {
		
		boolean isLogout = false;
		// Works on a local copy so the lock and interrupt target stay fixed even if the login
		// thread's finally block nulls the field meanwhile. join waits at most 50 ms.
		Thread connectingThread = mConnectingThread;
		if (connectingThread != null) {
			synchronized (connectingThread) {
				try {
					connectingThread.interrupt();
					connectingThread.join(50);
				} catch (InterruptedException e) {
					LogUtil.e("doDisconnect: failed catching connecting thread");
				} finally {
					mConnectingThread = null;
				}
			}
		}
		if (mSmackable != null) {
			isLogout = mSmackable.logout();
			// Dropping the instance makes the next login or register build a fresh SmackImpl.
			mSmackable=null;
		}
		// Reason 8 is the logout case: it cancels the reconnect alarm and removes the stored user
		// id and password, so later triggers find no password and do not log in.
		connectionFailed(8);
		return isLogout;
		
	}
	
	/**
	 * 登录
	 * @param account 账号
	 * @param password 密码
	 */
	public void login(final String account, final String password) {
		// 如果没有网络就直接返回
		if (NetUtil.getNetState(XXService.this) == 0) {
			// With no network nothing is started and no state is posted; onNetChange logs in once
			// the network returns.
			return;
		}
		
		// Only one connecting thread at a time. A second call while one runs is dropped, not
		// queued.
		if (mConnectingThread != null) {
			LogUtil.i("a connection is still goign on!");
			return;
		}
		mConnectingThread = new Thread() {
			@Override
			public void run() {
				try {
					// Posted before the result is posted, and the Handler runs posts in order, so
					// the callback sees CONNECTING before success or failure.
					postConnecting();
					if (mSmackable == null) {
						mSmackable = new SmackImpl(XXService.this);
					}
					mSmackable.setMessageListener(XXService.this);
					mSmackable.setReceiptReceivedListener(XXService.this);
					// Blocks this worker thread until the server answers.
					if (mSmackable.login(account, password)) {
						postConnectionScuessed(SmackImpl.LOGIN_SUCCEED);// 发通知登录成功
						LogUtil.i("login scuess");
					} else {
						postConnectionFailed(SmackImpl.LOGIN_FAILED);
						LogUtil.i("login failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception is reported as LOGIN_FAILED, which goes through
					// connectionFailed and may schedule a retry.
					postConnectionFailed(SmackImpl.LOGIN_FAILED);
				} finally {
					// Clearing the field is what lets a later login call start a new thread.
					Thread connectingThread = mConnectingThread;
					if (connectingThread != null) {
						synchronized (connectingThread) {
							mConnectingThread = null;
						}
					}
				}
			}
		};
		mConnectingThread.start();

	}
	
	/**
	 * 连接失败或已注销
	 * 
	 * @param reason 失败的原因
	 */
	private void connectionFailed(int reason) {
		LogUtil.i("connectionFailed: " + reason);
		mConnectedState = DISCONNECTED;
		// 8 marks a deliberate logout: the callback is not told, and no retry is scheduled.
		if(reason==8){//被注销了
			AlarmManager mainAlarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			mainAlarmMgr.cancel(mPAlarmIntent);
			SharedPreferenceUtil.removeString(getApplicationContext(),Constants.XMPP_USER_ID);
			SharedPreferenceUtil.removeString(getApplicationContext(),Constants.XMPP_PASSWORD);
			return;
		}
		if(mConnectionStatusCallback!=null){
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState,reason);
		}
		
		//如果是无网络就取消重连, 网络恢复时在onNetChange中重新登录
		if(NetUtil.getNetState(this)==0){
			// Without network no alarm is left pending; reconnection waits for onNetChange
			// instead.
			AlarmManager mainAlarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
			mainAlarmMgr.cancel(mPAlarmIntent);
		} else {
			String account = Constants.PROJECTNAME + SharedPreferenceUtil.getString(this,Constants.XMPP_USER_ID);
			String password = SharedPreferenceUtil.getString(this,Constants.XMPP_PASSWORD);
			if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
				LogUtil.d("connectionFailed(): registering reconnect in " + mReconnectTimeout + "s");
				AlarmManager mainAlarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
				// RTC_WAKEUP uses wall-clock time and can wake the device; seconds are converted
				// to milliseconds.
				mainAlarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mReconnectTimeout * 1000, mPAlarmIntent);
				mReconnectTimeout = mReconnectTimeout * 2;
				if (mReconnectTimeout > RECONNECT_MAXIMUM)
					mReconnectTimeout = RECONNECT_MAXIMUM;
			}else{
				LogUtil.d("account = null || password = null");					
			}
		}
	}
	/**
	 * 已登录 
	 * 
	 * @param reason 登录成功的原因
	 */
	private void postConnectionScuessed(final int reason) {
		mMainHandler.post(new Runnable() {

			@Override
			public void run() {
				connectionScuessed(reason);
			}
		});
	}
	/**
	 * 已登录
	 * @param reason 登录成功的原因
	 */
	private void connectionScuessed(int reason) {
		mConnectedState = CONNECTED;
		// A success resets the backoff, so the next failure retries after 5 s again.
		mReconnectTimeout = RECONNECT_AFTER;
		if(mConnectionStatusCallback!=null){
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState,reason);
		}
	}

	/**
	 *连接中
	 */
	private void postConnecting() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connecting();
			}
		});
	}

	/**
	 * 连接中
	 */
	private void connecting() {
		mConnectedState = CONNECTING;
		if(mConnectionStatusCallback!=null){
			// DISCONNECTED (-1) is passed as the reason argument here.
			mConnectionStatusCallback.connectionStatusChanged(mConnectedState,DISCONNECTED);
		}	
	}
	/**
	 * Public so failures detected on any thread are handled on the Handler's thread.
	 */
	public void postConnectionFailed(final int reason) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				connectionFailed(reason);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		XXBroadcastReceiver.mListeners.remove(this);
		// The alarm and receivers are removed before logout. logout then runs connectionFailed(8)
		// on this thread, which also erases the stored credentials.
		AlarmManager mainAlarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		mainAlarmMgr.cancel(mPAlarmIntent);
		unregisterReceiver(mAlarmReceiver);
		unregisterReceiver(mLogoutReceiver);
		LogUtil.i("xxserivce destroy");
		logout();//注销
	}

	// 报警时间到的广播接收器
	private class ReconnectAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent i) {
			LogUtil.d("Alarm received.");
			// Connected or still connecting means an earlier attempt already succeeded or is in
			// progress.
			if (mConnectedState != DISCONNECTED) {
				LogUtil.d("Reconnect attempt aborted: we are connected again!");
				return;
			}
			// 如果是断开连接就去重连
			String account = Constants.PROJECTNAME + SharedPreferenceUtil.getString(XXService.this,Constants.XMPP_USER_ID);
			String password = SharedPreferenceUtil.getString(XXService.this,Constants.XMPP_PASSWORD);
			if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
				login(account, password);
			}else{
				LogUtil.d("account = null || password = null");
			}
		}
	}

	/**
	 * Work is posted to the main Handler; a client notification is raised only while the app is
	 * not on top.
	 */
	public void newMessage(final String from, final String message, final Class<?> clazz) {
		mMainHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if (!isAppOnForeground()) {
					notifyClient(from, "from:" + from + "content", message, clazz);
				}
			}
		});
	}

	@Override
	public void onReceiptReceived(String arg0, String arg1, String arg2) {

	}
	public XMPPConnection getXMPPConnection(){
		// Requires a prior login or register, since mSmackable is dereferenced directly.
		return mSmackable.getXMPPConnection();
	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal: a'b becomes
		// a''b.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 接收到消息
	 */
	@SuppressLint("ShowToast")
	@Override
	public void processPacket(Packet packet) throws NotConnectedException {
		LogUtil.i("xxservice"+packet.toXML());
		if (packet instanceof Message) {
			Message msg = (Message) packet;
			// Error-type messages and messages with empty bodies are dropped without any broadcast
			// or storage.
			if (Message.Type.error == msg.getType()) {
				return;
			} else if (TextUtils.isEmpty(msg.getBody())) {
				return;
			}
			if (!TextUtils.isEmpty(msg.getBody())) {
				Body body;
				try {
					// The body must be JSON matching Body, the same format sendMessage produces. A
					// parse failure drops the message.
					body = JSON.parseObject(msg.getBody(),Body.class);
				} catch (Exception e1) {
					e1.printStackTrace();
					LogUtil.i("body trans error");
					return;
				}
				// Types 2 and 3 carry a base64 file. It is decoded into a file named by the
				// current time in milliseconds, and filePath is set so the saved row points to it.
				// Without the storage directory, a toast is shown on the main thread and the
				// message is dropped. Other types pass through unchanged.
				switch (body.getType()) {
				case 2:// 图片
					if(SDCardUtil.existFileDir()){
						String filePath = SDCardUtil.IMG_ROOT_PATH + System.currentTimeMillis() + ".jpg";
						body.setFilePath(filePath);
						try {
							Transition.decoderBase64File(body.getFile(), filePath);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					} else {
						mMainHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(XXService.this, "insert sdcard", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					break;
				case 3:// 语音
					if(SDCardUtil.existFileDir()){
						String filePath = SDCardUtil.RECORD_ROOT_PATH + System.currentTimeMillis() + ".amr";
						body.setFilePath(filePath);
						try {
							Transition.decoderBase64File(body.getFile(), filePath);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					} else {
						mMainHandler.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(XXService.this, "insert sdcard", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					break;
				}
				// Each listed pushType sends the send_type 1 broadcast and deletes older rows
				// before the new ones are saved. Types 0, 5, 7 and 8 clear the sender's summary
				// row. Types 1, 4, 9, 2, 3 and 6 clear summary rows with the same pushType, and 1,
				// 4, 9 and 6 also narrow the Body delete. Unlisted types skip both steps.
				switch (body.getPushType()) {
				case 0:
				case 5:
				case 7:
				case 8:{
					sendMsgBroadcast(1);
					// String values are quoted and escaped; pushType is inserted as a bare
					// integer.
					XXDB.getInstance().deleteChatMsg(getApplicationContext(), Msg.class, "jid= '"+escapeSql(body.getFromUserId())+"'");
					break;
					}
				case 1:
				case 4:
				case 9:{
					sendMsgBroadcast(1);
					XXDB.getInstance().deleteChatMsg(getApplicationContext(), Msg.class, "pushType= "+body.getPushType());
					XXDB.getInstance().deleteChatMsg(getApplicationContext(),Body.class, "pushType= "+body.getPushType() +" and fromUserId= '" +escapeSql(body.getFromUserId())+"' and appointmentId= '"+escapeSql(body.getAppointmentId()) +"'");
					break;
					}
				case 2:
				case 3:{ 
					sendMsgBroadcast(1);
					XXDB.getInstance().deleteChatMsg(getApplicationContext(), Msg.class, "pushType= "+body.getPushType());
					break;
					}
				case 6:{
					sendMsgBroadcast(1);
					XXDB.getInstance().deleteChatMsg(getApplicationContext(), Msg.class, "pushType= "+body.getPushType());
					XXDB.getInstance().deleteChatMsg(getApplicationContext(),Body.class, "pushType= "+body.getPushType() +" and content= '" +escapeSql(body.getContent())+"'");
					break;
					}
				case 10:{
					// 延迟5秒后通知重新登录
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								Thread.sleep(5000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							sendMsgBroadcast(3);
						}
					}).start();
					return;
				    }
				}
				// Source 1 marks incoming messages; sendMessage uses 2 for outgoing ones.
				body.setSource(1);
				body.setUid(body.getFromUserId());
				// Types 0, 7 and 8 get the local receive time in milliseconds as a string; the
				// others keep the sender's createDate.
				if (body.getPushType() == 0 || body.getPushType() == 7
						|| body.getPushType() == 8) {
					body.setTime(System.currentTimeMillis()+"");
				} else {
					body.setTime(body.getCreateDate());
				}
				LogUtil.i("=-XXService---后台推送来的时间-----"+body.getTime());
				//先存到聊天列表的内容
				XXDB.getInstance().saveChatMsg(getApplicationContext(), body);
				// The summary row copies the message fields; with the deletes above, it replaces
				// the earlier entry for the same key.
				Msg m = new Msg();
				m.setContent(body.getContent());
				m.setJid(body.getFromUserId());
				m.setTime(body.getTime());
				m.setType(body.getType());
				m.setNickName(body.getNickName());
				m.setImagePath(body.getImagePath());
				m.setPushType(body.getPushType());
				XXDB.getInstance().saveChatMsg(getApplicationContext(),m);
				
				
				sendNewMsgBroadcast(	body.getFromUserId());
				
				newMessageCallback(body);// 接收到消息的回调
			}
		}
	}
	
	private void sendNewMsgBroadcast(String fromUid) {
		Intent intent = new Intent(Constants.NEW_MSG_ACTION);
		intent.putExtra("fromUid", fromUid);
		getApplicationContext().sendBroadcast(intent);
	}

	private void sendMsgBroadcast(int send_type) {
		// send_type 1 follows push-type handling; 3 is sent 5 s after a pushType 10 message.
		Intent intent = new Intent("com.pridenix.lntv.redicon");
		intent.putExtra("send_type", send_type);
		getApplicationContext().sendBroadcast(intent);
	}

	public boolean changePassword(String pwd) {
		return mSmackable.changePassword(pwd);
	}

	public boolean addToPrivacyList(String message) {
		return mSmackable.addToPrivacyList(message);
	}

	public boolean deleteFromPrivacyList(String message) {
		return mSmackable.deleteFromPrivacyList(message);
	}
	/**
	 * 发送消息
	 * @param msg
	 * @throws NotConnectedException
	 */
	private void sendMessage(Message msg) throws NotConnectedException {
		if (mSmackable != null) {
			mSmackable.sendMessage(msg);
		}
	}
	/**
	 * 发送消息
	 * @param msg
	 * @param isAddDeliveryReceiptRequest 是否添加返回
	 * @throws NotConnectedException
	 */
	private void sendMessage(Message msg, boolean isAddDeliveryReceiptRequest) throws NotConnectedException {
		if (mSmackable != null) {
			if (isAddDeliveryReceiptRequest) {
				// Adds a receipt request to the message before it is sent.
				DeliveryReceiptManager.addDeliveryReceiptRequest(msg);
			}
			sendMessage(msg);
		}
	}

	/**
	 * 发送消息
	 * @param body 消息体
	 * @throws NotConnectedException
	 */
	public void sendMessage(Body body, boolean isAddDeliveryReceiptRequest,String headPath,String nickName) throws NotConnectedException {
		if (mSmackable != null) {
			// Recipient JID is PROJECTNAME + toUserId + "@" + XMPPSERVICENAME, and the body is
			// serialised as JSON for processPacket on the other side.
			Message msg = new Message(Constants.PROJECTNAME + body.getToUserId() + "@" + Constants.XMPPSERVICENAME,	Message.Type.chat);
			msg.setBody(JSON.toJSONString(body));
			sendMessage(msg, isAddDeliveryReceiptRequest);
			// After sending, the body is stored as outgoing with the recipient as uid and the
			// local send time.
			body.setSource(2);
			body.setUid(body.getToUserId());
			body.setTime(System.currentTimeMillis()+"");
			XXDB.getInstance().saveChatMsg(getApplicationContext(), body);
			
			Msg m = new Msg();
			m.setContent(body.getContent());
			m.setJid(body.getUid());
			m.setTime(body.getTime());
			m.setType(body.getType());
			m.setNickName(nickName);
			m.setImagePath(headPath);
			// Outgoing summaries are stored as already read and replace any existing row for the
			// recipient's jid.
			m.setIsReaded(1);
			m.setPushType(body.getPushType());
			XXDB.getInstance().deleteChatMsg(getApplicationContext(), Msg.class, "jid= '"+escapeSql(body.getUid())+"'");
			XXDB.getInstance().saveChatMsg(getApplicationContext(),m);
			
			// The broadcast carries the body's fromUserId, not the recipient id.
			sendNewMsgBroadcast(body.getFromUserId());
		}
	}
	/**
	 * 监听网络变化
	 */
	@Override
	public void onNetChange() {
		if (NetUtil.getNetState(XXService.this) == 0) {
			// Reason 9 goes to the callback. Because the network is down, connectionFailed cancels
			// the alarm instead of scheduling one.
			connectionFailed(9);// 网络不可用通知
		}else{
			// Logs in only when not authenticated; login itself ignores the call while a
			// connecting thread exists.
			if(!isAuthenticated()){
				String account = Constants.PROJECTNAME + SharedPreferenceUtil.getString(this, Constants.XMPP_USER_ID);
				String password = SharedPreferenceUtil.getString(this,Constants.XMPP_PASSWORD);
				if(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)){
					login(account, password);
				}
			}
		}
	}
	/**
	 * 注册
	 * @param account 账号
	 * @param password 密码
	 */
	public void register(final String account, final String password) {

		// One registration at a time; it shares mSmackable with login.
		if (mRegisterThread != null) {
			LogUtil.i("a register is still goign on!");
		} else {
			mRegisterThread = new Thread() {
				@Override
				public void run() {
					try {
						postConnecting();
						if (mSmackable == null) {
							mSmackable = new SmackImpl(XXService.this);
						}
						int result = mSmackable.register(account, password);
						// Any result code not listed posts nothing, so the state stays CONNECTING.
						switch (result) {
						case SmackImpl.REGIST_NO_DATA:// 没有数据
							LogUtil.i("register failed  no-data");
							postConnectionFailed(SmackImpl.REGIST_NO_DATA);
							break;
						case SmackImpl.REGIST_EXIST:// 注册失败
							LogUtil.i("register failed ");
							postConnectionFailed(SmackImpl.REGIST_EXIST);
							break;
						case SmackImpl.REGIST_FAILED:
							LogUtil.i("register failed  ");
							postConnectionFailed(SmackImpl.REGIST_FAILED);
							break;
						case SmackImpl.REGIST_SUCCEED:// 注册成功
							LogUtil.i("register scuess");
							// Success goes through connectionScuessed, which also resets the
							// reconnect delay.
							postConnectionScuessed(SmackImpl.REGIST_SUCCEED);// 发通知注册成功
							break;
						}
					} catch (Exception e) {
						// connectionFailed may schedule a login retry if credentials are already
						// stored.
						postConnectionFailed(SmackImpl.REGIST_SERVICE_EXCEPTION);
						LogUtil.i("XMPPException in doConnect():");
						e.printStackTrace();
					} finally {
						if (mRegisterThread != null) {
							synchronized (mRegisterThread) {
								mRegisterThread = null;
							}
						}
					}
				}
			};
			mRegisterThread.start();
		}
	}
	
	@Override
	public void activityOnResume() {
		LogUtil.i("activity onResume ...");
		// Runs at once, and since the app is on top, this normally stops the foreground
		// notification.
		mMainHandler.post(monitorStatus);
	}
	
	@Override
	public void activityOnPause() {
		LogUtil.i("activity onPause ...");
		// Waits 1.5 s, so a resume of another activity in this app can cancel the check before it
		// shows the notification.
		mMainHandler.postDelayed(monitorStatus, 1000 + 500);
	}
	
	//注销广播
	public class LogoutReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Only LOGOUT_ACTION is registered for this receiver; a match runs the full logout,
			// including clearing credentials.
			if (arg1.getAction().equals(Constants.LOGOUT_ACTION)) {
				logout();
			}
		}
	}
}
