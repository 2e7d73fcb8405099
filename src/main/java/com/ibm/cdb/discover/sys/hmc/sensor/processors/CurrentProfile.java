package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.os.Os;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.LparProfile;

/**
 * Reads the current profile of each LPAR of a managed system; an LPAR with none gives nothing.
 */
public class CurrentProfile extends AbstractProcessor<LparProfile> {
	private static final String OSCMD_CURRENTPROFILE = "lssyscfg -r lpar -m '{0}' -F lpar_id,curr_profile";

	public CurrentProfile(Os os) {
		super(os, OSCMD_CURRENTPROFILE);
	}

	protected LparProfile parseLine(String line) {
		String[] values = split(line);
		if (values.length < 2 || values[1].length() == 0) {
			return null;
		}
		return new LparProfile(values[0], values[1]);
	}
}
