/*
 * Declares the XMPP operations the chat service depends on. These cover login, logout and an
 * authentication check, in-band account registration reporting an int status, message and ping
 * sending, and multi-user room creation and joining. They also cover a password change and adding
 * or removing users on a privacy list. Several methods let Smack exceptions reach the caller
 * instead of turning them into return values.
 */
package com.pridenix.xmpp.api;

import com.pridenix.xmpp.element.RoomSetting;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Message;

public interface Smack {

    public boolean login(String account, String password)throws Exception;

    public boolean logout();

    public boolean isAuthenticated();

    /**
     * Returns a status code instead of a boolean so the caller can tell "already exists" from
     * other failures.
     */
    public int register(String account, String password) throws SmackException.NotConnectedException;
	
    public void sendMessage(Message msg) throws SmackException.NotConnectedException;

    public void createRoom(RoomSetting mRoomSetting) throws Exception;

    public void joinRoom(String roomJid, String nickName) throws Exception;
    
    public void sendServerPing() throws SmackException.NotConnectedException;

    public boolean changePassword(String password) throws Exception;

    public boolean deleteFromPrivacyList(String userName);

    public boolean addToPrivacyList(String userName);
}
