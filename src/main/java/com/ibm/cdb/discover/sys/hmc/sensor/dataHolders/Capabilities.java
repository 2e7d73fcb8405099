package com.ibm.cdb.discover.sys.hmc.sensor.dataHolders;

/**
 * Capabilities of a managed system; each is false unless the HMC lists it.
 */
public class Capabilities {
	private boolean hugePageCapable = false;

	private boolean virtualFcCapable = false;

	public boolean isHugePageCapable() {
		return hugePageCapable;
	}

	public void setHugePageCapable(boolean hugePageCapable) {
		this.hugePageCapable = hugePageCapable;
	}

	public boolean isVirtualFcCapable() {
		return virtualFcCapable;
	}

	public void setVirtualFcCapable(boolean virtualFcCapable) {
		this.virtualFcCapable = virtualFcCapable;
	}
}
