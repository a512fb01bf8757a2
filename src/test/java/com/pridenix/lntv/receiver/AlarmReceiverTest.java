/*
 * Tests the program reminder broadcast in three cases: a program the server knows, one it does not
 * know, and a server that cannot be reached. The first and third cases set the reminder with the
 * details screen's notice_me button and fire the alarm it scheduled. The second writes the
 * reminder row and its alarms by hand. Each test reads the outcome from the shadowed alarm and
 * notification managers and from the FinalDb reminder table.
 */
package com.pridenix.lntv.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.square.ProgramDetailsActivity;
import com.pridenix.lntv.beans.ProgramNotiVo;
import com.pridenix.lntv.beans.ProgramVo;
import com.pridenix.lntv.service.imp.RemoteImpl;

import net.tsz.afinal.FinalDb;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** A fired reminder fetches its program again; "0000" posts the notification, anything else drops the reminder. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	/**
	 * The action the reminder broadcasts carry; the hand-made alarms use it too, so they reach the
	 * same receiver.
	 */
	private static final String ACTION = "com.pridenix.lntv.receiver.AlarmReceiver";

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Shadows of the app's alarm and notification services, read by each test to see what was
	 * scheduled and posted.
	 */
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private final ShadowNotificationManager notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void firedReminderOfAProgramPostsItsNotification() throws Exception {
		String id = null; // a weekly program (the seed's one-off special airs once, hours after the server starts)
		for (ProgramVo p : RemoteImpl.getInstance().getProgramList("1").getResult()) {
			// The loop keeps the last listed program whose details have a non-empty number; if no
			// program has one, id stays null.
			if (!RemoteImpl.getInstance().getProgramDetails(p.getProgramId()).getNumber().isEmpty()) {
				id = p.getProgramId();
			}
		}
		ProgramDetailsActivity details = Jobs.buildActivity(ProgramDetailsActivity.class,
				new Intent().putExtra("programId", id)).setup().get();
		// The reminder button is pressed only after the details have loaded, which a non-empty
		// time field shows.
		Jobs.await("details", () -> ((TextView) details.findViewById(R.id.program_detail_time)).length() > 0);
		details.findViewById(R.id.notice_me).performClick();

		// The next scheduled alarm's PendingIntent is sent by hand, so the reminder fires without
		// waiting for its time.
		alarms.peekNextScheduledAlarm().operation.send();
		Jobs.await("notification", () -> notes.size() == 1);
		Notification n = notes.getAllNotifications().get(0);
		assertEquals("节目马上就要播放啦！", n.tickerText);
		// The notification's content intent must reopen the details screen for the same program
		// id.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ProgramDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(id, open.getStringExtra("programId"));
	}

	@Test
	public void firedReminderOfAGoneProgramRemovesItsAlarmsAndRow() {
		// A fresh phone number makes the id unique, so the server holds no such program.
		String id = "gone" + Jobs.newPhone();
		ProgramNotiVo row = new ProgramNotiVo();
		row.setProgrameId(id);
		// Days "1,3" give two alarms, one for each day.
		row.setWeekDay("1,3");
		row.setNotiState(1);
		FinalDb.create(app).save(row);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		for (String day : row.getWeekDay().split(",")) {
			// Each alarm repeats weekly and is first due an hour from now. Its request code is the
			// hash of the id followed by the day, so days 1 and 3 get their own codes.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3600000, AlarmManager.INTERVAL_DAY * 7,
					PendingIntent.getBroadcast(app, (id + day).hashCode(), new Intent(ACTION).putExtra("programId", id), 0));
		}

		// The broadcast is sent directly instead of through an alarm, with the program id as its
		// only extra.
		app.sendBroadcast(new Intent(ACTION).putExtra("programId", id));
		// Both alarms must be cancelled, the row deleted and nothing posted.
		Jobs.await("alarms removed", () -> alarms.getScheduledAlarms().isEmpty());
		assertNull(FinalDb.create(app).findById(id, ProgramNotiVo.class));
		assertEquals(0, notes.size());
	}

	@Test
	public void firedReminderWhileTheServerIsUnreachableKeepsTheReminder() throws Exception {
		String id = RemoteImpl.getInstance().getProgramList("1").getResult().get(0).getProgramId();
		ProgramDetailsActivity details = Jobs.buildActivity(ProgramDetailsActivity.class,
				new Intent().putExtra("programId", id)).setup().get();
		Jobs.await("details", () -> ((TextView) details.findViewById(R.id.program_detail_time)).length() > 0);
		details.findViewById(R.id.notice_me).performClick();

		// the reminder fires with no connection: it stays set for the next time
		int alarmsSet = alarms.getScheduledAlarms().size();
		// Binding port 0 takes a free port, and closing it leaves a port where nothing listens.
		// http.proxyPort is then pointed there, so the requests cannot connect.
		ServerSocket dead = new ServerSocket(0);
		dead.close(); // a port where nothing listens
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
		try {
			// The alarm fires inside the try, so the proxy port is put back even if sending
			// throws.
			alarms.peekNextScheduledAlarm().operation.send();
			Jobs.settle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// An unchanged alarm count, the row still stored and no notification together show the
		// reminder was left as it was.
		assertEquals(alarmsSet, alarms.getScheduledAlarms().size());
		assertNotNull(FinalDb.create(app).findById(id, ProgramNotiVo.class));
		assertEquals(0, notes.size());
	}
}
