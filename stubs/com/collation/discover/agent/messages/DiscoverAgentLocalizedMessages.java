/* Stand-in for the discovery server's agent message bundle: the messages are their keys. */
package com.collation.discover.agent.messages;

public class DiscoverAgentLocalizedMessages extends java.util.ListResourceBundle {
	protected Object[][] getContents() {
		return new Object[0][];
	}
}
