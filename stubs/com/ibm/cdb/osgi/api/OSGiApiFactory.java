/* Stand-in for the discovery server's message utilities: they answer with the message key. */
package com.ibm.cdb.osgi.api;

public class OSGiApiFactory {
	public static OSGiApiFactory getServerMessageUtils(Class<?> type) {
		return new OSGiApiFactory();
	}

	public static OSGiApiFactory getUIMessageUtils(Class<?> type) {
		return new OSGiApiFactory();
	}

	public String getMessage(String key) {
		return key;
	}

	public String composeMessage(String key) {
		return key;
	}
}
