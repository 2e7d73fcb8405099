/*
 * Fills an LPAR from its profile listing, filtered to its id and current profile name; the
 * Capabilities given at construction decide once whether the command also asks for desired huge
 * pages.
 */
package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.os.Os;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.Capabilities;

/**
 * Sets on an LPAR the values of its current profile; desired huge pages only when the system is
 * huge-page capable.
 */
public class LparPartitionProfile extends AbstractUpdateProcessor<ComputerSystem> {
	/**
	 * {1} and {2} take the LPAR id and profile name; a null one leaves prepareCommand with nothing
	 * to run.
	 */
	private static final String OSCMD_PROFILE = "lssyscfg -r prof -m '{0}' --filter \"lpar_ids={1},profile_names={2}\" "
			+ "-F name,desired_mem,desired_procs,proc_mode";

	private static final String HUGE_PAGES = ",desired_num_huge_pages";

	public LparPartitionProfile(Os os, Capabilities cap) {
		super(os, cap.isHugePageCapable() ? OSCMD_PROFILE + HUGE_PAGES : OSCMD_PROFILE);
	}

	protected void update(ComputerSystem lpar, String[] values) {
		lpar.setProfileName(values[0]);
		// The line normal,8192,4,ded,16 sets profile normal, memory 8192, 4 CPUs, mode ded and 16
		// desired huge pages.
		lpar.setMemorySize(Long.parseLong(values[1]));
		lpar.setNumCPUs(Integer.parseInt(values[2]));
		lpar.setProcessorMode(values[3]);
		// The fifth field appears only when the command asked for huge pages.
		if (values.length > 4) {
			lpar.setDesiredHugePages(Long.parseLong(values[4]));
		}
	}
}
