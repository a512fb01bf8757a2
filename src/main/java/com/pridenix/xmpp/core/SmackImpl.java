/*
 * Wraps one Smack TCP connection for the XMPP service. The constructor builds a TLS-enabled
 * configuration with auto-reconnect and compression off. login connects, authenticates, sends
 * available presence, then attaches the message, receipt and pong listeners and the wake-up
 * alarms. Keepalive has two layers: Smack's PingManager, whose failure listener reconnects, and a
 * fifteen-minute AlarmManager ping whose reply is matched through mPingID; if no reply comes
 * within 35 seconds, the service is told the connection failed. Message and receipt listeners must
 * be set through the setters before login, because login only registers non-null ones. logout
 * reverses this and drops the service reference.
 */
package com.pridenix.xmpp.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pridenix.xmpp.api.Smack;
import com.pridenix.xmpp.element.RoomSetting;
import com.pridenix.xmpp.service.XXService;
import com.pridenix.xmpp.utils.Constants;
import com.pridenix.lntv.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.XMPPException.XMPPErrorException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.IQ.Type;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Registration;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.disco.ServiceDiscoveryManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.jivesoftware.smackx.ping.provider.PingProvider;
import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.xdata.Form;

public class SmackImpl implements Smack {

    /**
     * Milliseconds. login makes this the default reply timeout, and sendServerPing adds 5000 to
     * it, so a pong is awaited 35 s.
     */
    private static final int PACKET_TIMEOUT = 30000;
    public static final int LOGIN_SUCCEED = 6;
    public static final int LOGIN_FAILED = 7;
    /**
     * register returns only REGIST_NO_DATA, REGIST_EXIST, REGIST_FAILED or REGIST_SUCCEED.
     */
    public static final int REGIST_NO_DATA = 0;
    public static final int REGIST_EXIST = 1;
    public static final int REGIST_FAILED = 2;
    public static final int REGIST_SUCCEED = 3;
    public static final int REGIST_SERVICE_EXCEPTION = 5;
    public static final int NO_INFO = -1;
    public static final int LOGOUT = 8;
    public static final int NETWORK_ERROR = 9;
    /**
     * Resource name passed to the server at login, so the session's full JID ends in "/mobile".
     */
    private static final String DEFAULT_IDENTITY_TYPE = "mobile";

    /**
     * login replaces this object when it is already connected, so a reference taken earlier from
     * getXMPPConnection() points to the old, disconnected connection.
     */
    private XMPPConnection mXMPPConnection;
    /**
     * Set to null by logout; unregisterPingReceivers checks for that before touching receivers.
     */
    private XXService mService;

    private PacketListener mMessageListener;
    private PacketListener mPongListener;
    private ReceiptReceivedListener mReceiptReceivedListener;
    private DeliveryReceiptManager dm;
    private PingFailedListener mPingFailedListener;
    private ConnectionConfiguration mXMPPConfig;
    /**
     * Non-null while a ping sent by sendServerPing awaits its reply. It blocks further pings and
     * is cleared by the pong listener, the timeout receiver or registerPongListener.
     */
    private String mPingID;
    /**
     * Send time of the outstanding ping, used only to log the server latency.
     */
    private long mPingTimestamp;
    private PendingIntent mPingAlarmPendIntent;
    private PendingIntent mPongTimeoutAlarmPendIntent;
    private Intent mPingAlarmIntent = new Intent(Constants.PING_ALARM);
    private Intent mPongTimeoutAlarmIntent = new Intent(Constants.PONG_TIMEOUT_ALARM);
    private PongTimeoutAlarmReceiver mPongTimeoutAlarmReceiver=new PongTimeoutAlarmReceiver();
    private BroadcastReceiver mPingAlarmReceiver = new PingAlarmReceiver();

    static {
        // Runs once when the class loads, so the ping provider and SASL setup exist before any
        // connection is created.
        registerSmackProviders();
    }

    public SmackImpl(XXService mService) {
        LogUtil.i("new SmackImpl()");
        // The port constant is parsed here; a non-numeric value throws NumberFormatException from
        // the constructor.
        mXMPPConfig = new ConnectionConfiguration(Constants.XMPPHOST, Integer.parseInt(Constants.XMPPPORT),
                Constants.XMPPSERVICENAME);
        mXMPPConfig.setSecurityMode(SecurityMode.enabled);
        // Smack's own reconnection is off; reconnects come only from the ping-failure listener and
        // from the service.
        mXMPPConfig.setReconnectionAllowed(false);
        mXMPPConfig.setSendPresence(true);
        mXMPPConfig.setCompressionEnabled(false); // disable for now
        mXMPPConfig.setDebuggerEnabled(false);
        mXMPPConnection = new XMPPTCPConnection(mXMPPConfig);     
        this.mService = mService;
    }

