package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.activity.SecondMainActivity;
import com.pridenix.lntv.activity.vip.LoginActivity;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.xmpp.db.XXDB;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * TalkService (the xmpp package's XXService/SmackImpl) against the ejabberd on this machine (xmpp/start.sh, accounts kept
 * between runs, so each test makes new ones): register, login, a wrong password, and messages landing in XXDB.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ServiceController<TalkService>> services = new ArrayList<ServiceController<TalkService>>();
	/** Connection states reported to the screens' callback, as "state,reason". */
	private final List<String> states = new ArrayList<String>();

	@After
	public void stopServices() {
		for (ServiceController<TalkService> s : services) {
			s.destroy();
		}
	}

	@Test
	public void newAccountRegistersAndLogsInAndAWrongPasswordFails() {
		String id = "t" + System.nanoTime();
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

		TalkService other = service();
		other.login(Constants.PROJECTNAME + id, "wrong");
		awaitState("-1,7");
		assertFalse(other.isAuthenticated());
	}

	/** J05/J59: a returning user's LoginActivity binds TalkService, which logs the stored user in and goes home; what came while
	 * the user was away and what arrives now lands in XXDB. */
	@Test
	public void storedUserIsLoggedInAndMessagesLandInXxdb() throws Exception {
		LoginInforVo me = Jobs.loggedInUser("小乙", "1");
		String myId = me.getUserId();
		TalkService mine = service();
		mine.register(myId, myId);
		awaitState("0,3");
		SharedPreferenceUtil.saveString(app, Constants.XMPP_USER_ID, myId);
		SharedPreferenceUtil.saveString(app, Constants.XMPP_PASSWORD, myId);

		String peer = "t" + System.nanoTime();
		TalkService theirs = service();
		theirs.register(peer, peer);
		awaitState("0,3");
		theirs.login(Constants.PROJECTNAME + peer, peer);
		awaitState("0,6");
		Body body = new Body();
		body.setType(1);
		body.setPushType(0);
		body.setFromUserId(peer);
		body.setToUserId(myId);
		body.setNickName("小甲");
		body.setContent("你好 " + peer);
		theirs.sendMessage(body, true, "", "小乙");
		shadowOf(app).clearBroadcastIntents(); // the sender's own NEW_MSG_ACTION

		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TalkService.class), mine.onBind(null));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Jobs.await("stored user logged in", login::isFinishing);
		assertTrue(mine.isAuthenticated());
		assertEquals(SecondMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(myId, SharedPreferenceUtil.getString(app, Constants.XMPP_USER_ID));
		Body got = awaitReceived(peer, "你好 " + peer);
		assertEquals(0, got.getPushType());
		assertEquals("小甲", got.getNickName());

		// a system notice the server pushes (feedback thanks, pushType 6) arrives the same way
		assertEquals("0000", RemoteImpl.getInstance().feekback("1.0", "很好", "").getRescode());
		assertEquals(6, awaitReceived("54ab87862df9701d0c9808bd", "感谢您的反馈，我们会尽快处理~").getPushType());
	}

	private TalkService service() {
		ServiceController<TalkService> controller = Robolectric.buildService(TalkService.class).create();
		services.add(controller);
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
