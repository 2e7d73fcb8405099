/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.net;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.sys.ComputerSystem;

public interface IpInterface {
	IpAddress getIpAddress() throws AttributeNotSetException;
	void setIpAddress(IpAddress address);
	void setParent(ComputerSystem parent);
}
