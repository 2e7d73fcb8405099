/*
 * Stand-in for the discovery server, for the example: it seeds the sensor with this machine's
 * address and the HMC transcript named on the command line, runs the discovery and prints the
 * result.
 */
package com.collation.discover.server;

import com.collation.discover.agent.DiscoveryContext;
import com.collation.discover.seed.sys.InternalSessionSeed;
import com.ibm.cdb.discover.sys.hmc.result.HmcResult;
import com.ibm.cdb.discover.sys.hmc.sensor.HmcSensor;

import java.util.Arrays;
import java.util.Properties;

public class DiscoveryServer {
	public static void main(String[] args) throws Exception {
		Properties profile = new Properties();
		profile.setProperty("hmc.transcript", args[0]);
		HmcSensor sensor = new HmcSensor();
		sensor.setSeed(new InternalSessionSeed("127.0.0.1", null), new DiscoveryContext(profile));
		sensor.discover();
		HmcResult result = (HmcResult) sensor.getResult();
		System.out.println("HMC: " + result.getHmcComputerSystem());
		System.out.println("HMC software: " + result.getHmcControlSoftware());
		System.out.println("VIOS software: " + Arrays.toString(result.getViosControlSoftware()));
		System.out.println("VIOS storage: " + Arrays.toString(result.getViosStorage()));
		System.out.println("Warnings: " + result.getWarnings());
	}
}
