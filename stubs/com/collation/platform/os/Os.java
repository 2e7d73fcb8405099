/* Stand-in for the discovery server's operating system view of a host: only the members that are called. */
package com.collation.platform.os;

import com.collation.platform.model.topology.net.IpInterface;

public interface Os {
	String executeCommand(String command) throws OsException;
	String getManufacturer() throws OsException;
	String getComputerModel() throws OsException;
	String getSerialNumber() throws OsException;
	String getHostName() throws OsException;
	String getHostFqdn() throws OsException;
	String getHostSignature() throws OsException;
	String getArchitecture() throws OsException;
	String getCPUSpeed() throws OsException;
	String getCPUType() throws OsException;
	String getMemorySize() throws OsException;
	String getNumCPUs() throws OsException;
	IpInterface[] getIpInterfaces() throws OsException;
}
