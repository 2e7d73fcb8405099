/* Stand-in for the discovery server's agent exception: its message starts with the message key. */
package com.collation.discover.agent;

import java.util.Arrays;

public class AgentException extends Exception {
	public AgentException(Class<?> messages, String key, Object[] args) {
		super(key + " " + Arrays.toString(args));
	}

	public AgentException(String message, Throwable cause) {
		super(message, cause);
	}
}
