/*
 * Parses the send extension into a MsgTime. It reads parser events from just after the start tag
 * up to the closing send tag. Each inner start tag, with its newly declared namespaces and escaped
 * attributes, and each inner end tag is written into a buffer that MsgTime returns as its XML.
 */
package com.pridenix.xmpp.provider;

import com.pridenix.xmpp.element.MsgTime;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class MsgTimeExtensionProvider implements PacketExtensionProvider {

	@Override
	public PacketExtension parseExtension(XmlPullParser parser)
			throws Exception {

		MsgTime messageEvent = new MsgTime();
		StringBuffer buffer = new StringBuffer();
		boolean done = false;

		// rebuilds the tags inside <send>; text content is not copied
		while (!done) {

			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				buffer.append(new StringBuilder().append('<')
						.append(parser.getName()).toString());
				// getNamespaceCount(depth) counts declarations in scope down to that depth. For
				// example, with 2 in scope at the parent and 3 here, only index 2 is written.
				int length = parser.getNamespaceCount(parser.getDepth());
				// Only the namespaces declared on this element are written: those already in scope
				// at its parent are skipped, so none is repeated on deeper children.

				for (int i = parser.getNamespaceCount(parser.getDepth() - 1); i < length; i++) {
					if (parser.getNamespacePrefix(i) != null) {
						buffer.append("  xmlns:")
								.append(parser.getNamespacePrefix(i))
								.append("=\"")
								.append(parser.getNamespaceUri(i))
								.append("\"");
					} else {
						buffer.append("  xmlns=\"")
								.append(parser.getNamespaceUri(i)).append("\"");
					}
				}

				for (int i = 0; i < parser.getAttributeCount(); i++) {
					buffer.append(" ").append(parser.getAttributeName(i))
							.append("=");
					buffer.append("\"").append(escapeAttribute(parser.getAttributeValue(i)))
							.append("\"");
				}

				buffer.append('>');
			} else if (eventType == XmlPullParser.END_TAG) {
				// The loop stops at the first end tag named send and leaves the parser on it; that
				// closing tag is not written.
				if (parser.getName().equals("send")) {
					done = true;
				} else {
					buffer.append("</" + parser.getName() + ">");
				}
			}
		}

		messageEvent.setPacketContent(buffer);

		return messageEvent;
	}

	/**
	 * Null becomes an empty value. The & is replaced first so the entities added later are not
	 * escaped again; for example a<"b becomes a&lt;&quot;b.
	 */
	private static String escapeAttribute(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
