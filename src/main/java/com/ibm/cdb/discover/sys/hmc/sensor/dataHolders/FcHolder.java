/*
 * Immutable record of one client virtual Fibre Channel adapter from NpivWwnsProcessor: LPAR id,
 * its slot, the remote slot and its first and second WWPN.
 */
package com.ibm.cdb.discover.sys.hmc.sensor.dataHolders;

/**
 * One client virtual Fibre Channel adapter: its LPAR id, slots and WWPNs.
 */
public class FcHolder {
	private final String id;

	private final int slot;

	private final int remoteSlot;

	private final String primary;

	/**
	 * Null when the listing held a single WWPN.
	 */
	private final String secondary;

	public FcHolder(String id, int slot, int remoteSlot, String primary, String secondary) {
		this.id = id;
		this.slot = slot;
		this.remoteSlot = remoteSlot;
		this.primary = primary;
		this.secondary = secondary;
	}

	public String getId() {
		return id;
	}

	public int getSlot() {
		return slot;
	}

	public int getRemoteSlot() {
		return remoteSlot;
	}

	public String getPrimary() {
		return primary;
	}

	public String getSecondary() {
		return secondary;
	}
}
