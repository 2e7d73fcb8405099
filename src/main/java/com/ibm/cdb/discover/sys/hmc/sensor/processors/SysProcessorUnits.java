/*
 * Sets a managed system's CPU count and its configurable and available processor units from the
 * system-level processor listing.
 */
package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.model.topology.sys.SystemPComputerSystem;
import com.collation.platform.os.Os;

/**
 * Sets on a managed system its installed, configurable and available processor units.
 */
public class SysProcessorUnits extends AbstractUpdateProcessor<SystemPComputerSystem> {
	private static final String OSCMD_PROCUNITS = "lshwres -r proc -m '{0}' --level sys "
			+ "-F installed_sys_proc_units,configurable_sys_proc_units,curr_avail_sys_proc_units";

	public SysProcessorUnits(Os os) {
		super(os, OSCMD_PROCUNITS);
	}

	protected void update(SystemPComputerSystem sys, String[] values) {
		// Units are fractional text, so the value is parsed as double and cast, which truncates:
		// 16.0 gives 16 CPUs, 15.9 gives 15.
		sys.setNumCPUs((int) Double.parseDouble(values[0]));
		sys.setConfigurableProcUnits(Double.parseDouble(values[1]));
		sys.setAvailableProcUnits(Double.parseDouble(values[2]));
	}
}
