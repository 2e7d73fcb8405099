/* Stand-in for the discovery server's host view helpers. */
package com.collation.platform.os;

import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.model.topology.sys.ComputerSystem;

public class OsUtils {
	public static void setInterfaceParent(IpInterface[] interfaces, ComputerSystem parent) {
		for (IpInterface ipInterface : interfaces) {
			ipInterface.setParent(parent);
		}
	}
}
