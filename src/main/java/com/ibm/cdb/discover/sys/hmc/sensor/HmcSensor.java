/*
 * Discovers a Hardware Management Console and the POWER systems it manages by running HMC commands
 * over a session and filling an HmcResult. discover() first sets the result and opens the session.
 * It then builds the console's own computer system, OS software and fixes, and lists the managed
 * systems. For each managed system that is up, it reads capabilities, discovers LPARs, then adds
 * system-level processor and memory attributes. While LPARs are handled, VIOS partitions get
 * storage mapping and virtual adapters, every LPAR gets current-profile details, and NPIV ports
 * get WWNs and client slots. Storage gathered from every managed system is published once, at the
 * end.
 */
package com.ibm.cdb.discover.sys.hmc.sensor;

import com.collation.discover.agent.AgentException;
import com.collation.discover.agent.messages.DiscoverAgentLocalizedMessages;
import com.collation.discover.agent.sys.AbstractPOWERMgmtConsoleAgent;
import com.collation.discover.seed.sys.InternalSessionSeed;
import com.collation.discover.util.InterMessageUtils;
import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.app.SoftwareFix;
import com.collation.platform.model.topology.dev.FCPort;
import com.collation.platform.model.topology.dev.MediaAccessDevice;
import com.collation.platform.model.topology.dev.ProtocolController;
import com.collation.platform.model.topology.dev.StorageExtent;
import com.collation.platform.model.topology.dev.StorageVolume;
import com.collation.platform.model.topology.dev.vios.NpivViosVirtualAdapter;
import com.collation.platform.model.topology.net.Fqdn;
import com.collation.platform.model.topology.net.IpAddress;
import com.collation.platform.model.topology.net.IpInterface;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.ControlSoftware;
import com.collation.platform.model.topology.sys.Function;
import com.collation.platform.model.topology.sys.HMC;
import com.collation.platform.model.topology.sys.SystemPComputerSystem;
import com.collation.platform.model.topology.sys.VIOS;
import com.collation.platform.os.HmcOs;
import com.collation.platform.os.Os;
import com.collation.platform.os.OsException;
import com.collation.platform.os.OsFactory;
import com.collation.platform.os.OsUtils;
import com.collation.platform.session.Session;
import com.collation.platform.session.SessionFactory;
import com.collation.platform.util.ModelFactory;
import com.collation.platform.util.Props;
import com.ibm.cdb.discover.sys.hmc.result.HmcResult;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.Capabilities;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.FcHolder;
import com.ibm.cdb.discover.sys.hmc.sensor.dataHolders.LparProfile;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.AbstractMadProcessor;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.AbstractProcessor;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.AbstractUpdateProcessor;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.CapabilitiesProcessor;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.CurrentProfile;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.LparPartitionProfile;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.NpivWwnsProcessor;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.SysMemory;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.SysProcessorUnits;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.VirtualMadAdapterEth;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.VirtualMadScsiProcessor;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.VirtualMadSerialProcessor;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.VirtualMadVasiProcessor;
import com.ibm.cdb.osgi.api.OSGiApiFactory;
import com.ibm.cdb.platform.ip.IPUtils;
import com.ibm.cdb.platform.ip.IpSimple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Hardware Management Console discovery
 * 
 */
public class HmcSensor extends AbstractPOWERMgmtConsoleAgent {
	private static final String COPYRIGHT = "\n\nLicensed Materials - Property of IBM\nCopyright IBM Corporation 2006, 2007, 2010. All Rights Reserved.\nUS Government Users Restricted Rights - Use duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";

	/**
	 * Logger shared by every method; unlike the other fields it is package-visible.
	 */
	Logger log = LogFactory.getLogger(HmcSensor.class);

	/**
	 * StorageExtents from StorageMapper for every VIOS of every managed system in one discover()
	 * call. At the end they are copied into a StorageVolume array, so each element must be a
	 * StorageVolume or toArray throws ArrayStoreException.
	 */
	private List<StorageExtent> storage = new ArrayList<StorageExtent>();

	/**
	 * Makes the authority warning in discoverLPARs appear at most once per sensor instance, even
	 * when several managed systems are processed.
	 */
	private boolean warned = false;

	/**
	 * LPAR id to current profile name for the managed system now being processed; rebuilt at the
	 * start of each discoverLPARs call and read by discoverLparPartitionProfileDetails.
	 */
	private Map<String, String> currentProfiles = new HashMap<String, String>();

	/**
	 * Read once when the class loads and defaults to true; it gates both StorageMapper discovery
	 * and the NPIV WWN update.
	 */
	static final boolean DISCOVER_STORAGE_MAPPING = Props.getBooleanProperty(
			"com.collation.discover.agent.HMC.discoverStorageMapping", true);

	private static final String OSCMD_LISTCECS = "lssyscfg -r sys";

