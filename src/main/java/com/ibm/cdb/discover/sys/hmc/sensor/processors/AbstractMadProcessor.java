package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.model.topology.dev.MediaAccessDevice;
import com.collation.platform.os.Os;
import com.collation.platform.util.ModelFactory;

/**
 * Lists the virtual devices of one kind on a VIOS; the kind is known by the device name's prefix.
 */
public abstract class AbstractMadProcessor extends AbstractProcessor<MediaAccessDevice> {
	private static final String OSCMD_LSDEV = "viosvrcmd -m '{0}' --id {1} "
			+ "-c 'lsdev -virtual -field name description -fmt :'";

	private final String prefix;

	protected AbstractMadProcessor(Os os, String prefix) {
		super(os, OSCMD_LSDEV);
		this.prefix = prefix;
	}

	protected MediaAccessDevice parseLine(String line) {
		String[] values = line.split(":", 2);
		if (!values[0].startsWith(prefix)) {
			return null;
		}
		MediaAccessDevice device = ModelFactory.newInstance(MediaAccessDevice.class);
		device.setName(values[0]);
		if (values.length > 1) {
			device.setDescription(values[1]);
		}
		return device;
	}
}
