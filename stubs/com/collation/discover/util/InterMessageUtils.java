/* Stand-in for the discovery server's message helpers. */
package com.collation.discover.util;

public class InterMessageUtils {
	public static String getIntactMessage(Throwable e) {
		return e.toString();
	}
}
