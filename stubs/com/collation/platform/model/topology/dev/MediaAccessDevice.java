/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.dev;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.sys.ComputerSystem;

public interface MediaAccessDevice {
	String getName() throws AttributeNotSetException;
	void setName(String name);
	void setDescription(String description);
	ComputerSystem getParent() throws AttributeNotSetException;
	void setParent(ComputerSystem parent);
}
