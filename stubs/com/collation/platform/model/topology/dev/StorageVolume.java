/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.dev;

import com.collation.platform.model.topology.sys.ComputerSystem;

public interface StorageVolume extends StorageExtent {
	void setClient(ComputerSystem client);
}