	/**
	 * Placeholders are filled with String.replace, not MessageFormat, so the name is inserted
	 * verbatim between the quotes. For example, system "S1" gives "lssyscfg -r lpar -m 'S1' -F
	 * name,lpar_id,...".
	 */
	private static final String OSCMD_LISTPARTITIONS = "lssyscfg -r lpar -m '{0}' "
			+ "-F name,lpar_id,lpar_env,state,logical_serial_num";

	/**
	 * Takes both the managed system name ({0}) and the partition name ({1}).
	 */
	private static final String OSCMD_VIOSLEVEL = "viosvrcmd  -m '{0}' -p '{1}' -c 'ioslevel'";

	private static final String OSCMD_NUMINSTALLEDCPUS = "lshwres -m '{0}' -r proc --level sys "
			+ "-F installed_sys_proc_units";

	private static final String OSCMD_NUMCONFIGURABLECPUS = "lshwres -m '{0}' -r proc --level sys "
			+ "-F configurable_sys_proc_units";

	private static final String OSCMD_MEMSIZE = "lshwres -m '{0}' -r mem --level sys "
			+ "-F configurable_sys_mem";

	private static final String HMC_NAME = "HMC";

	private static final String OSCMD_LISTCECPROC = "lshwres -m '{0}' "
			+ "-r proc --level sys";

	private static final String OSCMD_LISTCECMEM = "lshwres -m '{0}' "
			+ "-r mem --level sys";

	private static final String OSCMD_LISTCECIO = "lshwres -r io --rsubtype slot -m '{0}' "
			+ "-F phys_loc,bus_id,unit_phys_loc,lpar_name,slot_io_pool_id,description,vpd_type";

	private static final String OSCMD_LPAREXTRAPROCDETAIL = "lshwres -m '{0}' -r proc --level lpar";

	private static final String OSCMD_LPAREXTRAMEMDETAIL = "lshwres -m '{0}' -r mem --level lpar";

	/**
	 * Literal tokens replaced in the command templates; they are not format specifiers.
	 */
	static final String PARAM0 = "{0}";

	static final String PARAM1 = "{1}";

	/**
	 * The Java literal is a backslash followed by n, two characters, not a newline character.
	 */
	static final String END_LINE = "\\n";

	/**
	 * Separates the product id from the description in each HMC fix string.
	 */
	static final char COLON = ':';

	/**
	 * Discovery for all HMC
	 * 
	 * @throws AgentException
	 */
	public void discover() throws AgentException {
		log.debug("HMC Discovery");
		// Set the OS instance.
		Os osImpl;
		try {
			// Must come first: getHmcResult() casts getResult() to HmcResult, and discoverHmc
			// already writes into it.
			setResult(new HmcResult());
			InternalSessionSeed sessionSeed = (InternalSessionSeed) seed_;
			Session s = null;
			// Reuses a session already carried by the seed; only without one is a new session
			// opened to the seed's IP address using the profile properties.
			if (sessionSeed.getASDSession() != null) {
				s = (Session) sessionSeed.getASDSession();
			} else {
				s = SessionFactory.getSession(sessionSeed.getIpAddress(),
						this.getDiscoveryContext().getProfileProperties());
			}
			session_ = s.getSessionClient();
			// The cast to HmcOs on the next line assumes the factory returned the HMC
			// implementation. A ClassCastException there, like any setup failure, is reported as
			// HmcAgent.E.1.
			osImpl = OsFactory.newOs(session_, getDiscoveryContext());
			// Initialize the OS class if necessary.
			((HmcOs) osImpl).init();
		} catch (Exception e) {
			log.error("HMC agent initialization error", e);
			throw new AgentException(DiscoverAgentLocalizedMessages.class,
					"HmcAgent.E.1", new Object[] { InterMessageUtils
							.getIntactMessage(e) });
		}

		// discoverHMC
		HMC hmc = discoverHmc(osImpl);
		try {
			// get PowerSystem systems and perform discovery.
			SystemPComputerSystem[] sysp = discoverCECs(osImpl);
			// Every managed system is attached to the HMC, including those skipped by the up check
			// below.
			hmc.setSystemp(sysp);

			for (int i = 0; i < sysp.length; i++) {
				SystemPComputerSystem sys = sysp[i];
				// Only systems that are up get capability, LPAR and detail discovery; the rest
				// stay in the array without children or extra attributes.
				if (isSystemPComputerSystemUP(sys)) {
					// Capabilities are read once per managed system and shared by LPAR profile
					// discovery and system memory discovery.
					Capabilities cap = checkCapabilities(osImpl, sys);
					discoverLPARs(osImpl, sys, cap);
					discoverSystemPDetails(osImpl, sys, cap);
				}
			}
			// The setter is called only when VIOS control software was collected; an empty list
			// leaves the result untouched.
			if (!this.viosControlSoftwareList_.isEmpty()) {
				ControlSoftware[] viosSoftware = new ControlSoftware[0];
				viosSoftware = this.viosControlSoftwareList_
						.toArray(viosSoftware);
				getHmcResult().setViosControlSoftware(viosSoftware);
			}
			if (!storage.isEmpty()) {
				getHmcResult().setViosStorage(
						storage
								.toArray(new StorageVolume[storage.size()]));
			}

		} catch (Exception e) {
			// Any failure here aborts the whole discovery as HmcAgent.E.2, so storage gathered so
			// far is not published.
			log.error("HMC discovery error", e);
			throw new AgentException(DiscoverAgentLocalizedMessages.class,
					"HmcAgent.E.2", new Object[] { InterMessageUtils
							.getIntactMessage(e) });
		}
	}