    /**
     * Registers the parser for ping IQs, enables PLAIN SASL at priority 0, and sets the debugger
     * class. That class is used only if debugging is enabled, and the constructor disables it.
     */
    static void registerSmackProviders() {
    	// add IQ handling
        ProviderManager.addIQProvider("ping","urn:xmpp:ping", new PingProvider());
        SASLAuthentication.supportSASLMechanism("PLAIN", 0);
        // if debugging is turned on: Smack 4.0's default debugger opens a Swing window, so it prints the XML instead
        System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
    }

    @Override
	public boolean login(String account, String password) throws Exception {
        // A connected connection is replaced rather than reused, so a different account can log in
        // without state left from the previous one.
        if (mXMPPConnection.isConnected()) {
            // 防止开着AndroidApp切换用户登录
            mXMPPConnection.disconnect();
            mXMPPConnection = new XMPPTCPConnection(mXMPPConfig); // Smack 4.0 races when it reconnects a connection whose old reader still runs
        }
        // Global Smack setting; it affects every connection and the wait in register.
        SmackConfiguration.setDefaultPacketReplyTimeout(PACKET_TIMEOUT);

        // connect() throws on most failures; the check below catches the case where it returns
        // quietly without a connection.
        mXMPPConnection.connect();
        if (!mXMPPConnection.isConnected()) {
            throw new Exception("SMACK connect failed without exception!");
        }
        // Only logs. It is added to whichever connection object is current.
        mXMPPConnection.addConnectionListener(new ConnectionListener() {

			@Override
			public void connectionClosedOnError(Exception e) {
				LogUtil.e("connectionClosedOnError  "+e.getMessage());
			}

			@Override
			public void connectionClosed() {
				LogUtil.e("connectionClosed");
			}

			@Override
			public void reconnectingIn(int seconds) {
				LogUtil.e("reconnectingIn");
			}

			@Override
			public void reconnectionFailed(Exception e) {
				LogUtil.e("reconnectionFailed");
			}

			@Override
			public void reconnectionSuccessful() {
				LogUtil.e("reconnectionSuccessful");
			}

			@Override
			public void authenticated(XMPPConnection connection) {
				LogUtil.e("authenticated");
			}

			@Override
			public void connected(XMPPConnection connection) {
				LogUtil.i("connected");
			}
        	
        });
        registerMessageListener(); // before login: the server hands over offline messages right after login's presence
        // Skips the login call when the connection is already authenticated, so calling login
        // twice does not authenticate twice.
        if (!mXMPPConnection.isAuthenticated()) {
            mXMPPConnection.login(account, password, DEFAULT_IDENTITY_TYPE);
        }
        initServiceDiscovery(); // after login: its ping before authentication makes the server close the stream
        
        // Announces the session as available so the server starts routing messages to this
        // resource.
        Presence presence = new Presence(Presence.Type.available);
        mXMPPConnection.sendPacket(presence);
        registerAllListener();
        // Usually true here, because a failed authentication throws from the login call above
        // instead of returning false.
        return mXMPPConnection.isAuthenticated();
    }

