/* Stand-in for the discovery server's logger: it hands on to java.util.logging, which prints warnings and errors to stderr. */
package com.collation.platform.logger;

import java.util.logging.Level;

public class Logger {
	private final java.util.logging.Logger logger;

	Logger(java.util.logging.Logger logger) {
		this.logger = logger;
	}

	public void debug(Object message) {
		logger.fine(String.valueOf(message));
	}

	public void warning(String message) {
		logger.warning(message);
	}

	public void error(String message, Throwable e) {
		logger.log(Level.SEVERE, message, e);
	}
}