	/**
	 * Runs the capabilities command for one managed system and never returns null. No rows or an
	 * AttributeNotSetException give a fresh Capabilities. One row is used as is. Several rows are
	 * merged by OR-ing each flag: a row with only huge-page set and another with only virtual FC
	 * set give a result with both set.
	 */
	private Capabilities checkCapabilities(Os osImpl, SystemPComputerSystem sys) {
		AbstractProcessor<Capabilities> pr = new CapabilitiesProcessor(osImpl);
		Capabilities result = null;
		try {
			pr.prepareCommand(new String[] { sys.getName() });
			List<Capabilities> list = pr.processCommand();
			if (list.isEmpty()) {
				log.debug("Capabilities is empty");
				result = new Capabilities();
			} else if (list.size() == 1) {
				result = list.get(0);
			} else {
				log.debug("Capabilities is to big");
				result = new Capabilities();
				for (Capabilities capabilities : list) {
					if (capabilities.isHugePageCapable()) {
						result.setHugePageCapable(true);
					}
					if (capabilities.isVirtualFcCapable()) {
						result.setVirtualFcCapable(true);
					}
				}
			}
		} catch (AttributeNotSetException e) {
			result = new Capabilities();
			log.error("HMC discovery error", e);
		}
		return result;
	}

	/**
	 * @param sysName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getListPartitionsCommand(String sysName) {
		String cmd = OSCMD_LISTPARTITIONS;
		cmd = cmd.replace(PARAM0, sysName);
		return cmd;
	}

	/**
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getListCECsCommand() {
		return OSCMD_LISTCECS;
	}

	/**
	 * @param sysName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getNumInstalledCPUsCommand(String sysName) {
		String cmd = OSCMD_NUMINSTALLEDCPUS;
		cmd = cmd.replace(PARAM0, sysName);
		return cmd;
	}

	/**
	 * @param sysName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getNumConfigurableCPUsCommand(String sysName) {
		String cmd = OSCMD_NUMCONFIGURABLECPUS;
		cmd = cmd.replace(PARAM0, sysName);
		return cmd;
	}

	/**
	 * @param sysName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getMemorySizeCommand(String sysName) {
		String cmd = OSCMD_MEMSIZE;
		cmd = cmd.replace(PARAM0, sysName);
		return cmd;
	}

	/**
	 * @param sysName
	 * @param lparName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getViosLevelCommnad(String sysName, String lparName) {
		String cmd = OSCMD_VIOSLEVEL;
		cmd = cmd.replace(PARAM0, sysName);
		cmd = cmd.replace(PARAM1, lparName);
		return cmd;
	}

	/**
	 * @return a <code>ComputerSystem</code> model object typed as VIOS.
	 * @throws OsException
	 */
	protected ComputerSystem getViosComputerSystemModelObject()
			throws OsException {
		ComputerSystem viosComputerSystem = getComputerSystemModelObject();
		viosComputerSystem.setType(VIOS.class.getSimpleName());
		return viosComputerSystem;
	}

	/**
	 * @return a new <code>VIOS</code> model object.
	 * @throws OsException
	 */
	protected VIOS getViosModelObject() throws OsException {
		// The model name is set to the simple class name, not to a discovered host name.
		VIOS vios = ModelFactory.newInstance(VIOS.class);
		vios.setName(VIOS.class.getSimpleName());
		return vios;
	}

	/**
	 * @return the <code>ComputerSystem</code> model object.
	 * @throws OsException
	 */
	private ComputerSystem getHmcComputerSystemModelObject() throws OsException {
		ComputerSystem hmcComputerSystem = getComputerSystemModelObject();
		hmcComputerSystem.setType(HMC_NAME);
		return hmcComputerSystem;
	}

