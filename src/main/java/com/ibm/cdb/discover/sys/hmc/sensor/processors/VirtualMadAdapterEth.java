package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.os.Os;

/**
 * Lists the virtual Ethernet adapters of a VIOS.
 */
public class VirtualMadAdapterEth extends AbstractMadProcessor {
	public VirtualMadAdapterEth(Os os) {
		super(os, "ent");
	}
}
