/*
 * Shows one program's details fetched from the remote service by id and lets the user turn a
 * reminder alarm for it on or off. onCreate reads programId, builds the views, starts the async
 * load and then wires the listeners. The load fills pDetailsVo, openDate and number, which the
 * reminder code reads later. Tapping the reminder area either cancels existing alarms or schedules
 * new ones through AlarmManager, and a local FinalDb table of ProgramNotiVo rows (notiState 1 =
 * active) records whether a reminder is on. A one-off alarm fires an hour before openDate; if
 * number lists weekdays, each listed day gets a weekly repeating alarm.
 */
package com.pridenix.lntv.activity.square;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.AbstractActivity;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.ProgramDetailsVo;
import com.pridenix.lntv.beans.ProgramNotiVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.MyAsyncTask;
import com.pridenix.lntv.util.TextUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ProgramDetailsActivity extends AbstractActivity {
	private DisplayImageOptions options;
	private TextView applyTv;
	private ImageView picImg;
	private TextView introductionTv;
	private TextView eventTv;
	private TextView timeTv;
	private LinearLayout noticeMeLy;
	private MyAsyncTask<Void, Void, ProgramDetailsVo> myAsyncTask;
	private TextView tvNotiSate;
	private ImageView ivNotiState;

	private String programId;

	private String openDate; 

	private String number;
	private ProgramDetailsVo pDetailsVo;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		programId = getIntent().getExtras().getString("programId");
		LogUtil.i("--------------programId--------------------"+programId);
		templateRightTextView.setVisibility(View.GONE);
		setContentView(R.layout.activity_program_details);
		initView();
		// With an empty id nothing is loaded, so pDetailsVo stays null and the reminder tap does
		// nothing.
		if (TextUtil.stringIsNotNull(programId)) {
			loadDate();
		}
		setListener();
	}

	private void setListener() {

		applyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new  Intent(ProgramDetailsActivity.this,ApplyProgramActivity.class);
				intent.putExtra("programId", programId);
				LogUtil.i("---------to apply-----programId--------------------"+programId);
				startActivity(intent);
			}
		});

		// 提醒我
		noticeMeLy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// pDetailsVo is set only once after() accepts a response with rescode "0000", so
				// taps before that are ignored.
				if(pDetailsVo != null){
					if (TextUtil.stringIsNull(pDetailsVo.getDateString())) {// 时间为空或”“
						showShortToastMessage("暂无提醒");
					}else{
						setReminder(programId);
					}
				}
			}
		
		});

		FinalDb  fd =FinalDb.create(this);
		// The icon's starting state comes from the local table, not the server: an active row for
		// this id means a reminder was set earlier.
		List<ProgramNotiVo> list = fd.findAllByWhere(ProgramNotiVo.class, " programeId='"+escapeSql(programId)+"' and notiState=1");
		if((list==null || list.isEmpty())){// 查找表内数据，如果为空，则初始化为未提醒过
			setUnRemindedState();
		}else{//有数据，说明以前已经提醒过
			setRemindedState();
		}
	}

	// 转义单引号，避免拼接到 where 条件中出错
	private static String escapeSql(String value) {
		// Doubling single quotes keeps the id inside the quoted literal, e.g. a'b becomes a''b.
		return value == null ? null : value.replace("'", "''");
	}

	private void setUnRemindedState() {
		tvNotiSate.setText("");
		ivNotiState.setImageResource(R.drawable.gray_unhappy);
	}

	private void setRemindedState() {
		tvNotiSate.setText("");
		ivNotiState.setImageResource(R.drawable.red_smile);
	}

	/**
	 * Acts as a toggle: an active row means cancel every alarm for the id, otherwise schedule from
	 * openDate and number.
	 */
	private void setReminder(String programeId) {
		FinalDb  fd =FinalDb.create(this);
		boolean flag=false;
		List<ProgramNotiVo> list = fd.findAllByWhere(ProgramNotiVo.class, " programeId='"+escapeSql(programeId)+"' and notiState=1");//有数据
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if(list!=null&&!list.isEmpty()){// 查询到设置过闹铃
			cancelAlarm(programeId, fd, am);
		}else{
			long milliseconds ;//毫秒
			try {
				// openDate stays null if the load never set it; parseLong then throws, and the
				// method returns after the toast without saving anything.
				milliseconds = Long.parseLong(openDate);
				LogUtil.i("节目播出的时间====="+milliseconds);
			} catch (Exception e) {
				e.printStackTrace();
				showShortToastMessage("主人，节目的播出时间好像不对");
				return;
			}
			Calendar calendarOpen = Calendar.getInstance();
			calendarOpen.setTimeInMillis(milliseconds);
			// A non-empty number means a weekly schedule, with each comma-separated entry being
			// one weekday code.
			if(!TextUtil.stringIsNull(number)){
				final String[] weekDays = number.split(",");
				// 3600*24*7*1000 = 604,800,000 ms, one week, which still fits in an int.
				final int intervalMillis =  (3600*24*7*1000);//循环的时间间隔
				final Calendar nowCalendar = Calendar.getInstance();
				// The active row is saved before the loop, and entries that throw (such as a
				// non-numeric weekday) are skipped without undoing it.
				saveData(programeId, fd, 1);
				for (int i = 0; i < weekDays.length; i++) {
					try {
						// flag is passed through each call and only ever set to true, so it ends
						// true if any day fell in the "about to air" case.
						flag = setAlarmRepeat(programeId, am, calendarOpen, weekDays,intervalMillis, nowCalendar,flag, i);
					} catch (Exception e) {
						e.printStackTrace();
						continue;
					}
				}
				// When flag is true, the toast from setAlarmRepeat was shown instead and the icon
				// is not switched here.
				if(!flag){// 如果没有立即开启alert的，那么就弹出设置成功的消息
					new SweetAlertDialog(this,SweetAlertDialog.SUCCESS_TYPE).setTitleText("设置提醒成功!")
					.setContentText("会在节目播出前1小时提醒，注意哦~")
					.show();
					setRemindedState();
				}
			}else{
				// A single broadcast is scheduled only if airing is over an hour away; past or
				// imminent times only show a toast, with no row and no alarm.
				if(milliseconds<System.currentTimeMillis() ){
					showShortToastMessage("节目已经过期了");
				}else if(milliseconds<System.currentTimeMillis()+3600*1000){
					showShortToastMessage("节目马上就播出啦！");
				}else{
					saveData(programeId, fd, 1);
					// The same hash is used by cancelAlarm for a single alarm, so both build a
					// matching PendingIntent.
					int requestCode = programId.hashCode();
					Intent intent = new Intent();
					intent.setAction("com.pridenix.lntv.receiver.AlarmReceiver");
					intent.putExtra("programId", programId);
					intent.putExtra("name", templateTextView.getText().toString());
					PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, 0);
					am.set(AlarmManager.RTC_WAKEUP, milliseconds-3600*1000, pi);
					setRemindedState();
				}
			}
		}
	}


	/**
	 * 为一周中的某一天设置每周重复的提醒（播出前1小时）
	 * @param programeId
	 * @param am
	 * @param calendarOpen
	 * @param weekDays
	 * @param intervalMillis
	 * @param nowCalendar
	 * @param flag
	 * @param i
	 * @return 是否有节目马上就要播出
	 */
	private boolean setAlarmRepeat(String programeId, AlarmManager am,
			Calendar calendarOpen, final String[] weekDays,
			final int intervalMillis, final Calendar nowCalendar, boolean flag,
			int i) {
		/** 
		 * 如果是0，7，那么对应Calendar.SUNDAY(1)，周日为一周的第一天
		 *  1对应(Calendar.MONDAY)2，周一为一周的第二天...以此类推
		 *  */
		int t = Integer.valueOf(weekDays[i]);
		// Worked values: 0 or 7 give 1 (SUNDAY), 3 gives 3%7+1 = 4 (WEDNESDAY), 6 gives 7
		// (SATURDAY).
		t=t%7+1; 
		// c starts at now, so setting DAY_OF_WEEK picks that weekday in the current week, with the
		// time of day taken from openDate.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_WEEK,t);
		c.set(Calendar.HOUR_OF_DAY,calendarOpen.get(Calendar.HOUR_OF_DAY));
		c.set(Calendar.MINUTE,calendarOpen.get(Calendar.MINUTE));
		c.set(Calendar.SECOND,calendarOpen.get(Calendar.SECOND));
		Intent intent = new Intent();
		intent.setAction("com.pridenix.lntv.receiver.AlarmReceiver");
		intent.putExtra("programId", programId);
		intent.putExtra("name", templateTextView.getText().toString());
		// The hash of id plus weekday, e.g. "12"+"3" hashes "123", gives each day its own
		// PendingIntent, and cancelAlarm recomputes it the same way.
		int requestCode = (programeId+weekDays[i]).hashCode();//转hashcode
		// This check uses the airing time, before the hour is subtracted below.
		if(c.getTimeInMillis()<System.currentTimeMillis()){
			c.set(Calendar.WEEK_OF_YEAR, c.get(Calendar.WEEK_OF_YEAR)+1);  // 如果是当前时间之前的一周，则自动设置对应时间为之后一周
		}
		//提前一个小时提醒
		c.setTimeInMillis(c.getTimeInMillis() - 1000 * 3600);
		// If the reminder time (airing minus one hour) is today and already past, the show airs
		// within the hour, so the first alarm moves to next week.
		if(nowCalendar.get(Calendar.YEAR)==c.get(Calendar.YEAR)
				&&nowCalendar.get(Calendar.DAY_OF_YEAR)==c.get(Calendar.DAY_OF_YEAR)
				&& c.getTimeInMillis() < System.currentTimeMillis()){//如果是今天且提醒时间已过，则提示马上播出，并从下一周开始提醒
			flag=true;
			showShortToastMessage("节目马上就播出啦！");
			c.set(Calendar.WEEK_OF_YEAR, c.get(Calendar.WEEK_OF_YEAR)+1);
		}
		PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, 0);
		// After the first trigger, the alarm repeats every intervalMillis.
		am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), intervalMillis,pi);   // 一周循环一次
		return flag;
	}

	/**
	 * 取消Alarm
	 * @param programeId
	 * @param fd
	 * @param am
	 */
	private void cancelAlarm(String programeId, FinalDb fd, AlarmManager am) {
		Intent intent = new Intent();
		intent.setAction("com.pridenix.lntv.receiver.AlarmReceiver");
		intent.putExtra("programId", programeId);
		// Uses the same choice of request codes as scheduling; extras are ignored when
		// PendingIntents are matched, so the action and request code decide which alarm is
		// cancelled.
		if(TextUtil.stringIsNull(number)){// 如果number为空，表示只有一次
			int requestCode = programId.hashCode();
			PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, 0);
			am.cancel(pi);// 取消掉闹钟
		}else{// 反之取消重复的闹铃
			String[] weekDays = number.split(",");
			for (int i = 0; i < weekDays.length; i++) {
				int requestCode = (programeId+weekDays[i]).hashCode();// 获取intent标识
				PendingIntent pi = PendingIntent.getBroadcast(this, requestCode, intent, 0);
				am.cancel(pi);// 取消掉对应的闹钟
			}
		}
		// State 0 marks the reminder inactive, so the next tap schedules again.
		saveData(programeId, fd, 0);
		setUnRemindedState();
	}

	private void saveData(String programeId, FinalDb fd, int state) {
		ProgramNotiVo programNotiVo  = new ProgramNotiVo();
		programNotiVo.setProgrameId(programeId);
		programNotiVo.setWeekDay(number);//为空代表单次，否则为逗号分隔的星期几
		programNotiVo.setNotiState(state);//提醒状态，1为正在提醒，0为未提醒
		fd.delete(programNotiVo);
		fd.save(programNotiVo);
	}




	private void loadDate() {
		// getProgramDetails is called in before() and its result handled in after().
		myAsyncTask = new MyAsyncTask<Void, Void, ProgramDetailsVo>(
				ProgramDetailsActivity.this, "loading...", true, true) {

			@Override
			public ProgramDetailsVo before(Void... params) throws Exception {
				return RemoteImpl.getInstance().getProgramDetails(programId);
			}

			@Override
			public void after(ProgramDetailsVo result) {
				if (result == null) {
					showShortToastMessage("糟糕~服务器正在发呆呢~");
					return;
				}
				// Any code other than "0000" counts as failure and leaves every field and view
				// unchanged.
				if (!result.getRescode().equals("0000")) {
					showShortToastMessage("糟糕~服务器正在发呆呢~");
					return;
				}
				pDetailsVo = result ;
				// A null value in the response keeps the previous openDate or number.
				if(result.getOpenDate()!= null){
					openDate = result.getOpenDate();//开始时间
				}
				if(result.getNumber()!= null){
					number = result.getNumber();//周期
				}
				if(result.getType().equals("0")){//类型为0时隐藏报名按钮
					applyTv.setVisibility(View.GONE);
				}else{
					applyTv.setVisibility(View.VISIBLE);
				}
				// This title also becomes the "name" extra on reminder intents, so alarms carry
				// the title shown when they were scheduled.
				templateTextView.setText(result.getName());
				introductionTv.setText(result.getDesc());
				eventTv.setText(result.getActivity());
				timeTv.setText(result.getDateString());
				imageLoader.displayImage(result.getImgUrl(), picImg, options);
			}

			@Override
			public void exception() {

			}
		};
		myAsyncTask.execute();
	}

	private void initView() {
		applyTv = (TextView) findViewById(R.id.detail_apply_tv);
		picImg = (ImageView) findViewById(R.id.detail_pic_img);
		introductionTv = (TextView) findViewById(R.id.program_detail_content);
		timeTv = (TextView) findViewById(R.id.program_detail_time);
		noticeMeLy = (LinearLayout) findViewById(R.id.notice_me);
		tvNotiSate = (TextView) findViewById(R.id.tvNotiState);
		ivNotiState = (ImageView) findViewById(R.id.ivNotiState);
		eventTv = (TextView) findViewById(R.id.program_detail_guodong);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.viewpage_default).showImageForEmptyUri(R.drawable.viewpage_default)
				.showImageOnFail(R.drawable.viewpage_default).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
		
		int width = FlyApplication.WIDTHPIXELS;//图片宽度为屏幕宽度
		// E.g. a 1080-pixel-wide screen gives a 1080×540 image area.
		int height=width/2;//高度为宽度的一半
		LogUtil.i("----------------width------------------"+width);
		LogUtil.i("----------------height------------------"+height);
		picImg.setLayoutParams(new LinearLayout.LayoutParams(width, height ));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.clearMemoryCache();
		// Closes the pending load so after() does not update the views of a destroyed activity.
		closeAsynctask(myAsyncTask);
	}

}