	/**
	 * Builds the console's computer system and HMC function and fills it from osImpl. Failures
	 * creating model objects, reading software, or reading manufacturer, model and serial number
	 * abort with AgentException. Every other attribute is best-effort and is only logged. Each
	 * getter is called twice, once to set and once to log.
	 */
	private HMC discoverHmc(Os osImpl) throws AgentException {
		HMC hmc = null;
		ComputerSystem sys = null;
		try {
			hmc = getHmcModelObject();
			sys = getHmcComputerSystemModelObject();
			// Registered in the result before any attribute is filled, so later updates to sys
			// show up in the result object.
			getHmcResult().setHmcComputerSystem(sys);
		} catch (OsException e) {
			throw new AgentException("discoverHmc: getModelObject failure", e);
		}
		try {
			hmc.setParent(sys);
			sys.setFunctions(new Function[] { hmc });
			try {
				discoverHmcSoftware(osImpl, sys);
			} catch (Exception e) {
				throw new AgentException("discoverHmc: getHmcSoftware failure",
						e);
			}
			try {
				// Manufacturer, model and serial number share one try, so a failure on any of them
				// is fatal and the later ones are not set.
				sys.setManufacturer(osImpl.getManufacturer());
				log.debug("discoverHmc manufacturer=" + osImpl.getManufacturer());
				sys.setModel(osImpl.getComputerModel());
				log.debug("discoverHmc model=" + osImpl.getComputerModel());
				sys.setSerialNumber(osImpl.getSerialNumber());
				log.debug("discoverHmc serialNumber=" + osImpl.getSerialNumber());
			} catch (Exception e) {
				throw new AgentException(
						"discoverHmc: getNamingRule, failure", e);
			}
			try {
				String name = osImpl.getHostName();
				log.debug("discoverHmc: hostname=" + name);
				if (name != null) {
					sys.setName(name);
				}
				// Note that we do not treat failure in detecting host name as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getHostName() error", e);
			}

			// fully qualified name
			try {
				String fqdn = osImpl.getHostFqdn();
				log.debug("discoverHmc: fqdn=" + fqdn);
				if (fqdn != null) {
					sys.setFqdn(fqdn);
				}
				// Note that we do not treat failure in detecting fqdn as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getHostFqdn() error", e);
			}

			// signature : contains IP address of HMC discovery
			try {
				String sig = osImpl.getHostSignature();
				log.debug("discoverHmc: signature=" + sig);
				if (sig != null) {
					sys.setSignature(sig);
				}
				// Note that we do not treat failure in detecting signature as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getHostSignature() error", e);
			}

			// architecture
			try {
				String arch = osImpl.getArchitecture();
				log.debug("discoverHmc: architecture=" + arch);
				if (arch != null) {
					sys.setArchitecture(arch);
				}
				// Note that we do not treat failure in detecting architecture
				// as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getArchitecture() error", e);
			}

			// CPUSpeed : getCPUSpeed returns MHz. Convert to Hz.
			try {
				String cpuSpeed = osImpl.getCPUSpeed();
				log.debug("discoverHmc: CPUSpeed=" + cpuSpeed);
				// MHz text becomes Hz: "1600" gives 1,600,000,000; the long cast drops fractional
				// hertz, and unparsable text throws NumberFormatException, which is caught as
				// non-fatal.
				if (cpuSpeed != null) {
					// it is treated as MHz, converting to HZ
					long speed = (long) (Double.parseDouble(cpuSpeed) * 1000000);
					sys.setCPUSpeed(speed);
				}
				// Note that we do not treat failure in detecting CPUSpeed as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getCPUSpeed() error", e);
			}

			// CPUType : string describing CPU type
			try {
				String type = osImpl.getCPUType();
				log.debug("discoverHmc: CPUType=" + type);
				if (type != null) {
					sys.setCPUType(type);
				}
				// Note that we do not treat failure in detecting CPUType as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getCPUType() error", e);
			}

			// memorySize in MB
			try {
				String memSize = osImpl.getMemorySize();
				log.debug("discoverHmc: memorySize=" + memSize);
				if (memSize != null) {
					// Fractional megabytes are rounded to the nearest whole value: "511.6" becomes
					// 512.
					double megabytes = Double.parseDouble(memSize);
					sys.setMemorySize(Math.round(megabytes));
				}
				// Note that we do not treat failure in detecting memSize as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getMemorySize() error", e);
			}

			// numCPUs : number of installed CPUs
			try {
				String numCPUs = osImpl.getNumCPUs();
				log.debug("discoverHmc: num CPUs=" + numCPUs);
				if (numCPUs != null) {
					// parseInt rejects decimal text such as "2.0", which ends in the non-fatal
					// catch below.
					int cpus = Integer.parseInt(numCPUs);
					sys.setNumCPUs(cpus);
				}
				// Note that we do not treat failure in detecting cpus as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getNumCPUs() error", e);
			}

			// Set the IP Addresses.
			try {
				IpInterface[] ipInterfaces = osImpl.getIpInterfaces();
				if (ipInterfaces != null) {
					log.debug("discoverHmc: discovered "
							+ ipInterfaces.length + " IpInterfaces");
					// Runs before the interfaces are attached, so the matching address already
					// carries its Fqdn when sys receives it.
					setFqdn(osImpl, ipInterfaces);
					OsUtils.setInterfaceParent(ipInterfaces, sys);
					sys.setIpInterfaces(ipInterfaces);
				}
				// Note that we do NOT treat failure in detecting interfaces as a
				// fatal error.
			} catch (Exception e) {
				log.error("discoverHmc: getIpInterfaces error", e);
			}
			return hmc;

		} catch (RuntimeException e) {
			throw new AgentException("discoverHmc failure", e);
		}
	}

