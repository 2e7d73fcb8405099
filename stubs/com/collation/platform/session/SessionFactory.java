/*
 * Stand-in for the discovery server's session factory. It opens a Session on the HMC transcript
 * named by the setting hmc.transcript, a profile property or else a system property.
 */
package com.collation.platform.session;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class SessionFactory {
	public static Session getSession(String ipAddress, Properties profileProperties) throws IOException {
		String transcript = profileProperties.getProperty("hmc.transcript", System.getProperty("hmc.transcript"));
		if (transcript == null) {
			throw new IOException("No HMC transcript is set in hmc.transcript");
		}
		return new Session(ipAddress, new File(transcript));
	}
}
