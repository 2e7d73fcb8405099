package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.os.Os;

/**
 * Lists the virtual VASI adapters of a VIOS.
 */
public class VirtualMadVasiProcessor extends AbstractMadProcessor {
	public VirtualMadVasiProcessor(Os os) {
		super(os, "vasi");
	}
}
