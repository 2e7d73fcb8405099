/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.dev;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.sys.ComputerSystem;

public interface FCPort {
	String getDeviceID() throws AttributeNotSetException;
	void setDeviceID(String deviceID);
	ComputerSystem getParent() throws AttributeNotSetException;
	void setParent(ComputerSystem parent);
	String getPhysicalLocationCode() throws AttributeNotSetException;
	void setPhysicalLocationCode(String code);
	FCPort getHostPort() throws AttributeNotSetException;
	void setHostPort(FCPort hostPort);
	boolean hasChildPorts();
	FCPort[] getChildPorts() throws AttributeNotSetException;
	void setChildPorts(FCPort[] childPorts);
	void setPermanentAddress(String address);
	void setSecondaryAddress(String address);
}
