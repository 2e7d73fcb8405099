package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.os.Os;

/**
 * Lists the virtual SCSI server adapters of a VIOS.
 */
public class VirtualMadScsiProcessor extends AbstractMadProcessor {
	public VirtualMadScsiProcessor(Os os) {
		super(os, "vhost");
	}
}
