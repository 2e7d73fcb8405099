/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.AttributeNotSetException;

public interface SystemPComputerSystem extends ComputerSystem {
	String getState() throws AttributeNotSetException;
	void setState(String state);
	boolean hasChildSystem();
	ComputerSystem[] getChildSystem() throws AttributeNotSetException;
	void setChildSystem(ComputerSystem[] systems);
	void setConfigurableProcUnits(double units);
	void setAvailableProcUnits(double units);
	void setConfigurableMemory(long megabytes);
	void setAvailableMemory(long megabytes);
	void setHugePages(long pages);
	void setHugePageSize(long size);
}
