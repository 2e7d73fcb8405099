/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.AttributeNotSetException;

public interface HMC extends Function {
	SystemPComputerSystem[] getSystemp() throws AttributeNotSetException;
	void setSystemp(SystemPComputerSystem[] systems);
}
