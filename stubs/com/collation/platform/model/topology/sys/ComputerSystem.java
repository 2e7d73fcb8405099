/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.dev.FCPort;
import com.collation.platform.model.topology.dev.MediaAccessDevice;
import com.collation.platform.model.topology.dev.ProtocolController;
import com.collation.platform.model.topology.net.IpInterface;

public interface ComputerSystem {
	String getName() throws AttributeNotSetException;
	void setName(String name);
	String getType() throws AttributeNotSetException;
	void setType(String type);
	void setManufacturer(String manufacturer);
	void setModel(String model);
	void setSerialNumber(String serialNumber);
	void setFqdn(String fqdn);
	void setSignature(String signature);
	void setArchitecture(String architecture);
	void setCPUSpeed(long hertz);
	void setCPUType(String type);
	void setMemorySize(long megabytes);
	void setNumCPUs(int cpus);
	void setIpInterfaces(IpInterface[] interfaces);
	void setOSRunning(ControlSoftware os);
	Function[] getFunctions() throws AttributeNotSetException;
	void setFunctions(Function[] functions);
	MediaAccessDevice[] getDevices() throws AttributeNotSetException;
	void setDevices(MediaAccessDevice[] devices);
	boolean hasFCPorts();
	FCPort[] getFCPorts() throws AttributeNotSetException;
	void setFCPorts(FCPort[] ports);
	ProtocolController[] getProtocolControllers() throws AttributeNotSetException;
	void setProtocolControllers(ProtocolController[] controllers);
	String getVMID() throws AttributeNotSetException;
	void setVMID(String vmid);
	int getLPARStatus() throws AttributeNotSetException;
	void setLPARStatus(int status);
	void setProfileName(String profileName);
	void setProcessorMode(String mode);
	void setDesiredHugePages(long pages);
}
