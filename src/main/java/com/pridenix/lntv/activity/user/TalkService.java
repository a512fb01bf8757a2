/*
 * Push service built on XXService that turns incoming push messages into notifications and a short
 * sound. newMessageCallback picks a title by push type and posts through newMessage, which leads
 * to SecondMainActivity. Each type is gated by a FlyApplication setting. isVioce throttles the
 * sound to quiet bursts. Bound clients get this instance through XXBinder.
 */
package com.pridenix.lntv.activity.user;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.service.XXService;

/**
 *@description 推送服务
 */
public class TalkService extends XXService {
	/**
	 * Time in milliseconds of the last isVioce call; it starts at 0, so the first message always
	 * plays the sound.
	 */
	long currentTime;
	/**
	 * Hands bound clients this service object directly.
	 */
	public class XXBinder extends Binder {
		public TalkService getService() {
			return TalkService.this;
		}
	}

	private IBinder mBinder = new XXBinder();

	@Override
	public void onCreate() {
		LogUtil.i("MyService onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.i("MyService onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onReceiptReceived(String fromJid, String toJid, String receiptId) {
		LogUtil.i("receipt");
	}

	/**
	 * 推送消息显示在通知栏中
	 */
	@Override
	public void newMessageCallback(Body body) {
			// Types 0, 2, 3, 4 and 7 use the sender's nickname as title, 1 and 6 use a fixed
			// title, and 0 and 7 share the IS_CHART setting. When a type's setting is off nothing
			// happens, not even a sound. Any type not listed, such as 5, plays the sound without a
			// notification.
			switch (body.getPushType()) {
			
			case 0://聊天
				if(FlyApplication.IS_CHART){
					newMessage(body.getNickName(), body.getContent(), SecondMainActivity.class);
					isVioce();
					break;
				}else{
					break;
				}
			case 1://评价
				if(FlyApplication.IS_EVALUATE){
					newMessage("评价提醒", body.getContent(), SecondMainActivity.class);
					isVioce();
					break;
				}else{
					break;
				}
			case 2://通过申请
				if(FlyApplication.IS_PASS_APPLY){
					newMessage(body.getNickName(), body.getContent(), SecondMainActivity.class);
					isVioce();
					break;
				}else{
					break;
				}
			case 3://申请
				if(FlyApplication.IS_APPLY){
					newMessage(body.getNickName(), body.getContent(), SecondMainActivity.class);
					isVioce();
					break;
				}else{
					break;
				}
			case 4://用户互动
				if(FlyApplication.IS_COMMENT){
					newMessage(body.getNickName(), body.getContent(), SecondMainActivity.class);
					isVioce();
					break;
				}else{
					break;
				}
			case 7://陌生人消息
				if(FlyApplication.IS_CHART){
					newMessage(body.getNickName(), body.getContent(), SecondMainActivity.class);
					isVioce();
					break;
				}else{
					break;
				}
			case 6://系统公告
				if(FlyApplication.IS_OC){
					newMessage("系统消息", body.getContent(), SecondMainActivity.class);
					isVioce();
					break;
				}else{
					break;
				}
			default:
				isVioce();
				break;
			}
	}
	/**
	 * 距上一条消息超过1秒才播放提示音
	 */
	private void isVioce() {
		
		// currentTime is updated on every call, even a silent one, so the gap counts from the last
		// message: calls at 0, 800 and 1500 ms after a first sound give gaps of 800 and 700, and
		// neither plays.
		if ((System.currentTimeMillis() - currentTime) > 1000) {
			MediaPlayer mp = MediaPlayer.create(TalkService.this, R.raw.office);
			// Each sound gets its own player, released when playback ends.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();
		}
		currentTime = System.currentTimeMillis();
	}
}
