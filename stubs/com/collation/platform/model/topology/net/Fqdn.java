/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.net;

public interface Fqdn {
	void setFqdn(String fqdn);
}
