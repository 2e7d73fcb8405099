/*
 * Sets a managed system's installed, configurable and available memory from lshwres; with a
 * huge-page capable Capabilities the command also asks for huge page count and size.
 */
package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.model.topology.sys.SystemPComputerSystem;
import com.collation.platform.os.Os;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.Capabilities;

/**
 * Sets on a managed system its memory in MB, and its huge pages when it is huge-page capable.
 */
public class SysMemory extends AbstractUpdateProcessor<SystemPComputerSystem> {
	private static final String OSCMD_MEMORY = "lshwres -r mem -m '{0}' --level sys "
			+ "-F installed_sys_mem,configurable_sys_mem,curr_avail_sys_mem";

	private static final String HUGE_PAGES = ",configurable_num_sys_huge_pages,huge_page_size";

	public SysMemory(Os os, Capabilities cap) {
		super(os, cap.isHugePageCapable() ? OSCMD_MEMORY + HUGE_PAGES : OSCMD_MEMORY);
	}

	protected void update(SystemPComputerSystem sys, String[] values) {
		sys.setMemorySize(Long.parseLong(values[0]));
		sys.setConfigurableMemory(Long.parseLong(values[1]));
		sys.setAvailableMemory(Long.parseLong(values[2]));
		// Goes by field count, not by the capability: 131072,129024,65536,32,16384 sets all five
		// values, while a three- or four-field line sets only the memory.
		if (values.length > 4) {
			sys.setHugePages(Long.parseLong(values[3]));
			sys.setHugePageSize(Long.parseLong(values[4]));
		}
	}
}