	/**
	 * Attaches the host FQDN only to interfaces whose address, in IpSimple string form, equals the
	 * host signature; all others are left alone. A null or invalid FQDN returns at once. Any
	 * exception is logged at debug level and swallowed, so the caller continues.
	 */
	private void setFqdn(Os osImpl, IpInterface[] ipInterfaces) {
		try {
			String fqdn = osImpl.getHostFqdn();
			if (fqdn == null || !IPUtils.isValidFqdn(fqdn)) {
				log.debug("setFqdn: fqdn [ " + fqdn + "] is null or not valid");
				return;
			}
			String signature = osImpl.getHostSignature();
			if (ipInterfaces != null) {
				for (int i = 0; i < ipInterfaces.length; i++) {
					if (IpSimple
							.toString(ipInterfaces[i].getIpAddress())
							.equals(signature)) {
						IpAddress ipAddr = ipInterfaces[i].getIpAddress();
						Fqdn fdn = ModelFactory
								.newInstance(Fqdn.class);
						fdn.setFqdn(fqdn);
						// Replaces any Fqdns already on the address with a one-element array.
						ipAddr.setFqdns(new Fqdn[] { fdn });
					}
				}
			} else {
				log.debug("setFqdn: there are no IpInterfaces");
			}
		} catch (Exception e) {
			log.debug("setFqdn: " + e);
		}
	}

	/**
	 * Creates the HMC ControlSoftware, registers it in the result, and sets it as the running OS
	 * with confidence 100. The version fields are copied from the HmcOs getters. Fix strings are
	 * split at the first colon: "MH01:  text" gives product id "MH01" and description "text".
	 * Entries with no colon, or with the colon first, are skipped.
	 */
	private void discoverHmcSoftware(Os osImpl, ComputerSystem hmcComputerSystem)
			throws OsException {
		HmcOs os = (HmcOs) osImpl;
		int separatorPos = 0;
		ControlSoftware csw = getControlSoftwareModelObject();
		getHmcResult().setHmcControlSoftware(csw);
		csw.setParent(hmcComputerSystem);
		csw.setName(HMC_NAME);
		hmcComputerSystem.setOSRunning(csw);
		csw.setOSConfidence(100);

		// major version
		csw.setMajorVersion(os.getHmcVersion());
		log.debug("discoverHmcSoftware: version=" + os.getHmcVersion());

		// Release
		csw.setRelease(os.getHmcRelease());
		log.debug("discoverHmcSoftware: release=" + os.getHmcRelease());

		// Modification
		csw.setModifier(os.getHmcModification());
		log.debug("discoverHmcSoftware: modification="
				+ os.getHmcModification());

		// Level
		csw.setLevel(os.getHmcLevel());
		log.debug("discoverHmcSoftware: level=" + os.getHmcLevel());

		// Build level
		csw.setBuildLevel(os.getHmcBuildLevel());
		log.debug("discoverHmcSoftware: build level=" + os.getHmcBuildLevel());

		// Now the fixes. First get them.
		String[] fixes = os.getHmcFixes();

		// Collect the fixes that are found. Each fix is represented by a
		// SoftwareFix object.
		if (fixes != null && fixes.length > 0) {
			List<SoftwareFix> hmcSoftwareFixes = new ArrayList<SoftwareFix>();

			// Iterate through the fix IDs
			for (int i = 0; i < fixes.length; i++) {
				String fix = fixes[i];
				log.debug("discoverHmcSoftware: found fix=" + fix);
				separatorPos = fix.indexOf(COLON);
				// The product id must be non-empty, hence > 0 rather than >= 0.
				if (separatorPos > 0) {
					String productID = fix.substring(0, separatorPos);
					String description = fix.substring(separatorPos + 1).trim();
					SoftwareFix swFix = getSoftwareFixModelObject();
					swFix.setControlSoftware(csw);
					swFix.setManufacturerName("IBM");
					swFix.setProductId(productID);
					swFix.setDescription(description);
					hmcSoftwareFixes.add(swFix);
					log.debug("discoverHmcSoftware: swFix=" + swFix);
				}
				// The array is rebuilt after each entry, so once the loop ends csw holds every
				// parsed fix. If none parsed, setFixes is never called.
				if (!hmcSoftwareFixes.isEmpty()) {
					SoftwareFix[] hmcSoftwareFixArray = new SoftwareFix[hmcSoftwareFixes
							.size()];
					hmcSoftwareFixArray = hmcSoftwareFixes
							.toArray(hmcSoftwareFixArray);
					csw.setFixes(hmcSoftwareFixArray);
				}
			}
		}

		// Get the version string and add to topology
		String versString = os.getVersionString();
		log.debug("discoverHmcSoftware: versionString=" + versString);
		// A null version string leaves the attribute unset instead of clearing it.
		if (versString != null) {
			csw.setVersionString(versString);
		}

	}

