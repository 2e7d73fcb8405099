/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.app;

import com.collation.platform.model.topology.sys.ControlSoftware;

public interface SoftwareFix {
	void setControlSoftware(ControlSoftware controlSoftware);
	void setManufacturerName(String manufacturerName);
	void setProductId(String productId);
	void setDescription(String description);
}
