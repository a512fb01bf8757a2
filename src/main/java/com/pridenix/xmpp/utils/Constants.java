/*
 * Reads configuration from two classpath property files into public static strings once, when the
 * class is first initialised. Connection settings (service name, host, port, project name) are
 * stored exactly as read. Each action and alarm name is built by putting the package-name value in
 * front of its own property value, so all of them share that prefix. The user-id and password
 * fields hold fixed literals and are not loaded from the files.
 */
package com.pridenix.xmpp.utils;

public class Constants {
	
	public static String PACKETNAME;
	public static String XMPPSERVICENAME;
	public static String XMPPHOST;
	public static String PROJECTNAME;
	public static String XMPPPORT;
	public static String LOGIN_ACTION;
	public static String RECONNECT_ALARM;
	public static String LOGOUT_ACTION;
	public static String BOOT_COMPLETED_ACTION;
	public static String PING_ALARM;
	public static String PONG_TIMEOUT_ALARM;
	public static String NEW_MSG_ACTION;
	
	public static String XMPP_USER_ID = "userId";
	public static String XMPP_PASSWORD = "pwd_xmpp";
	
	/**
	 * 初始化变量
	 */
	static {
		PropertiesLoader loader = new PropertiesLoader("classpath:base.properties",
				"classpath:xmpp.properties");
		PACKETNAME = loader.getProperty("packagename");
		XMPPSERVICENAME =loader.getProperty("xmppservicename");
		XMPPHOST = loader.getProperty("xmpphost");
		PROJECTNAME = loader.getProperty("projectname");
		XMPPPORT = loader.getProperty("xmppport");
		// For example, a packagename of p and a login_action of .LOGIN give p.LOGIN; if a lookup
		// yields null, string concatenation inserts the text null instead of throwing.
		LOGIN_ACTION = PACKETNAME + loader.getProperty("login_action");
		RECONNECT_ALARM = PACKETNAME + loader.getProperty("reconnect_alarm");
		LOGOUT_ACTION = PACKETNAME + loader.getProperty("logout_action");
		BOOT_COMPLETED_ACTION = PACKETNAME + loader.getProperty("boot_completed_action");
		PING_ALARM = PACKETNAME + loader.getProperty("ping_alarm");
		PONG_TIMEOUT_ALARM = PACKETNAME + loader.getProperty("pong_timeout_alarm");
		NEW_MSG_ACTION =PACKETNAME+ loader.getProperty("newmsg_action");
	}

}
