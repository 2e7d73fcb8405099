/*
 * Turns the capabilities answer of lssyscfg into a Capabilities object, whose huge-page flag later
 * picks the command shape of SysMemory and LparPartitionProfile.
 */
package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.os.Os;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.Capabilities;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the capabilities of a managed system.
 */
public class CapabilitiesProcessor extends AbstractProcessor<Capabilities> {
	private static final String OSCMD_CAPABILITIES = "lssyscfg -r sys -m '{0}' -F capabilities";

	public CapabilitiesProcessor(Os os) {
		super(os, OSCMD_CAPABILITIES);
	}

	protected Capabilities parseLine(String line) {
		// A quoted list arrives whole as field 0 of split, and the inner split yields the flags; a
		// flag counts only as an exact match, never by prefix.
		List<String> flags = Arrays.asList(split(line)[0].split(","));
		Capabilities capabilities = new Capabilities();
		capabilities.setHugePageCapable(flags.contains("huge_page_mem_capable"));
		capabilities.setVirtualFcCapable(flags.contains("virtual_fc_capable"));
		return capabilities;
	}
}
