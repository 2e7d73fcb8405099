/*
 * Immutable pair of an LPAR id and its current profile name; CurrentProfile only builds one when
 * the name is not empty.
 */
package com.ibm.cdb.discover.sys.hmc.sensor.dataHolders;

/**
 * The current profile of one LPAR.
 */
public class LparProfile {
	private final String lparId;

	private final String profileName;

	public LparProfile(String lparId, String profileName) {
		this.lparId = lparId;
		this.profileName = profileName;
	}

	public String getLparId() {
		return lparId;
	}

	public String getProfileName() {
		return profileName;
	}
}
