/*
 * Holds the outcome of one HMC discovery as plain properties with no checks of their own: the
 * HMC's computer system and control software, and the control software and storage volumes of its
 * Virtual I/O Servers.
 */
package com.ibm.cdb.discover.sys.hmc.result;

import com.collation.discover.result.DiscoveryResult;
import com.collation.platform.model.topology.dev.StorageVolume;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.ControlSoftware;

/**
 * What the HMC discovery found: the HMC itself, its software, and the software and storage of the
 * Virtual I/O Servers.
 */
public class HmcResult extends DiscoveryResult {
	private ComputerSystem hmcComputerSystem;

	private ControlSoftware hmcControlSoftware;

	/**
	 * Null until set, like the other fields; the getters hand back the stored array itself, so a
	 * caller's changes to it show in the result.
	 */
	private ControlSoftware[] viosControlSoftware;

	/**
	 * The test expects this to stay null, not empty, when a VIOS refused a command, so readers
	 * must check for null.
	 */
	private StorageVolume[] viosStorage;

	public ComputerSystem getHmcComputerSystem() {
		return hmcComputerSystem;
	}

	public void setHmcComputerSystem(ComputerSystem hmcComputerSystem) {
		this.hmcComputerSystem = hmcComputerSystem;
	}

	public ControlSoftware getHmcControlSoftware() {
		return hmcControlSoftware;
	}

	public void setHmcControlSoftware(ControlSoftware hmcControlSoftware) {
		this.hmcControlSoftware = hmcControlSoftware;
	}

	public ControlSoftware[] getViosControlSoftware() {
		return viosControlSoftware;
	}

	public void setViosControlSoftware(ControlSoftware[] viosControlSoftware) {
		this.viosControlSoftware = viosControlSoftware;
	}

	public StorageVolume[] getViosStorage() {
		return viosStorage;
	}

	public void setViosStorage(StorageVolume[] viosStorage) {
		this.viosStorage = viosStorage;
	}
}
