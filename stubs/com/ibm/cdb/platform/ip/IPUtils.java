/* Stand-in for the discovery server's IP helpers. */
package com.ibm.cdb.platform.ip;

public class IPUtils {
	/** @return true for two or more dot-separated labels of letters, digits and hyphens. */
	public static boolean isValidFqdn(String fqdn) {
		return fqdn.matches("[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+");
	}
}
