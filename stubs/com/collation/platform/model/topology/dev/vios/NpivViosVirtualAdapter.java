/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.dev.vios;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.dev.FCPort;
import com.collation.platform.model.topology.dev.ProtocolController;

public interface NpivViosVirtualAdapter extends ProtocolController {
	FCPort[] getFCPorts() throws AttributeNotSetException;
	void setFCPorts(FCPort[] ports);
	void setClientSlotNumber(int slot);
}
