package com.pridenix.lntv.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
		TalkService service = Robolectric.buildService(TalkService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), TalkService.class), service.onBind(null));
		return service;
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

	public XMPPConnection connection() {
		return xmpp;
	}
}
