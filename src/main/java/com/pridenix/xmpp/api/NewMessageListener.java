/*
 * A callback that receives a newly arrived message as a Body.
 */
package com.pridenix.xmpp.api;

import com.pridenix.xmpp.element.Body;

/**
 * 收到新消息的回调
 */
public interface NewMessageListener {

	public void newMessageCallback(Body body);
}
