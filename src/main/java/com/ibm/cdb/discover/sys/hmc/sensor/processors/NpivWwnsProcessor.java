/*
 * Keeps only client-side adapters from the virtual Fibre Channel listing and turns each into an
 * FcHolder.
 */
package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.os.Os;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.FcHolder;

/**
 * Reads the client virtual Fibre Channel adapters of a managed system with their WWPNs.
 */
public class NpivWwnsProcessor extends AbstractProcessor<FcHolder> {
	private static final String OSCMD_NPIVWWNS = "lshwres -r virtualio --rsubtype fc --level lpar -m '{0}' "
			+ "-F lpar_id,adapter_type,slot_num,remote_slot_num,wwpns";

	public NpivWwnsProcessor(Os os) {
		super(os, OSCMD_NPIVWWNS);
	}

	protected FcHolder parseLine(String line) {
		String[] values = split(line);
		// Server adapters and short lines give null, which processCommand drops.
		if (values.length < 5 || !"client".equals(values[1])) {
			return null;
		}
		// The quoted wwpns field keeps its inner comma, so a,b gives primary a and secondary b; a
		// single WWPN leaves the secondary null.
		String[] wwpns = values[4].split(",");
		return new FcHolder(values[0], Integer.parseInt(values[2]), Integer.parseInt(values[3]), wwpns[0],
				wwpns.length > 1 ? wwpns[1] : null);
	}
}
