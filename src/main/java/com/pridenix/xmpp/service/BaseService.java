package com.pridenix.xmpp.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;

import com.pridenix.xmpp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base service class that provides XMPP specific functionality
 */
public abstract class BaseService extends Service {

	// service notification id
	protected static int SERVICE_NOTIFICATION = 1;

	// intent parameter
	protected static final String INTENT_EXTRA_USERNAME = "INTENT_EXTRA_USERNAME";

	private static final String APP_NAME = "sino_xmpp";
	// 状态栏提示消息的最大长度
	private static final int MAX_TICKER_MSG_LEN = 50;

	// notification objects
	private Vibrator mVibrator;
	private NotificationManager mNotificationManager;

	// helps keep a counter for messages sent by each user of the application
	private Map<String, Integer> mNotificationCount = new HashMap<String, Integer>(
			2);

	// notification id for each user
	private Map<String, Integer> mNotificationId = new HashMap<String, Integer>(
			2);
	protected PowerManager.WakeLock mWakeLock;

	/**
	 * The first sender gets id 3, so per-sender ids stay clear of SERVICE_NOTIFICATION.
	 */
	private int mLastNotificationId = 2;

	private Intent mNotificationIntent;
	private Notification mNotification;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mVibrator = ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE));
		PowerManager pwmgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pwmgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, APP_NAME);
		addNotificationMGR();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Asks the system to recreate the service after it is killed.
		return Service.START_STICKY;
	}

	/***
	 * add notication manger to context
	 */
	private void addNotificationMGR() {
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

	}

	/***
	 * Notify the Client, on a new chat message
	 * 
	 * @param from
	 * @param title
	 * @param message
	 * @param classIntent
	 */
	protected void notifyClient(String from, String title, String message,
			Class<?> classIntent) {

		// The intent is built once, so only the first call's classIntent is used. Later calls
		// reuse and overwrite the same intent.
		if (this.mNotificationIntent == null) {
			mNotificationIntent = new Intent(this, classIntent);
			mNotificationIntent.putExtra("notificationTab", 1);
		}

		mNotificationIntent.putExtra("uid", from);

		// Holds the CPU awake while the notification is built and posted, and releases it once the
		// notification has been posted.
		mWakeLock.acquire();

		// the next two lines initialize the Notification, using the
		// configurations above
		setNotification(from, message);

		// Must run after setNotification, which creates mNotification and overwrites its flags.
		// FLAG_SHOW_LIGHTS is then OR-ed onto those flags.
		setLEDNotification();

		int notifyId;
		// Each sender keeps one id, so a new message replaces that sender's notification instead
		// of adding another.
		if (mNotificationId.containsKey(from)) {
			notifyId = mNotificationId.get(from);
		} else {
			mLastNotificationId++;
			notifyId = mLastNotificationId;
			mNotificationId.put(from, notifyId);
		}

		// set the vibration of the notification
		boolean vibraNotify = true;

		if (vibraNotify) {
			mVibrator.vibrate(400);
		}

		mNotificationManager.notify(notifyId, mNotification);
		mWakeLock.release();

	}

	/***
	 * Use the native Android notification system to the user (status bar)
	 * 
	 * @param from
	 *            who sent you the message
	 * @param message
	 *            the message :)
	 */
	private void setNotification(String from, String message) {

		int mNotificationCounter = 0;

		// set a counter for he messages sent by the specified user
		if (this.mNotificationCount.containsKey(from)) {
			mNotificationCounter = this.mNotificationCount.get(from);
		}

		mNotificationCounter++;

		this.mNotificationCount.put(from, mNotificationCounter);

		String ticker;
	    String title = from;
	    String text = message;
	    boolean isTicker = true;
	    if(isTicker) {
	    	int firstnl;
			String shortMsg = message;
			firstnl = message.indexOf('\n');
			int trimLen = 0;
			if (firstnl >= 0)
				trimLen = firstnl;
			// A newline trims the ticker to the first line, and messages over 50 characters are
			// cut at 50. For example, "hi\nthere" becomes "hi [...]", and an 80-character message
			// becomes its first 50 characters plus " [...]".
			if ((trimLen > MAX_TICKER_MSG_LEN) ||
					(trimLen == 0 && message.length() > MAX_TICKER_MSG_LEN))
				trimLen = MAX_TICKER_MSG_LEN;
			// With no newline or a newline at position 0, a message of at most 50 characters is
			// used whole.
			if (trimLen > 0)
			{
				String ellipsis;
					ellipsis = " [...]";
				shortMsg = message.substring(0, trimLen) + ellipsis;
			}

	        ticker = title + ":\n" + shortMsg;
	    }
	    else
	        ticker = from;
		mNotification = new Notification(R.drawable.ic_launcher, ticker,
				System.currentTimeMillis());

		// Setting the sender as data makes each sender's PendingIntent distinct, because extras
		// alone do not tell intents apart. Without it, every notification would open with the
		// latest sender's extras.
		Uri uri = Uri.parse(from);
		mNotificationIntent.setData(uri);
		mNotificationIntent.putExtra(INTENT_EXTRA_USERNAME, from);
		mNotificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				mNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// initialize the Notification, using the configurations above
		mNotification.setLatestEventInfo(this, title, text, contentIntent);

		// The count is shown only from the second unread message onward.
		if (mNotificationCounter > 1) {
			mNotification.number = mNotificationCounter;

		}

		// automatically cancel the notification when clicked
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	/***
	 * set default the led notification
	 */
	private void setLEDNotification() {
		boolean isLEDNotify = true;
		if (isLEDNotify) 
		{
			mNotification.ledARGB = Color.MAGENTA;
			mNotification.ledOnMS = 300;
			mNotification.ledOffMS = 1000;
			mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
	}

	/***
	 * reset notification counter
	 * 
	 * @param from
	 */
	public void resetNotificationCounter(String from) {
		// clear the chat notification counter
		this.mNotificationCount.remove(from);

	}

	/***
	 * clear Notification for jid
	 * 
	 * @param jid
	 */
	public void clearNotification(String jid) {
		// The id mapping is kept, so the sender's next notification reuses the same id.
		if (this.mNotificationId.containsKey(jid)) {
			int notificationId = this.mNotificationId.get(jid);
			this.mNotificationManager.cancel(notificationId);
		}
	}

}
