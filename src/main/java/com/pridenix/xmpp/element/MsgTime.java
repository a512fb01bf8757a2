/*
 * A Smack packet extension for element send in namespace xmpp.time. Its serialized XML is the
 * buffer the provider stored, so setPacketContent must be called before toXML.
 */
package com.pridenix.xmpp.element;

import org.jivesoftware.smack.packet.PacketExtension;

public class MsgTime implements PacketExtension {

	public final String ELEMENT_NAME = "send";
	public final String NAME_SPACE = "xmpp.time";

	private StringBuffer packetContent = null;

	public StringBuffer getPacketContent() {
		return packetContent;
	}

	public void setPacketContent(StringBuffer packetContent) {
		this.packetContent = packetContent;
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
		return packetContent.toString();
	}

}
