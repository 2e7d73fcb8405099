/*
 * Stand-in for the discovery server's view of an HMC. Every value is read from the HMC's answer to
 * a command: lshmc -V (version and fixes), lshmc -v (vital product data), lshmc -n (network),
 * cat /proc/cpuinfo, cat /proc/meminfo and uname -m. The host signature is the session's IP address.
 */
package com.collation.platform.os;

import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.session.Session;
import com.collation.platform.util.ModelFactory;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.AbstractProcessor;

import java.util.ArrayList;
import java.util.List;

public class HmcOs implements Os {
	private static final String VERSION_KEYS = "(?i).*(version|release:|service pack:|build level).*";

	private final Session session;

	private String version = "";

	public HmcOs(Session session) {
		this.session = session;
	}

	/** Reads the HMC's version answer, which the version getters share. */
	public void init() throws OsException {
		version = session.executeCommand("lshmc -V");
	}

	public String executeCommand(String command) throws OsException {
		return session.executeCommand(command);
	}

	/**
	 * @return what follows key in the first value of the answer that holds it, without the
	 *         blanks, colons and equal signs before it, or null.
	 */
	private static String find(String answer, String key) {
		for (String line : answer.split("\n")) {
			for (String value : AbstractProcessor.split(line)) {
				int at = value.indexOf(key);
				if (at >= 0) {
					return value.substring(at + key.length()).replaceFirst("^[\\s:=]+", "").trim();
				}
			}
		}
		return null;
	}

	private String value(String command, String key) throws OsException {
		return find(session.executeCommand(command), key);
	}

	public String getHmcVersion() {
		return find(version, "Version:");
	}

	public String getHmcRelease() {
		return find(version, "Release:").split("\\.")[0];
	}

	public String getHmcModification() {
		return find(version, "Release:").split("\\.")[1];
	}

	public String getHmcLevel() {
		return find(version, "Service Pack:");
	}

	public String getHmcBuildLevel() {
		return find(version, "Build level");
	}

	/** @return every other line of the version answer. */
	public String[] getHmcFixes() {
		List<String> fixes = new ArrayList<String>();
		for (String line : version.split("\n")) {
			line = line.replace("\"", "").trim();
			if (line.length() > 0 && !line.matches(VERSION_KEYS)) {
				fixes.add(line);
			}
		}
		return fixes.toArray(new String[fixes.size()]);
	}

	public String getVersionString() {
		return find(version, "base_version=");
	}

	public String getManufacturer() throws OsException {
		return value("lshmc -v", "*MN");
	}

	public String getComputerModel() throws OsException {
		return value("lshmc -v", "*TM");
	}

	public String getSerialNumber() throws OsException {
		return value("lshmc -v", "*SE");
	}

	public String getHostName() throws OsException {
		return value("lshmc -n", "hostname=");
	}

	public String getHostFqdn() throws OsException {
		String domain = value("lshmc -n", "domain=");
		return domain == null ? getHostName() : getHostName() + "." + domain;
	}

	public String getHostSignature() {
		return session.getIpAddress();
	}

	public String getArchitecture() throws OsException {
		return session.executeCommand("uname -m").trim();
	}

	/** @return the speed in MHz. */
	public String getCPUSpeed() throws OsException {
		return value("cat /proc/cpuinfo", "cpu MHz");
	}

	public String getCPUType() throws OsException {
		return value("cat /proc/cpuinfo", "model name");
	}

	public String getNumCPUs() throws OsException {
		return value("cat /proc/cpuinfo", "cpu cores");
	}

	/** @return the size in MB, from kB. */
	public String getMemorySize() throws OsException {
		return String.valueOf(Double.parseDouble(value("cat /proc/meminfo", "MemTotal").split(" ")[0]) / 1024);
	}

	public IpInterface[] getIpInterfaces() throws OsException {
		String[] addresses = value("lshmc -n", "ipaddr=").split(",");
		IpInterface[] interfaces = new IpInterface[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			IpAddress address = ModelFactory.newInstance(IpAddress.class);
			address.setStringNotation(addresses[i]);
			interfaces[i] = ModelFactory.newInstance(IpInterface.class);
			interfaces[i].setIpAddress(address);
		}
		return interfaces;
	}
}
