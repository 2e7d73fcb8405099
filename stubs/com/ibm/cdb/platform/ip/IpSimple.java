/* Stand-in for the discovery server's IP address helpers. */
package com.ibm.cdb.platform.ip;

import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.net.IpAddress;

public class IpSimple {
	public static String toString(IpAddress address) throws AttributeNotSetException {
		return address.getStringNotation();
	}
}
