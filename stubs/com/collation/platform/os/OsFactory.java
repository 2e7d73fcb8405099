/* Stand-in for the discovery server's factory of host views: a session to an HMC gives an HmcOs. */
package com.collation.platform.os;

import com.collation.discover.agent.DiscoveryContext;
import com.collation.platform.session.Session;

public class OsFactory {
	public static Os newOs(Session session, DiscoveryContext context) {
		return new HmcOs(session);
	}
}
