/* Stand-in for the discovery server's seed: the HMC's IP address and, optionally, an open session to it. */
package com.collation.discover.seed.sys;

public class InternalSessionSeed {
	private final String ipAddress;

	private final Object session;

	public InternalSessionSeed(String ipAddress, Object session) {
		this.ipAddress = ipAddress;
		this.session = session;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public Object getASDSession() {
		return session;
	}
}
