/*
 * Turns two VIOS commands run through the HMC into model objects. The virtual SCSI mapping becomes
 * StorageVolumes under the VIOS, each tied to its client partition when that client is known. The
 * NPIV mapping becomes a physical and virtual FCPort pair plus an adapter on the VIOS. Client ids
 * resolve through the lparMap handed in, so that map must already hold the partitions of the same
 * managed system. discover is the one entry point, and run fills the templates and cuts the answer
 * into lines.
 */
package com.ibm.cdb.discover.sys.hmc.sensor;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.dev.FCPort;
import com.collation.platform.model.topology.dev.ProtocolController;
import com.collation.platform.model.topology.dev.StorageExtent;
import com.collation.platform.model.topology.dev.StorageVolume;
import com.collation.platform.model.topology.dev.vios.NpivViosVirtualAdapter;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.os.Os;
import com.collation.platform.os.OsException;
import com.collation.platform.util.ModelFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Maps the storage of a VIOS to its client partitions: virtual SCSI backing devices and NPIV ports.
 */
public class StorageMapper {
	/**
	 * run puts the managed system and VIOS name into the two placeholders; -fmt : makes every
	 * answer line colon-separated.
	 */
	private static final String OSCMD_LSMAP = "viosvrcmd -m '{0}' -p '{1}' "
			+ "-c 'lsmap -all -field svsa clientid backing -fmt :'";

	private static final String OSCMD_LSMAP_NPIV = "viosvrcmd -m '{0}' -p '{1}' "
			+ "-c 'lsmap -all -npiv -field name clntid fc vfcclient vfcclientdrc -fmt :'";

	/**
	 * Keyed by partition id in decimal text, such as 3; client converts hex ids before the lookup.
	 */
	private final Map<String, ComputerSystem> lparMap;

	private final String managedSystemName;

	private final Os os;

	public StorageMapper(Map<String, ComputerSystem> lparMap, String managedSystemName, Os os) {
		this.lparMap = lparMap;
		this.managedSystemName = managedSystemName;
		this.os = os;
	}

	/**
	 * @return one StorageVolume for each backing device of the VIOS's virtual SCSI adapters. The
	 *         NPIV adapters become the VIOS's protocol controllers.
	 */
	public List<StorageExtent> discover(ComputerSystem vios) throws OsException, AttributeNotSetException {
		List<StorageExtent> volumes = new ArrayList<StorageExtent>();
		for (String line : run(OSCMD_LSMAP, vios)) {
			// svsa:clientid:backing device:...
			String[] values = line.split(":");
			// Every field from the third on is a backing device, so svsa:3:hdisk2:hdisk3 gives two
			// volumes for client 3, and a line of two fields gives none.
			for (int i = 2; i < values.length; i++) {
				StorageVolume volume = ModelFactory.newInstance(StorageVolume.class);
				volume.setName(values[i]);
				volume.setParent(vios);
				// An unknown client id leaves the volume without a client instead of dropping it.
				ComputerSystem client = client(values[1]);
				if (client != null) {
					volume.setClient(client);
				}
				volumes.add(volume);
			}
		}
		List<ProtocolController> adapters = new ArrayList<ProtocolController>();
		for (String line : run(OSCMD_LSMAP_NPIV, vios)) {
			// name:clntid:fc:vfcclient:vfcclientdrc, for a mapped adapter
			String[] values = line.split(":");
			// A line of fewer than five fields has no client mapped; such a line, or one whose
			// client is not in lparMap, makes no ports or adapter.
			ComputerSystem client = values.length < 5 ? null : client(values[1]);
			if (client == null) {
				continue;
			}
			// The two ports point at each other: the virtual port names the physical one as host,
			// and the physical port lists the virtual one as its only child.
			FCPort physical = ModelFactory.newInstance(FCPort.class);
			physical.setDeviceID(values[2]);
			physical.setParent(vios);
			FCPort virtual = ModelFactory.newInstance(FCPort.class);
			virtual.setDeviceID(values[3]);
			virtual.setPhysicalLocationCode(values[4]);
			virtual.setParent(client);
			virtual.setHostPort(physical);
			physical.setChildPorts(new FCPort[] { virtual });
			// Appends to the client's existing ports instead of replacing them, so a client with
			// two NPIV adapters ends with two ports; each append copies the array one longer.
			FCPort[] clientPorts = client.hasFCPorts() ? client.getFCPorts() : new FCPort[0];
			clientPorts = Arrays.copyOf(clientPorts, clientPorts.length + 1);
			clientPorts[clientPorts.length - 1] = virtual;
			client.setFCPorts(clientPorts);
			NpivViosVirtualAdapter adapter = ModelFactory.newInstance(NpivViosVirtualAdapter.class);
			adapter.setName(values[0]);
			adapter.setParent(vios);
			adapter.setFCPorts(new FCPort[] { physical });
			adapters.add(adapter);
		}
		// Replaces the VIOS's protocol controllers, with an empty array when no NPIV line matched.
		vios.setProtocolControllers(adapters.toArray(new ProtocolController[adapters.size()]));
		return volumes;
	}

	/**
	 * Swaps HmcSensor's two placeholders for the managed system and VIOS name, then splits on
	 * HmcSensor's line end; an OsException from the command goes to the caller.
	 */
	private String[] run(String template, ComputerSystem vios) throws OsException, AttributeNotSetException {
		String cmd = template.replace(HmcSensor.PARAM0, managedSystemName);
		cmd = cmd.replace(HmcSensor.PARAM1, vios.getName());
		return os.executeCommand(cmd).split(HmcSensor.END_LINE);
	}

	/**
	 * @return the partition of a client id such as 0x00000003 or 3, or null.
	 */
	private ComputerSystem client(String id) {
		// A 0x prefix marks hex, so 0x0000000A becomes 10 before the lookup; an id without it is
		// used as it stands.
		if (id.startsWith("0x")) {
			id = String.valueOf(Integer.parseInt(id.substring(2), 16));
		}
		return lparMap.get(id);
	}
}
