/*
 * On each alarm broadcast, reads the programId extra and fetches that program's details off the
 * main thread through RemoteImpl. onPostExecute then branches on the result. The notification id,
 * the hash of programId, also serves as the request code of its tap intent, so a repeat alarm for
 * the same program replaces its earlier notification. The cancel path rebuilds broadcast
 * PendingIntents with this receiver's action and request codes and hands them to AlarmManager,
 * then removes the stored ProgramNotiVo row.
 */
package com.pridenix.lntv.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.square.ProgramDetailsActivity;
import com.pridenix.lntv.beans.ProgramDetailsVo;
import com.pridenix.lntv.beans.ProgramNotiVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.LogUtil;
import com.pridenix.lntv.util.TextUtil;

import net.tsz.afinal.FinalDb;

/**
 * Receives program reminder alarms. It fetches the program details, then either shows a
 * notification or cancels every alarm stored for that program. A failed fetch does neither.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		LogUtil.i("AlarmReceiver执行了===============");
		final String programeId = intent.getStringExtra("programId");
		new AsyncTask<Void, Void, ProgramDetailsVo>() {
			@Override
			protected ProgramDetailsVo doInBackground(Void... params) {
				ProgramDetailsVo vo=null;
				// Any exception leaves vo null, which keeps the reminder as it is.
				try {					
					vo=RemoteImpl.getInstance().getProgramDetails(programeId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return vo;
			}
			@Override
			protected void onPostExecute(ProgramDetailsVo vo) {
				// A notification is shown only when the response code is "0000". Any other code
				// cancels the reminder instead; a null result changes nothing.
				if (vo != null && "0000".equals(vo.getRescode())) {
					String programeName = intent.getStringExtra("name");
					LogUtil.e(getClass().getSimpleName(), "programId==" + programeId);
					LogUtil.e(getClass().getSimpleName(), "programeName==" + programeName);
					if (!TextUtil.stringIsNull(programeId)) {
						NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						final Notification n = new Notification();
						n.icon = R.drawable.ic_launcher;
						n.tickerText = "节目马上就要播放啦！";
						RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.program_notification);
						rv.setTextViewText(R.id.tvProgrameName, programeName);
						n.contentView = rv;
						Intent intent2 = new Intent();
						intent2.putExtra("programId", programeId);
						intent2.setClass(context, ProgramDetailsActivity.class);
						// Used both as the notification id and as the PendingIntent request code,
						// so each program keeps its own tap intent instead of sharing one.
						int notiId = programeId.hashCode();
						// 创建PendingIntent
						PendingIntent pendingIntent = PendingIntent.getActivity(context, notiId, intent2, 0);
						n.contentIntent = pendingIntent;
						// Auto-cancel clears the notification once the user taps it.
						n.flags = Notification.FLAG_AUTO_CANCEL;
						nm.notify(notiId, n);
					}
				} else if (vo != null) {
					AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
					// The stored reminder row is looked up by programId; its weekDay field decides
					// which request codes to cancel.
					ProgramNotiVo programNotiVo = FinalDb.create(context).findById(programeId, ProgramNotiVo.class);
					int requestCode = programeId.hashCode();
					if (programNotiVo != null) {
						String weekDay = programNotiVo.getWeekDay();
						// This local shadows the outer programeId, so the codes below are built
						// from the stored id.
						String programeId = programNotiVo.getProgrameId();
						if (TextUtil.stringIsNull(weekDay)) {
							cancelBroadCast(context, am, programeId, requestCode);
						} else {
							// 每个星期几的提醒使用各自的 requestCode
							String[] weekDays = weekDay.split(",");
							for (int i = 0; i < weekDays.length; i++) {
								// For id "12" with weekDay "1,3", this cancels the codes of
								// "121".hashCode() and "123".hashCode().
								String reqCode = programeId + weekDays[i];
								requestCode = reqCode.hashCode();
								cancelBroadCast(context, am, programeId, requestCode);
							}
						}
						FinalDb.create(context).deleteById(ProgramNotiVo.class,programeId);
						// Returning here skips the fallback cancel below, which only covers
						// programs with no stored row.
						return;
					}
					cancelBroadCast(context, am, programeId, requestCode);
				}
			}

			// AlarmManager.cancel matches pending alarms by intent action and request code, so
			// only an alarm registered with the same action and code is removed.
			private void cancelBroadCast(Context context, AlarmManager am, String programeId, int requestCode) {
				Intent intent = new Intent();
				intent.setAction("com.pridenix.lntv.receiver.AlarmReceiver");
				intent.putExtra("programId", programeId);
				PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, 0);
				// 最后一个参数是标志量，表示以何种形式创建PendingIntent对象
				am.cancel(pi);
			} 
		}.execute();
	}

}
