/*
 * Background service that clears stored pending data once a day. On creation it clears at once if
 * the login mark is 0 or 2 and the stored code is 0 or 100. It then starts a worker thread that
 * wakes every 30 seconds and compares the clock with the next day boundary. Once the boundary has
 * passed, the thread stores a new boundary under dumpling_time and clears the data again.
 * onDestroy interrupts the thread, which ends it.
 */
package com.pridenix.dumpling.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pridenix.dumping.base.Dumpling_SinoValueManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 	U钱罐倒计时服务，每天0点会清除未成功的数据
 */
public class Dumpling_DataRecycleServer extends Service{
	
	/**
	 * 86,400,001 ms is one day plus one millisecond, so each boundary falls just after the
	 * following midnight rather than exactly on it.
	 */
	private static final long TIME_24_H = 24 * 60 * 60 * 1000 + 1;
	
	private static final long TIME_30_S = 30 * 1000;
	
	private static final long TIME_1_H = 60 * 60 * 1000;
	
	private static final long TIME_1_M = 60 * 1000;
	
	private long dawnTime;
	
	private long currentTime;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		/**
		 * 当唤起后台服务之后，判断用户此时的状态，如果用户不是已登录状态（0 或 2），且上次未成功的数据还没被回收，这时候回收该数据
		 */
		if(getCurrentState() == 2 || getCurrentState() == 0) {
			int code = (int)Dumpling_SinoValueManager.getValue(this.getApplicationContext(), "dumpling_code", 0);
			if(code == 0 || code == 100) {
				Dumpling_SinoValueManager.clearAllDumpling(this.getApplicationContext());
			}
		}
		mThread.start();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Interrupting wakes the thread from sleep with InterruptedException, and the catch block
		// then returns.
		mThread.interrupt();
	}
	
	/**
	 * 	获取次日零点（解析失败时返回0）
	 */
	private long getDawnTime() {
		// Builds today's date with a zero time of day, parses it to epoch milliseconds and adds
		// TIME_24_H. If parsing fails, 0 is returned unchanged, and the thread's check currentTime
		// >= 0 is then true on every pass.
		long dawn = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so 1 is added before the month goes into the date text;
		// a value of 0 becomes 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append(year).append("-").append(month).append("-").append(day).append(" ").append("00:00:00");
		Date date = null;
		try {
			date = sdf.parse(sBuffer.toString());
			dawn = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if(dawn != 0) {
			return dawn + TIME_24_H;
		}
		return dawn;
	}
	
	/**
	 * 	获取当前时间
	 */
	private long getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		return date.getTime();
	}
	
	private Thread mThread = new Thread(){
		@Override
		public void run() {
			super.run();
			dawnTime = getDawnTime();
			// The first boundary is stored before the loop, so dumpling_time is set even before
			// any midnight has passed.
			Dumpling_SinoValueManager.putValue(getApplicationContext(), "dumpling_time", dawnTime, true);
			while(true) {
				currentTime = getCurrentTime();
				if(currentTime >= dawnTime) {
					dawnTime = getDawnTime();
					Dumpling_SinoValueManager.putValue(getApplicationContext(), "dumpling_time", dawnTime, true);
					Dumpling_SinoValueManager.clearAllDumpling(getApplicationContext());
				}
				try {
					// Because the loop polls every 30 seconds, clearing can happen up to 30
					// seconds after the boundary passes.
					sleep(TIME_30_S);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// 服务销毁时结束
					return;
				}
			}
		}
	};
	
	/**
	 * 	获取当前用户的登陆状态
	 */
	private int getCurrentState() {
		return (int)Dumpling_SinoValueManager.getValue(getApplicationContext(), "mark_login", 0);
	}
}