	/**
	 * Get a new HMC Model Object
	 * 
	 * @return a new <code>HMC</code> model object.
	 * @throws OsException
	 */
	private HMC getHmcModelObject() throws OsException {
		HMC hmc = ModelFactory
				.newInstance(HMC.class);
		hmc.setName(HMC.class.getSimpleName());
		return hmc;
	}

	/**
	 * The cast holds only after discover() has called setResult with an HmcResult.
	 */
	private HmcResult getHmcResult() {
		return (HmcResult) getResult();
	}

	/**
	 * @param sysName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getListPartitionsMemoryCommand(String sysName) {
		String cmd = OSCMD_LISTCECMEM;
		cmd = cmd.replace(PARAM0, sysName);
		return cmd;
	}
	/**
	 * @param sysName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getListPartitionsProcessorCommand(String sysName) {
		String cmd = OSCMD_LISTCECPROC;
		cmd = cmd.replace(PARAM0, sysName);
		return cmd;
	}
	/**
	 * @param systemName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getLPARProcExtraDetails(String systemName) {
		String cmd = OSCMD_LPAREXTRAPROCDETAIL;
		cmd = cmd.replace(PARAM0, systemName);
		return cmd;
	}

	/**
	 * @param systemName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getLPARMemExtraDetails(String systemName) {
		String cmd = OSCMD_LPAREXTRAMEMDETAIL;
		cmd = cmd.replace(PARAM0, systemName);
		return cmd;
	}

	/**
	 * @param systemName
	 * @return a <code>String</code> representing the HMC command to execute.
	 */
	protected String getListIOCommand(String systemName) {
		String cmd = OSCMD_LISTCECIO;
		cmd = cmd.replace(PARAM0, systemName);
		return cmd;
	}

	/**
	 * @param sysp
	 *            the <code>SystemPComputerSystem</code> object containing the
	 *            LPARS.
	 * @throws AttributeNotSetException
	 */
	protected void discoverLPARs(Os osImpl, SystemPComputerSystem sysp, Capabilities cap)
			throws OsException, AttributeNotSetException {
		// Superclass discovery runs first, and everything below happens only if it left child
		// systems on sysp. In order: warn once on an authority error, map current profiles, run
		// per-LPAR work, apply NPIV data, then write the same array back.
		super.discoverLPARs(osImpl, sysp);
		if (sysp.hasChildSystem()) {
			ComputerSystem[] lpars = sysp.getChildSystem();
			String managedSystemName = sysp.getName();
			// One mapper per managed system, built from lparMap, the name and the OS; reused for
			// each VIOS partition.
			StorageMapper storageMapper = new StorageMapper(this.lparMap,
					managedSystemName, osImpl);
			// Reused across VIOS partitions; it is cleared after each assignment so devices do not
			// carry over to the next VIOS.
			List<MediaAccessDevice> lparMadList = new ArrayList<MediaAccessDevice>();// This list is used to update 
																					// different MAD information 
																					// in the different lpars.
																					
			// Check if we have an authority error which prevented us from discovering any disks.
			if (authorityError && DISCOVER_STORAGE_MAPPING && !warned) {
				// Set before messaging so later managed systems with the same authority error do
				// not repeat the warning.
				warned = true;
				log.warning(OSGiApiFactory
							.getServerMessageUtils(HmcSensor.class).getMessage(
								"HmcAgent.W.4"));
				result_.warning(OSGiApiFactory.getUIMessageUtils(HmcSensor.class)
						.composeMessage("HmcAgent.W.4"));
			}
			// Current profile name of each LPAR, keyed by LPAR id
			this.currentProfiles.clear();
			List<LparProfile> profileList = discoverLparCurrentProfiles(
					managedSystemName, osImpl);
			for (Iterator<LparProfile> iterator = profileList.iterator(); iterator
					.hasNext();) {
				LparProfile profile = iterator.next();
				// If an LPAR id repeats in the profile list, the later profile name overwrites the
				// earlier one.
				currentProfiles.put(profile.getLparId(),
						profile.getProfileName());
			}
			for (ComputerSystem sys : lpars) {
				String sysType = sys.getType();
				if (VIOS.class.getSimpleName().equals(sysType)) {
					// A storage mapping failure is only logged, so virtual adapter discovery for
					// this VIOS still runs.
					try {
						// storage is mapped only for VIOS partitions in LPAR status 3
						if (3 == sys
								.getLPARStatus()
								&& DISCOVER_STORAGE_MAPPING && !authorityError) {
							
							List <StorageExtent> hdisks = storageMapper.discover(sys);
							if (hdisks != null) {
								storage.addAll(hdisks);
							}
						}
					} catch (Exception e) {
						log
								.error(
										OSGiApiFactory.getServerMessageUtils(
												HmcSensor.class).getMessage(
												"HmcAgent.E.4"), e);
					}
					// The processors run in a fixed order: Ethernet, SCSI, serial, VASI. Each
					// batch is sorted by name before it is appended, so the device list is grouped
					// by adapter kind in that order, each group sorted by name.
					AbstractMadProcessor pr = new VirtualMadAdapterEth(osImpl);
					doJob(lparMadList, sys, pr, managedSystemName);
					pr = new VirtualMadScsiProcessor(osImpl);
					doJob(lparMadList, sys, pr, managedSystemName);
					pr = new VirtualMadSerialProcessor(osImpl);
					doJob(lparMadList, sys, pr, managedSystemName);
					pr = new VirtualMadVasiProcessor(osImpl);
					doJob(lparMadList, sys, pr, managedSystemName);

					int size = lparMadList.size();
					// With no adapters found, setDevices is not called and the partition keeps
					// whatever devices it had.
					if (size > 0) {
						sys.setDevices(lparMadList
								.toArray(new MediaAccessDevice[size]));
						lparMadList.clear();
					}
				}
				// Runs for every LPAR, VIOS or not, after any VIOS-specific work.
				discoverLparPartitionProfileDetails(osImpl, sys, managedSystemName, cap);
			}
			// Runs after the loop so FC ports and protocol controllers of all LPARs in this
			// managed system already exist.
			if (cap.isVirtualFcCapable() && DISCOVER_STORAGE_MAPPING) {
				updateNpiv(managedSystemName, osImpl);
			}
			sysp.setChildSystem(lpars);
		}
	}

