/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.dev;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.sys.ComputerSystem;

public interface StorageVolume extends StorageExtent {
	ComputerSystem getClient() throws AttributeNotSetException;
	void setClient(ComputerSystem client);
}
