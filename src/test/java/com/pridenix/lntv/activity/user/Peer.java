package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridenix.lntv.Jobs;
import com.pridenix.lntv.activity.FlyApplication;
import com.pridenix.lntv.beans.LoginInforVo;
import com.pridenix.lntv.service.imp.RemoteImpl;
import com.pridenix.lntv.util.SharedPreferenceUtil;
import com.pridenix.xmpp.element.Body;
import com.pridenix.xmpp.utils.Constants;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The other person of a social test, driven directly: a user of the replacement server (its HTTP calls made through
 * RemoteImpl with FlyApplication.USER_ID switched to it) and an XMPP account on ejabberd used with plain Smack.
 */
public class Peer {
	public final String id;
	public final String nickName;
	public final BlockingQueue<Body> inbox = new LinkedBlockingQueue<Body>();
	private XMPPTCPConnection xmpp;

	private Peer(String id, String nickName) {
		this.id = id;
		this.nickName = nickName;
	}

	/** A new server user with an XMPP account (lntv + id, password id, as the app makes them), online. */
	public static Peer create(String nickName, String sex) throws Exception {
		String phone = Jobs.newPhone();
		assertEquals("0000", RemoteImpl.getInstance().regist(phone, "secret1", nickName, sex, "1994-04-04").getRescode());
		LoginInforVo u = RemoteImpl.getInstance().login(phone, "secret1", "");
		Peer p = new Peer(u.getUserId(), nickName);
		p.xmpp = connect(u.getUserId());
		p.xmpp.addPacketListener(packet -> p.inbox.add(JSON.parseObject(((Message) packet).getBody(), Body.class)),
				packet -> packet instanceof Message && ((Message) packet).getBody() != null);
		p.xmpp.login(Constants.PROJECTNAME + p.id, p.id, "mobile");
		return p;
	}

	/**
	 * The app's own user: registered and logged in as LoginActivity stores it, with its XMPP account and the XMPP
	 * credentials in preferences, and a TalkService that the screens bind to (they log it in).
	 */
	public static TalkService appUser(String nickName, String sex) throws Exception {
		LoginInforVo u = Jobs.loggedInUser(nickName, sex);
		connect(u.getUserId()).disconnect();
		SharedPreferenceUtil.saveString(FlyApplication.context, Constants.XMPP_USER_ID, u.getUserId());
		SharedPreferenceUtil.saveString(FlyApplication.context, Constants.XMPP_PASSWORD, u.getUserId());
		return Jobs.boundTalkService();
	}

	/** Connects and registers lntv + id in band (as SmackImpl.register does). */
	private static XMPPTCPConnection connect(String id) throws Exception {
		ConnectionConfiguration c = new ConnectionConfiguration(Constants.XMPPHOST, Integer.parseInt(Constants.XMPPPORT),
				Constants.XMPPSERVICENAME);
		c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPTCPConnection x = new XMPPTCPConnection(c);
		x.connect();
		AccountManager.getInstance(x).createAccount(Constants.PROJECTNAME + id, id);
		return x;
	}

	/** Runs app-server calls (RemoteImpl reads the user from FlyApplication.USER_ID) as this person. */
	public <T> T as(Callable<T> call) throws Exception {
		String me = FlyApplication.USER_ID;
		FlyApplication.USER_ID = id;
		try {
			return call.call();
		} finally {
			FlyApplication.USER_ID = me;
		}
	}

	/** Sends a chat message whose body is the JSON Body the app sends. */
	public void send(String toUserId, Body body) throws Exception {
		body.setFromUserId(id);
		body.setToUserId(toUserId);
		body.setNickName(nickName);
		Message m = new Message(Constants.PROJECTNAME + toUserId + "@" + Constants.XMPPSERVICENAME, Message.Type.chat);
		m.setBody(JSON.toJSONString(body));
		xmpp.sendPacket(m);
	}

	public void say(String toUserId, String text) throws Exception {
		Body b = new Body();
		b.setType(1);
		b.setPushType(0);
		b.setContent(text);
		send(toUserId, b);
	}

	/** The next message this person received (20 s at most). */
	public Body receive() throws Exception {
		Body b = inbox.poll(20, TimeUnit.SECONDS);
		assertNotNull("no message for " + nickName, b);
		return b;
	}

	/** The next message of that pushType this person received, skipping others (the server's notices). */
	public Body receive(int pushType) throws Exception {
		Body b;
		do {
			b = receive();
		} while (b.getPushType() != pushType);
		return b;
	}

	/** Runs the main looper for that long (background tasks and XMPP deliveries post to it). */
	public static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** The first view under root showing that text, or null. */
	public static TextView find(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the first view under root showing that text (a row of an action sheet or a dialog button). */
	public static boolean tap(View root, String text) {
		TextView found = find(root, text);
		return found != null && found.performClick();
	}

	/** The view of that adapter position of a list: the one on screen, else the adapter's view for it. */
	public static View row(ListView list, int position) {
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	/** Whether the dialog shown last shows that text. */
	public static boolean dialogShows(String text) {
		return ShadowDialog.getLatestDialog() != null
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	/** Taps a row of the ActionSheet open on that screen (it lies over the content, as its last child). */
	public static void tapSheet(Activity screen, String text) throws InterruptedException {
		idle(0);
		ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
		assertTrue(text, tap(content.getChildAt(content.getChildCount() - 1), text));
		idle(0);
	}

	/** Confirms the dialog shown last (SweetAlertDialog "确定"). */
	public static void confirm() throws InterruptedException {
		assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		idle(0);
	}

	public XMPPConnection connection() {
		return xmpp;
	}
}
