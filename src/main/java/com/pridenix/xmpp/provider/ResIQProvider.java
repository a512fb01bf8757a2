/*
 * Reads a send extension into a ResIQ, taking the text of a time child as its time, skipping other
 * elements and stopping at the send end tag.
 */
package com.pridenix.xmpp.provider;

import com.pridenix.xmpp.element.ResIQ;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class ResIQProvider  implements PacketExtensionProvider{
	
	  public PacketExtension parseExtension(XmlPullParser parser)  throws Exception  
	  {
		  ResIQ resiq = new ResIQ(); 
	        
	        boolean done = false; 
	        while (!done)  
	        { 
	            int eventType = parser.next(); 
	            if (eventType == XmlPullParser.START_TAG)  
	            { 
	                if ("time".equals(parser.getName()))  
	                { 
	                	// nextText leaves the parser on the time end tag, so the loop never sees
	                	// it; with several time children the last one wins.
	                	resiq.setTime(parser.nextText()); 
	                } 
	            } 
	            else if (eventType == XmlPullParser.END_TAG)  
	            { 
	                if ("send".equals(parser.getName()))  
	                { 
	                    done = true; 
	                } 
	            } 
	        } 
	        
	        return resiq; 
	        
	  }

}
