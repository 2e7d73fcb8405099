/*
 * Stand-in for the discovery server's agent base for POWER management consoles: it holds the seed,
 * the session and the result, and discovers the managed systems and their partitions through the
 * commands that the sensor gives.
 */
package com.collation.discover.agent.sys;

import com.collation.discover.agent.DiscoveryContext;
import com.collation.discover.result.DiscoveryResult;
import com.collation.platform.model.AttributeNotSetException;
import com.collation.platform.model.topology.app.SoftwareFix;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.ControlSoftware;
import com.collation.platform.model.topology.sys.Function;
import com.collation.platform.model.topology.sys.SystemPComputerSystem;
import com.collation.platform.model.topology.sys.VIOS;
import com.collation.platform.os.Os;
import com.collation.platform.os.OsException;
import com.collation.platform.session.Session;
import com.collation.platform.util.ModelFactory;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.AbstractProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractPOWERMgmtConsoleAgent {
	protected Object seed_;

	protected Session session_;

	protected DiscoveryResult result_;

	/** LPAR id to partition, of the managed system whose partitions were discovered last. */
	protected Map<String, ComputerSystem> lparMap = new HashMap<String, ComputerSystem>();

	protected List<ControlSoftware> viosControlSoftwareList_ = new ArrayList<ControlSoftware>();

	/** Set when a VIOS refused a command. */
	protected boolean authorityError = false;

	private DiscoveryContext context_;

	/** The host's part: hands the agent its seed and the discovery context. */
	public void setSeed(Object seed, DiscoveryContext context) {
		seed_ = seed;
		context_ = context;
	}

	public DiscoveryContext getDiscoveryContext() {
		return context_;
	}

	public void setResult(DiscoveryResult result) {
		result_ = result;
	}

	public DiscoveryResult getResult() {
		return result_;
	}

	protected ComputerSystem getComputerSystemModelObject() throws OsException {
		return ModelFactory.newInstance(ComputerSystem.class);
	}

	protected ControlSoftware getControlSoftwareModelObject() throws OsException {
		return ModelFactory.newInstance(ControlSoftware.class);
	}

	protected SoftwareFix getSoftwareFixModelObject() throws OsException {
		return ModelFactory.newInstance(SoftwareFix.class);
	}

	protected abstract String getListCECsCommand();

	protected abstract String getListPartitionsCommand(String sysName);

	protected abstract String getViosLevelCommnad(String sysName, String lparName);

	protected abstract ComputerSystem getViosComputerSystemModelObject() throws OsException;

	protected abstract VIOS getViosModelObject() throws OsException;

	/**
	 * @return one system for each line of name=...,type_model=...,serial_num=...,state=...
	 */
	protected SystemPComputerSystem[] discoverCECs(Os os) throws OsException {
		List<SystemPComputerSystem> systems = new ArrayList<SystemPComputerSystem>();
		for (String line : os.executeCommand(getListCECsCommand()).split("\n")) {
			Map<String, String> values = new HashMap<String, String>();
			for (String value : AbstractProcessor.split(line)) {
				int equal = value.indexOf('=');
				if (equal > 0) {
					values.put(value.substring(0, equal), value.substring(equal + 1));
				}
			}
			if (values.containsKey("name")) {
				SystemPComputerSystem sys = ModelFactory.newInstance(SystemPComputerSystem.class);
				sys.setName(values.get("name"));
				sys.setModel(values.get("type_model"));
				sys.setSerialNumber(values.get("serial_num"));
				sys.setState(values.get("state"));
				systems.add(sys);
			}
		}
		return systems.toArray(new SystemPComputerSystem[systems.size()]);
	}

	protected boolean isSystemPComputerSystemUP(SystemPComputerSystem sys) throws AttributeNotSetException {
		return "Operating".equals(sys.getState());
	}

	/**
	 * Discovers the partitions of sys from name,lpar_id,lpar_env,state,logical_serial_num lines,
	 * and the level of each running VIOS.
	 */
	protected void discoverLPARs(Os os, SystemPComputerSystem sys) throws OsException, AttributeNotSetException {
		lparMap.clear();
		List<ComputerSystem> lpars = new ArrayList<ComputerSystem>();
		for (String line : os.executeCommand(getListPartitionsCommand(sys.getName())).split("\n")) {
			String[] values = AbstractProcessor.split(line);
			if (values.length < 5) {
				continue;
			}
			boolean vios = "vioserver".equals(values[2]);
			boolean running = "Running".equals(values[3]);
			ComputerSystem lpar = vios ? getViosComputerSystemModelObject() : getComputerSystemModelObject();
			if (!vios) {
				lpar.setType(values[2]);
			}
			lpar.setName(values[0]);
			lpar.setVMID(values[1]);
			lpar.setLPARStatus(running ? 3 : 0);
			lpar.setSerialNumber(values[4]);
			lparMap.put(values[1], lpar);
			lpars.add(lpar);
			if (vios && running) {
				VIOS function = getViosModelObject();
				function.setParent(lpar);
				lpar.setFunctions(new Function[] { function });
				try {
					String level = os.executeCommand(getViosLevelCommnad(sys.getName(), values[0]));
					ControlSoftware software = getControlSoftwareModelObject();
					software.setName(VIOS.class.getSimpleName());
					software.setParent(lpar);
					software.setVersionString(level.trim());
					viosControlSoftwareList_.add(software);
				} catch (OsException e) {
					authorityError = true;
				}
			}
		}
		sys.setChildSystem(lpars.toArray(new ComputerSystem[lpars.size()]));
	}
}
