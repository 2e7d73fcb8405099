/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.net;

import com.collation.platform.model.AttributeNotSetException;

public interface IpAddress {
	String getStringNotation() throws AttributeNotSetException;
	void setStringNotation(String address);
	void setFqdns(Fqdn[] fqdns);
}
