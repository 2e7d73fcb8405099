/*
 * Drives HmcSensor end to end against a recorded HMC transcript, each test reaching one branch by
 * plain text replacements in it. discover(String...) writes the altered text to a temporary file
 * and runs a fresh sensor over a session on that file. systems reaches the managed systems through
 * the HMC function of the result. Attributes are checked on the model's toString, where own
 * matches only lines of the object itself.
 */
package com.ibm.cdb.discover.sys.hmc.sensor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.collation.discover.agent.AgentException;
import com.collation.discover.agent.DiscoveryContext;
import com.collation.discover.seed.sys.InternalSessionSeed;
import com.collation.platform.model.topology.dev.FCPort;
import com.collation.platform.model.topology.dev.MediaAccessDevice;
import com.collation.platform.model.topology.dev.StorageVolume;
import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.model.topology.sys.HMC;
import com.collation.platform.model.topology.sys.SystemPComputerSystem;
import com.collation.platform.session.Session;
import com.ibm.cdb.discover.sys.hmc.result.HmcResult;
import com.ibm.cdb.discover.sys.hmc.sensor.processors.AbstractProcessor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HmcSensorTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Discovers the sample transcript, each pair of strings replaced, as the example does. */
	private HmcResult discover(String... replacements) throws Exception {
		// The path is relative, so the tests need the project root as working directory.
		String text = new String(Files.readAllBytes(Paths.get("stubs/hmc-transcript.txt")));
		// Arguments are search and replacement pairs, applied in order to every occurrence; an odd
		// count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < replacements.length; i += 2) {
			text = text.replace(replacements[i], replacements[i + 1]);
		}
		File transcript = folder.newFile();
		Files.write(transcript.toPath(), text.getBytes());
		return discover(new InternalSessionSeed("127.0.0.1", new Session("127.0.0.1", transcript)));
	}

	private static HmcResult discover(InternalSessionSeed seed) throws Exception {
		HmcSensor sensor = new HmcSensor();
		sensor.setSeed(seed, new DiscoveryContext(new Properties()));
		sensor.discover();
		return (HmcResult) sensor.getResult();
	}

	private static SystemPComputerSystem[] systems(HmcResult result) throws Exception {
		// Relies on the HMC function being the first function of the HMC system.
		return ((HMC) result.getHmcComputerSystem().getFunctions()[0]).getSystemp();
	}

	/** @return whether the model object itself, not one nested in it, holds the attribute. */
	private static boolean own(Object model, String attribute) {
		// Matches a newline, one tab and then the attribute, so a line indented by a second tab
		// does not count.
		return model.toString().contains("\n\t" + attribute);
	}

	private static void assertOwn(Object model, String... attributes) {
		for (String attribute : attributes) {
			assertTrue(attribute + " in " + model, own(model, attribute));
		}
	}

	@Test
	public void discoversTheHmcWithItsSoftwareAndFixes() throws Exception {
		String fix = "MH01453: Required fix for HMC V7R7.9.0";
		// Adds a fix line with no colon and one with the colon first; the assertions still expect
		// exactly two ProductId entries, one of them MH01453.
		HmcResult result = discover(fix, fix + "\nno colon here\n: colon first");
		ComputerSystem hmc = result.getHmcComputerSystem();
		assertOwn(hmc, "Name = hmc1", "Fqdn = hmc1.example.com", "Signature = 127.0.0.1", "Model = 7042-CR7",
				"SerialNumber = 10ABCDE", "CPUSpeed = 2992968000", "MemorySize = 3948", "NumCPUs = 8");
		String software = result.getHmcControlSoftware().toString();
		assertOwn(software, "MajorVersion = 7", "Release = 7", "Modifier = 9", "Level = 3",
				"BuildLevel = 20140909.1", "VersionString = V7R7.9.0");
		// The number of split pieces minus one is the number of occurrences.
		assertEquals(2, software.split("ProductId").length - 1);
		assertTrue(software.contains("ProductId = MH01453"));
		// Whitespace is collapsed so one check can span the end of the Fqdns entry and the
		// StringNotation after it.
		String text = hmc.toString().replaceAll("\\s+", " ");
		assertEquals(1, text.split("Fqdns").length - 1);
		assertTrue(text.contains("Fqdn = hmc1.example.com }] StringNotation = 127.0.0.1"));
	}

	@Test
	public void discoversManagedSystems() throws Exception {
		// The sample lists two managed systems; the assertions expect the second to have no
		// partitions and no memory.
		SystemPComputerSystem[] systems = systems(discover());
		assertEquals(2, systems.length);
		assertOwn(systems[0], "NumCPUs = 16", "ConfigurableProcUnits = 14.0", "AvailableProcUnits = 9.5",
				"MemorySize = 131072", "ConfigurableMemory = 129024", "AvailableMemory = 65536", "HugePages = 32",
				"HugePageSize = 16384");
		assertFalse(systems[1].hasChildSystem());
		assertFalse(own(systems[1], "MemorySize"));

		// Turns huge pages off: the capability flag is renamed, and the memory and profile
		// commands are cut to their short form with answers of matching length, so each still has
		// an answer.
		systems = systems(discover("huge_page_mem_capable", "x",
				",configurable_num_sys_huge_pages,huge_page_size\n131072,129024,65536,32,16384", "\n131072,129024,65536",
				",desired_num_huge_pages\nnormal,8192,4,ded,16", "\nnormal,8192,4,ded"));
		// Memory still comes through the short command, but neither HugePages nor DesiredHugePages
		// may be set.
		assertOwn(systems[0], "MemorySize = 131072");
		assertFalse(own(systems[0], "HugePages"));
		ComputerSystem lpar = systems[0].getChildSystem()[1];
		assertOwn(lpar, "ProfileName = normal");
		assertFalse(own(lpar, "DesiredHugePages"));
	}

	@Test
	public void setsTheCurrentProfileOnEachPartition() throws Exception {
		ComputerSystem[] lpars = systems(discover())[0].getChildSystem();
		assertOwn(lpars[0], "ProfileName = default", "Type = VIOS");
		assertOwn(lpars[1], "ProfileName = normal", "MemorySize = 8192", "NumCPUs = 4", "ProcessorMode = ded",
				"DesiredHugePages = 16", "Type = aixlinux");
		assertFalse(own(lpars[2], "ProfileName"));
	}

	@Test
	public void discoversViosAdaptersAndLevel() throws Exception {
		HmcResult result = discover();
		// The first partition of the first system is the running VIOS.
		ComputerSystem vios = systems(result)[0].getChildSystem()[0];
		// The assertions expect exactly these devices, in this order: Ethernet, SCSI, serial and
		// VASI adapters, each parented to the VIOS itself.
		String[] names = { "ent2", "ent3", "vhost0", "vhost1", "vsa0", "vasi0" };
		MediaAccessDevice[] devices = vios.getDevices();
		assertEquals(names.length, devices.length);
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], devices[i].getName());
			assertSame(vios, devices[i].getParent());
		}
		assertOwn(result.getViosControlSoftware()[0], "VersionString = 2.2.3.4");
	}

	@Test
	public void mapsStorageToClients() throws Exception {
		StorageVolume[] storage = discover().getViosStorage();
		assertEquals(3, storage.length);
		assertOwn(storage[2], "Name = hdisk4");
		assertEquals("lpar2", storage[0].getClient().getName());
		assertEquals("lpar3", storage[2].getClient().getName());

		// Breaking the ioslevel command makes the VIOS refuse it; the result must then carry only
		// the warning HmcAgent.W.4 and no storage at all, not a partial list.
		HmcResult refused = discover("-c 'ioslevel'", "-c 'x'");
		assertEquals(Arrays.asList("HmcAgent.W.4"), refused.getWarnings());
		assertNull(refused.getViosStorage());
	}

	@Test
	public void setsNpivWwpnsAndClientSlot() throws Exception {
		ComputerSystem[] lpars = systems(discover())[0].getChildSystem();
		// The client's first FC port must carry both WWPNs, and the VIOS's adapter the client slot
		// number.
		FCPort port = lpars[1].getFCPorts()[0];
		assertOwn(port, "PermanentAddress = c0507601a0b20004", "SecondaryAddress = c0507601a0b20005");
		assertOwn(lpars[0].getProtocolControllers()[0], "ClientSlotNumber = 14");

		// Changing the slot in the client port's location code from C4 to C40 must leave the port
		// without a WWPN, so the match goes through that slot.
		lpars = systems(discover("-V2-C4", "-V2-C40"))[0].getChildSystem();
		assertFalse(own(lpars[1].getFCPorts()[0], "PermanentAddress"));

		// Without the virtual_fc_capable flag the ports still exist, but neither WWPNs nor client
		// slot numbers are set.
		lpars = systems(discover("virtual_fc_capable", "x"))[0].getChildSystem();
		assertFalse(own(lpars[1].getFCPorts()[0], "PermanentAddress"));
		assertFalse(own(lpars[0].getProtocolControllers()[0], "ClientSlotNumber"));
	}

	@Test
	public void failsWithoutTranscriptOrSystemList() throws Exception {
		// A seed with a null session must fail with HmcAgent.E.1, and a transcript whose
		// managed-system listing is renamed must fail with HmcAgent.E.2.
		try {
			discover(new InternalSessionSeed("127.0.0.1", null));
			fail();
		} catch (AgentException e) {
			assertTrue(e.getMessage().startsWith("HmcAgent.E.1"));
		}
		try {
			discover("$ lssyscfg -r sys\n", "$ x\n");
			fail();
		} catch (AgentException e) {
			assertTrue(e.getMessage().startsWith("HmcAgent.E.2"));
		}
	}

	@Test
	public void readsHmcAnswers() throws Exception {
		// Quotes are dropped and shield the comma inside: 2,"a,b", gives 2, a,b and an empty last
		// field.
		assertArrayEquals(new String[] { "2", "a,b", "" }, AbstractProcessor.split("2,\"a,b\","));
		// Splits the capability list into one flag per line, parsed as two separate answers, and
		// replaces the memory answer with the no-results text, so memory must stay unset while
		// processor units, huge pages and WWPNs still arrive.
		SystemPComputerSystem sys = systems(discover(
				"\"active_lpar_mobility_capable,huge_page_mem_capable,virtual_fc_capable,virtual_io_server_capable\"",
				"huge_page_mem_capable\nvirtual_fc_capable", "131072,129024,65536,32,16384", "No results were found."))[0];
		assertOwn(sys, "NumCPUs = 16");
		assertFalse(own(sys, "MemorySize"));
		ComputerSystem[] lpars = sys.getChildSystem();
		assertOwn(lpars[1], "DesiredHugePages = 16");
		assertOwn(lpars[1].getFCPorts()[0], "PermanentAddress = c0507601a0b20004");
	}
}
