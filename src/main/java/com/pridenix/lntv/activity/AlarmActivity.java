/*
 * Screen that puts the friends layout into the inherited template body. On creation it posts a
 * status-bar notification with ticker text and the program_notification custom view.
 */
package com.pridenix.lntv.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.pridenix.lntv.R;

/**
 * 
 * 提醒页面
 */
public class AlarmActivity extends AbstractActivity{

	/**
	 * A fixed id, so each notify call replaces the earlier notification instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate has found mainBody, so this layout is placed inside the
		// template rather than replacing it.
		setContentView(R.layout.friends);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);  
		
		Notification n = new Notification(); //新建状态栏通知  
		  
		n.icon = R.drawable.ic_launcher;//设置通知在状态栏显示的图标  
		n.tickerText = "节目马上就要播放啦！";//设置通知时在状态栏显示的内容  
		  
		RemoteViews rv = new RemoteViews(getPackageName(),R.layout.program_notification);//自定义显示内容  
		  
		n.contentView=rv;//设置显示的内容为上述自定义形式  
		
		nm.notify(NOTIFICATION_ID, n); //显示到状态栏  
	}
}
