package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.receiver.XXBroadcastReceiver;
import com.pridenix.xmpp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * TalkService (the xmpp package's XXService/SmackImpl) against the ejabberd on this machine (xmpp/start.sh, accounts kept
 * between runs, so each test makes new ones): register, login, the ping alarm and reconnect, a wrong password, the login at
 * boot, and messages landing in XXDB.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/** Connection states reported to the screens' callback, as "state,reason". */
	private final List<String> states = new ArrayList<String>();

	@After
	public void end() {
		Jobs.end();
	}

	@Test
	public void newAccountRegistersLogsInReconnectsAndAWrongPasswordFails() {
		String id = "t" + System.nanoTime();
		SharedPreferenceUtil.saveString(app, Constants.XMPP_USER_ID, id);
		SharedPreferenceUtil.saveString(app, Constants.XMPP_PASSWORD, id);
		TalkService service = service();
		service.register(id, id);
		awaitState("0,3");
		service.login(Constants.PROJECTNAME + id, id);
		awaitState("0,6");
		assertTrue(service.isAuthenticated());
		boolean pingArmed = false; // the 15-minute ping alarm
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			pingArmed |= alarm.getIntervalMs() == AlarmManager.INTERVAL_FIFTEEN_MINUTES;
		}
		assertTrue(pingArmed);
		// a ping left unanswered: the pong timeout alarm reports the failure, the reconnect alarm logs the stored user in again
		app.sendBroadcast(new Intent(Constants.PONG_TIMEOUT_ALARM));
		awaitState("-1,-1");
		app.sendBroadcast(new Intent(Constants.RECONNECT_ALARM));
		awaitState("0,6");

		TalkService other = service();
		other.login(Constants.PROJECTNAME + id, "wrong");
		awaitState("-1,7");
		assertFalse(other.isAuthenticated());
	}

	/** At boot the service logs the stored user in; what came while it was away and what arrives now lands in XXDB. */
	@Test
	public void afterBootTheStoredUserGetsItsMessagesInXxdb() throws Exception {
		Peer peer = Peer.create("小甲", "男");
		TalkService mine = Peer.appUser("小乙", "女");
		peer.say(FlyApplication.USER_ID, "你好 " + peer.id);

		new XXBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(Constants.BOOT_COMPLETED_ACTION, start.getAction());
		mine.onStartCommand(start, 0, 1);
		Jobs.await("stored user logged in", mine::isAuthenticated);
		Body got = awaitReceived(peer.id, "你好 " + peer.id);
		assertEquals(0, got.getPushType());
		assertEquals("小甲", got.getNickName());

		// a system notice the server pushes (feedback thanks, pushType 6) arrives the same way
		assertEquals("0000", RemoteImpl.getInstance().feekback("1.0", "很好", "").getRescode());
		assertEquals(6, awaitReceived("54ab87862df9701d0c9808bd", "感谢您的反馈，我们会尽快处理~").getPushType());
	}

	private TalkService service() {
		ServiceController<TalkService> controller = Jobs.buildService(TalkService.class).create();
		controller.get().registerConnectionStatusCallback((state, reason) -> states.add(state + "," + reason));
		return controller.get();
	}

	private void awaitState(String state) {
		Jobs.await("connection state " + state, () -> states.remove(state));
	}

	/** Waits until that Body from that user is stored in XXDB as received and the NEW_MSG_ACTION broadcast announced it. */
	private Body awaitReceived(String from, String content) {
		Body[] found = new Body[1];
		Jobs.await("message from " + from, () -> {
			for (Body b : XXDB.getInstance().findAll(app, Body.class)) {
				if (b.getSource() == 1 && from.equals(b.getUid()) && content.equals(b.getContent())) {
					found[0] = b;
				}
			}
			boolean announced = false;
			for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents())) {
				announced |= Constants.NEW_MSG_ACTION.equals(i.getAction()) && from.equals(i.getStringExtra("fromUid"));
			}
			return found[0] != null && announced;
		});
		return found[0];
	}
}