    @Override
	public boolean logout() {
        // Listeners and alarms are removed first; any failure there returns false before the
        // connection is touched.
        LogUtil.d("unRegisterCallback()");
        // remove callbacks _before_ tossing old connection
        try {
            if (mMessageListener != null) {
                mXMPPConnection.removePacketListener(mMessageListener);
            }
            if (mReceiptReceivedListener != null && dm != null) { // dm is null when login failed
                dm.removeReceiptReceivedListener(mReceiptReceivedListener);
            }

            if (mPongListener != null) {
                mXMPPConnection.removePacketListener(mPongListener);
            }
            
            ((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE)).cancel(mPingAlarmPendIntent);
            ((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE)).cancel(mPongTimeoutAlarmPendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The disconnect runs on its own thread, so logout returns before the socket is closed.
        // The thread reads mXMPPConnection when it runs, not when it is created.
        if (mXMPPConnection.isConnected()) {
            // 异步关闭连接
            new Thread() {
                @Override
				public void run() {
                    LogUtil.d("shutDown thread started");
					try {
						mXMPPConnection.disconnect();
					} catch (NotConnectedException e) {
						e.printStackTrace();
					}        
                    LogUtil.d("shutDown thread finished");
                }
            }.start();
        }
        // Must run before mService is nulled, because unregisterPingReceivers does nothing once
        // the service reference is gone.
        unregisterPingReceivers();
        mService = null;
        return true;
    }

    @Override
	public boolean isAuthenticated() {
        // True only when all three hold, so a connection that dropped after authenticating reports
        // false.
        return mXMPPConnection != null && mXMPPConnection.isConnected() && mXMPPConnection.isAuthenticated();
    }

    
    @Override
	public void sendMessage(Message msg) throws NotConnectedException {
        sendPacket(msg);
    }
    
    @Override
	public void sendServerPing() throws NotConnectedException {
	    // At most one ping is outstanding. Alarms that fire while a reply is pending are ignored
	    // until the pong or the timeout clears mPingID.
	    if(mPingID!=null){
	    	LogUtil.d("Ping: requested, but still waiting for " + mPingID);
	        return;    		
	    }else{
	    	final Ping ping = new Ping();
	        ping.setType(IQ.Type.GET);
	        // Addressed to the host constant, not the service name.
	        ping.setTo(Constants.XMPPHOST);
	        // The ID is stored before sending, so a reply that arrives at once can still be
	        // matched by the pong listener.
	        mPingID = ping.getPacketID();
	        mPingTimestamp = System.currentTimeMillis();
	        LogUtil.d("Ping: sending ping " + mPingID);
			// After the send, a one-shot RTC_WAKEUP alarm is set 35000 ms later (sent at t, it
			// fires at t+35000). The pong listener cancels it if the reply arrives first;
			// otherwise PongTimeoutAlarmReceiver runs.
			sendPacket(ping);
			// set timeout to detect connection error
	        ((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
	        		System.currentTimeMillis() + PACKET_TIMEOUT + 5000, mPongTimeoutAlarmPendIntent);
	    }
    }
    
    private void initServiceDiscovery() {
        // register connection features
        ServiceDiscoveryManager sdm = ServiceDiscoveryManager
                .getInstanceFor(mXMPPConnection);
        if (sdm == null) {
            sdm = ServiceDiscoveryManager.getInstanceFor(mXMPPConnection);
        }
        // Advertises disco#info support to other entities that query this client.
        sdm.addFeature("http://jabber.org/protocol/disco#info");
        // Created once and reused across logins. Each new connection gets the same listener
        // instance.
        if(mPingFailedListener==null){
        	mPingFailedListener=new PingFailedListener(){

				@Override
				public void pingFailed() {
					LogUtil.i("ping failed");
					// Reports failure code -1 to the service, then tries to reopen the socket on
					// the same connection object; no login is done here.
					mService.postConnectionFailed(-1);
					
					try {
						LogUtil.i("xmpp pint 异常，尝试重连");
						mXMPPConnection.connect();
						if (!mXMPPConnection.isConnected()) {
				            throw new Exception("SMACK connect failed without exception!");
				        }				
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.i("xmpp pint  重连异常");
					}
				}
        		
        	};
        }
        PingManager.getInstanceFor(mXMPPConnection).registerPingFailedListener(mPingFailedListener);
        // Smack pings the server after 59 seconds without traffic; this is separate from the
        // fifteen-minute alarm ping.
        PingManager.getInstanceFor(mXMPPConnection).setPingInterval(59);
        try {
			// Checks the new session at once. A NotConnectedException is only printed.
			PingManager.getInstanceFor(mXMPPConnection).pingMyServer();
		} catch (NotConnectedException e1) {
			e1.printStackTrace();
		}
        // Receipts are enabled only when setReceiptReceivedListener was called before login.
        // Otherwise dm stays null, which logout checks.
        if (mReceiptReceivedListener != null) {
            dm = DeliveryReceiptManager.getInstanceFor(mXMPPConnection);
            // Makes this client answer delivery-receipt requests automatically.
            dm.enableAutoReceipts(); // we need auto-Receipts in all entities
            dm.addReceiptReceivedListener(mReceiptReceivedListener);
        }
    }
    
    // 心跳包处理
  	private void registerPongListener() {
  		LogUtil.i("registerPongListener");
  		// reset ping expectation on new connection
  		mPingID = null;

  		// Drops the previous connection's pong listener, so a repeated login does not leave two
  		// listeners matching pings.
  		if (mPongListener != null)
  			mXMPPConnection.removePacketListener(mPongListener);

  		mPongListener = new PacketListener() {

  			@Override
  			public void processPacket(Packet packet) {
  				if(packet == null) return;

  				// Every IQ reaches this check. While no ping is pending, mPingID is null, equals
  				// returns false, and the packet is ignored.
  				if (packet.getPacketID().equals(mPingID)) {
  					// For example, a ping sent at 1000 ms and answered at 1250 ms logs "0.250s".
  					LogUtil.i(String.format("Ping: server latency %1.3fs",
  							(System.currentTimeMillis() - mPingTimestamp) / 1000.));
  					mPingID = null;
  					((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE))
  					.cancel(mPongTimeoutAlarmPendIntent);
  				}
  			}
  		};
  		// Filters on IQ type only; ping replies are picked out by the ID check above.
  		mXMPPConnection.addPacketListener(mPongListener, new PacketTypeFilter(IQ.class));

  		// Both PendingIntents use request code 0 but carry different actions, so they stay
  		// separate. FLAG_UPDATE_CURRENT reuses an existing one instead of creating a duplicate.
  		mPingAlarmPendIntent = PendingIntent.getBroadcast(mService.getApplicationContext(),
  				0, mPingAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
  		mPongTimeoutAlarmPendIntent = PendingIntent.getBroadcast(mService.getApplicationContext(),
  				0, mPongTimeoutAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

  		// register for Ping send alarm
  		unregisterPingReceivers();
  		// Receivers are registered only after the unregister above, so repeated logins never
  		// register them twice.
  		mService.registerReceiver(mPingAlarmReceiver, new IntentFilter(Constants.PING_ALARM));
  		mService.registerReceiver(mPongTimeoutAlarmReceiver, new IntentFilter(Constants.PONG_TIMEOUT_ALARM));
  		// set inexact Ping alarm, but fire roughly every 900 seconds
  		((AlarmManager) mService.getSystemService(Context.ALARM_SERVICE)).
  		setInexactRepeating(AlarmManager.RTC_WAKEUP,
  				System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
  				AlarmManager.INTERVAL_FIFTEEN_MINUTES, mPingAlarmPendIntent);
  	}
    
    private void unregisterPingReceivers() {
        // After logout the service reference is null and the receivers were already removed.
        if (mService == null) return;
        try {
            // If the ping receiver is not registered, the exception also skips the second
            // unregister.
            mService.unregisterReceiver(mPingAlarmReceiver);
            mService.unregisterReceiver(mPongTimeoutAlarmReceiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    private void registerAllListener() {
        // actually, authenticated must be true now, or an exception must have
        // occured.
        if (isAuthenticated()) {
            registerMessageListener();
            registerPongListener();
            if(mService==null){//smack调用的service已经被系统杀死了
            	 try {
					mXMPPConnection.disconnect();
				} catch (NotConnectedException e) {
					e.printStackTrace();
				}
            }
        }
    }

    // 消息处理
    private void registerMessageListener() {
        // With no listener set, nothing is registered and incoming messages are not handled.
        // setMessageListener must come before login.
        if (mMessageListener != null) {
            PacketTypeFilter filter = new PacketTypeFilter(Message.class);
        	mXMPPConnection.addPacketListener(mMessageListener, filter); // 开启消息监听器
        }
    }

    public XMPPConnection getXMPPConnection() {
        return mXMPPConnection == null ? null : mXMPPConnection;
    }

    @Override
	public int register(String account, String password) throws NotConnectedException {
        // 注册什么状态呢 注册等待 注册完成
        if (mXMPPConnection != null) {
            try {
                if (!mXMPPConnection.isConnected()) {
                    mXMPPConnection.connect();
                }
                 if (!mXMPPConnection.isConnected()) {
                    throw new Exception("SMACK connect failed without exception!");
                 }
                 
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            int result_register = REGIST_NO_DATA;
            Registration reg = new Registration();
            reg.setType(Type.SET);
            reg.setTo(mXMPPConnection.getServiceName());

            Map<String, String> map = new HashMap<String, String>();
            // The server account name is the project prefix followed by the given account; for
            // example, "abc" becomes PROJECTNAME + "abc".
            map.put("username", Constants.PROJECTNAME + account);
            map.put("password", password);
            reg.setAttributes(map);
            // The collector is created before sending, so a fast reply, matched by packet ID and
            // IQ type, is not missed.
            PacketFilter filter = new AndFilter(new PacketIDFilter(
                    reg.getPacketID()), new PacketTypeFilter(IQ.class));
            PacketCollector collector = mXMPPConnection.createPacketCollector(filter);
            sendPacket(reg);
            // Blocks up to the default reply timeout (30000 ms once login has set it). It returns
            // null on timeout, which leaves REGIST_NO_DATA.
            IQ result = (IQ) collector.nextResult(SmackConfiguration.getDefaultPacketReplyTimeout());
            // Stop queuing results
            collector.cancel();// 停止请求results（是否成功的结果）
            if (result == null) {
                LogUtil.i("result is no data");
            } else if (result.getType() == Type.ERROR) {
                // A "conflict" error means the username is taken; any other error counts as a
                // plain failure.
                if ("conflict".equals(result.getError().getCondition())) {
                    result_register = REGIST_EXIST;
                } else {
                    result_register = REGIST_FAILED;
                }
            } else if (result.getType() == Type.RESULT) {
                result_register = REGIST_SUCCEED;
            }
            return result_register;
        }
        return REGIST_NO_DATA;
    }

    /**
     * All outgoing stanzas go through here. It throws NotConnectedException when the socket is
     * down.
     */
    private void sendPacket(Packet packet) throws NotConnectedException {
        mXMPPConnection.sendPacket(packet);
    }

    @Override
    public void createRoom(RoomSetting mRoomSetting) throws NoResponseException,
            XMPPErrorException, SmackException {
        // The room JID is "<id>@conference.<service name>".
        MultiUserChat muc = new MultiUserChat(mXMPPConnection,
                mRoomSetting.getId() + "@conference." + Constants.XMPPSERVICENAME);
        // 创建房间
        muc.create(mRoomSetting.getNikeName());
        // The server's configuration form is fetched, answered and submitted. This makes the room
        // password-protected with the given secret, and persistent as the setting asks.
        Form submitForm = muc.getConfigurationForm().createAnswerForm();
        submitForm.setAnswer("muc#roomconfig_roomname", mRoomSetting.getAuthor());
        submitForm.setAnswer("muc#roomconfig_roomowners", mRoomSetting.getOwners());
        submitForm.setAnswer("muc#roomconfig_passwordprotectedroom", true);
        submitForm.setAnswer("muc#roomconfig_roomsecret", mRoomSetting.getPassword());
        submitForm.setAnswer("muc#roomconfig_roomdesc", mRoomSetting.getDesc());
        submitForm.setAnswer("muc#roomconfig_persistentroom", mRoomSetting.isPersistent());
        muc.sendConfigurationForm(submitForm);
    }

    @Override
    public void joinRoom(String roomJid, String nickName) throws Exception {
    }

    /**
     * Only stored. It takes effect at the next login, which attaches it to the connection.
     */
    public void setMessageListener(PacketListener mPacketListener) {
        this.mMessageListener = mPacketListener;
    }

    /**
     * Only stored. initServiceDiscovery uses it during the next login to enable delivery receipts.
     */
    public void setReceiptReceivedListener(ReceiptReceivedListener mReceiptReceivedListener) {
        this.mReceiptReceivedListener = mReceiptReceivedListener;
    }

    public void setChatListener(String to, MessageListener mlistener) {
        // Each call creates a new chat with the given JID on the current connection.
        ChatManager cm = ChatManager.getInstanceFor(mXMPPConnection);
        cm.createChat(to, mlistener);
    }

    @Override
    public boolean changePassword(String pwd) {
        boolean success = false;
        try {
            // Any failure is swallowed and reported only as false.
            AccountManager.getInstance(mXMPPConnection).changePassword(pwd);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }

    /**
     * The single privacy list both methods edit, and the one made the default list.
     */
    final String Black_List = "black_list";

    @Override
    public boolean addToPrivacyList(String name) {
        boolean success = false;
        // A bare user name is turned into a JID on this server, such as "bob@<service name>".
        String jid = name + "@" + mXMPPConnection.getServiceName();
        try {
            PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(mXMPPConnection);
            if (privacyManager != null) {
            	// Item order starts at 1, the value used when the list is created.
            	int order=1;
                // When the server holds no lists at all, black_list is created with one item and
                // made the default; otherwise the existing list is extended.
                PrivacyList[] pLists = privacyManager.getPrivacyLists();
                // 如果没有名单
                if(pLists.length==0){
                	List<PrivacyItem> items= new ArrayList<PrivacyItem>();
                    // A deny rule (allow=false) for this JID. With message filtering set, it
                    // blocks only that user's messages.
                    PrivacyItem newitem=new PrivacyItem(PrivacyItem.Type.jid, jid, false, order);
                    newitem.setFilterMessage(true);
                    items.add(newitem);
                    // 新建一个名单列表
                    privacyManager.createPrivacyList(Black_List, items);
                    // 将列表设置为默认列表
                    privacyManager.setDefaultListName(Black_List);
                    success = true;
                    return success;
                }
                //存在就更新名单
                List<PrivacyItem> items= new ArrayList<PrivacyItem>();
                // Other lists may exist while black_list does not. The lookup error then leaves
                // items empty, and the update below creates the list.
                try {
                    items.addAll(privacyManager.getPrivacyList(Black_List).getItems());
                } catch (XMPPErrorException e) {
                    // black_list does not exist yet
                }
                for (PrivacyItem item : items) {
                    // The new item goes after every existing one; for example, orders 1, 2 and 5
                    // give 6. Adding the same name twice adds a second item.
                    order = Math.max(order, item.getOrder() + 1);
                }
                // No filter flag is set here, so under the privacy-list protocol this item applies
                // to every stanza kind from that JID.
                PrivacyItem newitem=new PrivacyItem(PrivacyItem.Type.jid, jid, false, order);
                items.add(newitem);
                privacyManager.updatePrivacyList(Black_List, items);
                // Making it the default applies the blocks to every session of the account, not
                // just this one.
                privacyManager.setDefaultListName(Black_List);
                success = true;
            }
        } catch (XMPPException ex) {
            ex.printStackTrace();
        } catch (NoResponseException e) {
            e.printStackTrace();
        } catch (NotConnectedException e) {
            e.printStackTrace();
        }
        return success;
    }

    @Override
    public boolean deleteFromPrivacyList(String name) {
        boolean success = false;
        try {
            PrivacyListManager privacyManager = PrivacyListManager.getInstanceFor(mXMPPConnection);
            if (privacyManager != null) {
                // 更新一个普通名单列表
                PrivacyList plist=privacyManager.getPrivacyList(Black_List);
                if(plist!=null){
                	List<PrivacyItem> items= new ArrayList<PrivacyItem>(plist.getItems());
                    String jid = name + "@" + mXMPPConnection.getServiceName();
                    // Iterates backwards so that removing an index does not shift unvisited items;
                    // both the bare name and the full JID match.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        String value = items.get(i).getValue();
                        if (name.equals(value) || jid.equals(value)) {
                            items.remove(i);
                        }
                    }
                    if (items.isEmpty()) {
                        // the default list can't be emptied: it is declined and deleted, the next add creates it again
                        privacyManager.declineDefaultList();
                        privacyManager.deletePrivacyList(Black_List);
                    } else {
                        privacyManager.updatePrivacyList(Black_List, items);
                    }
                    // True even when no item matched the name.
                    success=true;
                }
            }
        } catch (XMPPException ex) {
            ex.printStackTrace();
        } catch (NoResponseException e) {
            e.printStackTrace();
        } catch (NotConnectedException e) {
            e.printStackTrace();
        }
        return success;
    }
    
    /**
     * Fires on the fifteen-minute PING_ALARM and sends a ping only when the session is
     * authenticated.
     */
    private class PingAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.d("Ping: alarm receiving.");
			if (mXMPPConnection.isAuthenticated()) {
				try {
					sendServerPing();
				} catch (NotConnectedException e) {
					e.printStackTrace();
				}
			} else {
				LogUtil.d("Ping: alarm received, but not connected to server.");
			}
		}
	}
    
    /**
     * Fires when a ping gets no reply within 35 s. Clearing mPingID lets the next alarm send a
     * fresh ping.
     */
    private class PongTimeoutAlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.i("Ping: timeout for " + mPingID);
			mPingID = null;
			mService.postConnectionFailed(-1); // its reconnect logs in again on this SmackImpl: logout() here would detach the service
		}
	}
}