	/**
	 * Reads NPIV WWN rows for the managed system. For each row it looks up the client LPAR by id
	 * and finds its FC ports in the row's slot. It then sets the client slot on the matching NPIV
	 * adapter of the VIOS that owns the host port, and copies the primary and secondary WWNs onto
	 * the port. Null data does nothing; a missing attribute skips only the current row.
	 */
	private void updateNpiv(String managedSystemName, Os osImpl) {
		AbstractProcessor<FcHolder> prWwns = new NpivWwnsProcessor(osImpl);
		prWwns.prepareCommand(new String[] { managedSystemName });
		List<FcHolder> data = prWwns.processCommand();
		if (data != null) {
			for (FcHolder fcHolder : data) {
				ComputerSystem comp = lparMap
						.get(fcHolder.getId());
				try {
					if (comp.hasFCPorts()) {
						FCPort[] fcp = comp.getFCPorts();
						for (int i = 0; i < fcp.length; i++) {
							FCPort port = fcp[i];
							// The port matches when its physical location code has "-C" followed by
							// the holder's slot and then "-" or its end: slot 4 matches "-C4", not "-C40".
							if ((port.getPhysicalLocationCode() + "-").contains(
									"-C" + fcHolder.getSlot() + "-")) {
								// The VIOS is found through the host port's parent VMID; its
								// protocol controllers hold the NPIV adapter to update.
								ComputerSystem parent = lparMap
										.get(port.getHostPort().getParent()
												.getVMID());
								updateNpivAdapter(parent
										.getProtocolControllers(), port,
										fcHolder.getRemoteSlot());
								port.setPermanentAddress(fcHolder.getPrimary());
								port.setSecondaryAddress(fcHolder
										.getSecondary());
							}

						}
					}
				} catch (AttributeNotSetException e) {
					log.debug(e);
				}
			}
		}
	}

	/**
	 * Sets the client slot on every NPIV adapter with a physical port that has a child matching
	 * port. More than one adapter can be updated, and null inputs do nothing.
	 */
	private void updateNpivAdapter(ProtocolController[] protocolControllers,
			FCPort port, int remoteSlot) {
		if (protocolControllers != null && port != null) {
			for (int i = 0; i < protocolControllers.length; i++) {
				ProtocolController controller = protocolControllers[i];
				if (controller instanceof NpivViosVirtualAdapter) {
					try {
						FCPort ports[] = ((NpivViosVirtualAdapter) controller)
								.getFCPorts();
						if ((ports != null) && matchPorts(ports, port)) {
							((NpivViosVirtualAdapter) controller)
									.setClientSlotNumber(remoteSlot);
						}
					} catch (AttributeNotSetException e) {
						log.debug(e);
					}
				}

			}
		}
	}

	/**
	 * @param ports
	 * @param port
	 * @return true if one of the child ports of <code>ports</code> matches
	 *         <code>port</code>.
	 */
	private boolean matchPorts(FCPort[] ports, FCPort port) {
		for (int i = 0; i < ports.length; i++) {
			try {
				FCPort physicalPort = ports[i];
				if (physicalPort.hasChildPorts()
						&& physicalPort.getChildPorts() != null) {
					for (FCPort virtual : physicalPort.getChildPorts()) {
						try {
							if (virtual.getDeviceID().equals(port.getDeviceID())
									&& (virtual.getParent().getVMID().equals(
											port.getParent().getVMID()))) {
								return true;
							}
							
						} catch (AttributeNotSetException e) {
							// the same as false
						}
					}
				}
			} catch (AttributeNotSetException e) {
				// the same as false
			}
		}
		return false;
	}

