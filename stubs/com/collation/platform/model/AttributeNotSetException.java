/* Stand-in for the discovery server's model exception: thrown by a getter whose attribute is unset. */
package com.collation.platform.model;

public class AttributeNotSetException extends Exception {
	public AttributeNotSetException(String attribute) {
		super(attribute + " is not set");
	}
}
