/* Stand-in for the discovery server's result base: it keeps the warnings. */
package com.collation.discover.result;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryResult {
	private final List<String> warnings = new ArrayList<String>();

	public void warning(String message) {
		warnings.add(message);
	}

	public List<String> getWarnings() {
		return warnings;
	}
}
