/*
 * Smack packet extension carrying one time string: getElementName and getNamespace give send and
 * xmpp.time, and toXML wraps the time in those tags.
 */
package com.pridenix.xmpp.element;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 服务器回执的时间扩展 &lt;send xmlns="xmpp.time"&gt;&lt;time&gt;..&lt;/time&gt;&lt;/send&gt;, 由 ResIQProvider 解析
 */
public class ResIQ implements PacketExtension {

	public final String ELEMENT_NAME = "send";
	public final String NAME_SPACE = "xmpp.time";

	private String time;

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public String getElementName() {
		return ELEMENT_NAME;
	}

	@Override
	public String getNamespace() {
		return NAME_SPACE;
	}

	@Override
	public String toXML() {
		// A null time serializes as an empty time element rather than the text null.
		return "<" + ELEMENT_NAME + " xmlns=\"" + NAME_SPACE + "\"><time>" + (time == null ? "" : time)
				+ "</time></" + ELEMENT_NAME + ">";
	}
}
