/* Stand-in for the discovery server's logger factory. */
package com.collation.platform.logger;

public class LogFactory {
	public static Logger getLogger(Class<?> type) {
		return new Logger(java.util.logging.Logger.getLogger(type.getName()));
	}
}
