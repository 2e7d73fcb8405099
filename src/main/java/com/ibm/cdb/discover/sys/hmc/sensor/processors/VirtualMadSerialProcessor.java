package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.os.Os;

/**
 * Lists the virtual serial adapters of a VIOS.
 */
public class VirtualMadSerialProcessor extends AbstractMadProcessor {
	public VirtualMadSerialProcessor(Os os) {
		super(os, "vsa");
	}
}
