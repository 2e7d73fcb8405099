/* Stand-in for the discovery server's exception for a command that a host refused or could not run. */
package com.collation.platform.os;

public class OsException extends Exception {
	public OsException(String message) {
		super(message);
	}
}