	/**
	 * @param lparMadList 
	 * @param sys
	 * @param pr
	 * @param sysName
	 */
	private List<MediaAccessDevice> doJob(List<MediaAccessDevice> lparMadList,
			ComputerSystem sys, AbstractMadProcessor pr, String sysName)
			throws AttributeNotSetException {
		// The processor is keyed by managed system name and the LPAR's VMID.
		pr.prepareCommand(new String[] { sysName, sys.getVMID() });
		List<MediaAccessDevice> madList = pr.processCommand();
		// Parents are set before the devices are moved, so lparMadList receives devices already
		// linked to sys. The returned madList has been emptied whenever devices were found.
		updateParents(madList, sys);
		updateLparMadList(madList,lparMadList);
		return madList;
	}

	/**
	 * A null list is tolerated and nothing is changed.
	 */
	private void updateParents(List<MediaAccessDevice> madList,
			ComputerSystem sys) {
		if (madList != null) {

			for (MediaAccessDevice mediaAccessDevice : madList) {
				mediaAccessDevice.setParent(sys);
			}
		}

	}

	/**
	 * @param madList
	 * @param lparMadList
	 */
	private void updateLparMadList(List<MediaAccessDevice> madList,
			List<MediaAccessDevice> lparMadList) {

		// Sorts the batch, appends it to lparMadList, then clears madList, so each device lives in
		// only one list.
		if (madList.size() > 0) {
			sortVirtualAdapterList(madList);
			lparMadList.addAll(madList);
			madList.clear();
		}
	}

	/**
	 * Orders adapters by name with String.compareTo, which is lexicographic: "ent10" sorts before
	 * "ent2". If comparison throws, for example on a null name, the pair counts as equal;
	 * Collections.sort is stable, so such items keep their processor order.
	 */
	private void sortVirtualAdapterList(List<MediaAccessDevice> list) {
		Comparator<MediaAccessDevice> comparator = new Comparator<MediaAccessDevice>() {

			public int compare(MediaAccessDevice o1, MediaAccessDevice o2) {
				try {
					String adapterId1 = o1.getName();

					String adapterId2 = o2.getName();

					return adapterId1.compareTo(adapterId2);
				} catch (Exception e) {
					return 0;
				}
			}

		};
		Collections.sort(list, comparator);
	}

	/**
	 * Applies two update processors to sysp in order: processor units, then memory. Memory also
	 * receives the managed system's capabilities.
	 */
	private void discoverSystemPDetails(Os osImpl, SystemPComputerSystem sysp, Capabilities cap)
			throws AttributeNotSetException {
		log.debug("Discover Systm P additional attributes - start");
		String[] params = new String[] { sysp.getName() };
		AbstractUpdateProcessor<SystemPComputerSystem> pr = new SysProcessorUnits(osImpl);
		pr.setForUpdate(sysp);
		updateHMCAttributes(pr, params);
		pr = new SysMemory(osImpl, cap);
		pr.setForUpdate(sysp);
		updateHMCAttributes(pr, params);
		log.debug("Discover Systm P additional attributes - end");
	}

	private void updateHMCAttributes(AbstractUpdateProcessor<? extends ComputerSystem> pr,
			String[] params) {
		// prepareCommand must run before processCommand. The returned list is ignored; the
		// processors write into the object given to setForUpdate.
		pr.prepareCommand(params);
		pr.processCommand();
	}

	private void discoverLparPartitionProfileDetails(Os osImpl, ComputerSystem lpar,
			String managedSystemName, Capabilities cap) throws AttributeNotSetException {
		log.debug("Discover Lpar partition profile attributes - start");
		AbstractUpdateProcessor<ComputerSystem> pr = new LparPartitionProfile(osImpl, cap);
		// The third parameter is the current profile name from the map, or null when the LPAR was
		// missing from the profile list.
		String[] params = new String[] { managedSystemName, lpar.getVMID(), this.currentProfiles.get(lpar.getVMID()) };
		pr.setForUpdate(lpar);
		updateHMCAttributes(pr, params);
		log.debug("Discover Lpar partition profile attributes - end");

	}

	private List<LparProfile> discoverLparCurrentProfiles(
			String managedSystemName, Os osImpl) {
		log.debug("Discover current lpars profile");
		String[] params = new String[] { managedSystemName };
		AbstractProcessor<LparProfile> pr = new CurrentProfile(osImpl);
		pr.prepareCommand(params);
		// The list is used by discoverLPARs to rebuild currentProfiles for this managed system.
		return pr.processCommand();
	}

}
