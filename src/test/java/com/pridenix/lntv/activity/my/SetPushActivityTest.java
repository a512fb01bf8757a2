/*
 * Tests the apply-notification switch end to end. The app user posts a date, logs in to XMPP
 * through SecondMainActivity, then toggles the SlipButton in SetPushActivity. While the switch is
 * on, another user's application arrives as a push stored in XXDB and a notification titled with
 * the applicant's name is posted. After the switch is turned off, a second application gets no
 * notification.
 */
package com.pridenix.lntv.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.R;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.user.Peer;
import com.pridenix.lntv.activity.user.TalkService;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.lntv.widget.SlipButton;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "新的报名" switch turns the notification of a pushed application on and off again. */
@RunWith(RobolectricTestRunner.class)
public class SetPushActivityTest {
	@After
	public void end() {
		Jobs.end();
	}

	/**
	 * Simulates a tap by sending a down and an up at the same point, 5,5 inside the view, to the
	 * view's own touch handling; both events share one timestamp.
	 */
	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/**
	 * Scans every notification Robolectric recorded for one whose content title equals the given
	 * name; it returns false when none was posted.
	 */
	private static boolean notified(String title) {
		NotificationManager nm = (NotificationManager) FlyApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			if (title.equals(shadowOf(n).getContentTitle().toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends the application as the applicant. The wait ends once a push with pushType 3 from that
	 * user is in the local database, which shows the message went through the service.
	 */
	private static void appliesTo(Peer who, String date) throws Exception {
		assertEquals("0000", who.as(() -> RemoteImpl.getInstance().insertParticipation("", date, "1", "")).getRescode());
		Jobs.await("application stored", () -> !XXDB.getInstance().findAllByWhere(FlyApplication.context, Body.class,
				"pushType = 3 and fromUserId = '" + who.id + "'").isEmpty());
	}

	@Test
	public void theApplySwitchTurnsItsNotificationOnAndOff() throws Exception {
		TalkService service = Peer.appUser("甲", "男");
		// The date is set 3 × 86,400,000 ms, three days, after now; its appointment id is what
		// both applicants apply to.
		String date = RemoteImpl.getInstance().sendDateVo("1", FlyApplication.USER_ID, "123.41", "41.79", "0", "爬山",
				String.valueOf(System.currentTimeMillis() + 3 * 86400000L), "辽宁", "沈阳", "和平区", "北陵", "不限", "3", "0", "")
				.getAppointId();
		// Setting up SecondMainActivity is what the next line relies on to start the XMPP login.
		Jobs.buildActivity(SecondMainActivity.class).setup();
		Jobs.await("logged in to XMPP", service::isAuthenticated);
		SetPushActivity settings = Jobs.buildActivity(SetPushActivity.class).setup().get();
		SlipButton apply = (SlipButton) settings.findViewById(R.id.bt_apply_nopic);
		assertTrue(apply.isChecked()); // checked shows "off", as SetPushActivity sets it

		// One tap makes the switch unchecked, which means on, so IS_APPLY and the stored
		// save_apply flag both become true.
		tap(apply);
		assertFalse(apply.isChecked());
		assertTrue(FlyApplication.IS_APPLY);
		assertTrue(SharedPreferenceUtil.getBoolean(settings, "save_apply"));
		Peer b = Peer.create("乙", "女");
		appliesTo(b, date);
		// The notification is posted only after the push is handled, so it is awaited separately
		// from the database write.
		Jobs.await("notified", () -> notified("乙"));

		// The second tap turns the switch back off, and the check shows the global flag follows at
		// once.
		tap(apply);
		assertFalse(FlyApplication.IS_APPLY);
		appliesTo(Peer.create("丙", "女"), date);
		// the service handles messages one at a time: once 乙's later chat is stored, 丙's notice is dealt with
		b.say(FlyApplication.USER_ID, "在吗");
		// A negative check has nothing to wait for. It is therefore made only after this later
		// message is stored, which by the comment above means 丙's push was already handled.
		Jobs.await("later chat stored", () -> !XXDB.getInstance().findAllByWhere(FlyApplication.context, Body.class,
				"content = '在吗'").isEmpty());
		// Peer.idle(0) is called once more before the check that 丙 got no notification.
		Peer.idle(0);
		assertFalse(notified("丙"));
	}
}
