/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.sys;

public interface VIOS extends Function {
}
