/* Stand-in for the discovery server's context of one discovery run. */
package com.collation.discover.agent;

import java.util.Properties;

public class DiscoveryContext {
	private final Properties profileProperties;

	public DiscoveryContext(Properties profileProperties) {
		this.profileProperties = profileProperties;
	}

	public Properties getProfileProperties() {
		return profileProperties;
	}
}
