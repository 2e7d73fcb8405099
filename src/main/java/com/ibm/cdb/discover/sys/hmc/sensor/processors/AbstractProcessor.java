package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.logger.LogFactory;
import com.collation.platform.logger.Logger;
import com.collation.platform.os.Os;
import com.collation.platform.os.OsException;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one HMC command, made from a template with {0}, {1} and {2}, and parses each line of the
 * answer into a T.
 */
public abstract class AbstractProcessor<T> {
	private static final Logger log = LogFactory.getLogger(AbstractProcessor.class);

	private static final String NO_RESULTS = "No results were found.";

	private final Os os;

	private final String template;

	private String command = null;

	protected AbstractProcessor(Os os, String template) {
		this.os = os;
		this.template = template;
	}

	/**
	 * Fills the template with String.replace; a null parameter leaves nothing to run.
	 */
	public void prepareCommand(String[] params) {
		String cmd = template;
		for (int i = 0; i < params.length; i++) {
			if (params[i] == null) {
				command = null;
				return;
			}
			cmd = cmd.replace("{" + i + "}", params[i]);
		}
		command = cmd;
	}

	/**
	 * @return one T for each non-blank line that parses into one; empty when there is no command
	 *         to run, the HMC found nothing or refused the command.
	 */
	public List<T> processCommand() {
		List<T> list = new ArrayList<T>();
		if (command == null) {
			return list;
		}
		try {
			for (String line : os.executeCommand(command).split("\n")) {
				line = line.trim();
				if (line.length() > 0 && !NO_RESULTS.equals(line)) {
					T item = parseLine(line);
					if (item != null) {
						list.add(item);
					}
				}
			}
		} catch (OsException e) {
			log.error("processCommand: " + command, e);
		}
		return list;
	}

	/**
	 * @return the T of one answer line, or null when the line gives none.
	 */
	protected abstract T parseLine(String line);

	/**
	 * Splits an HMC comma list; a value that holds commas stands in double quotes.
	 */
	public static String[] split(String line) {
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		values.add(value.toString());
		return values.toArray(new String[values.size()]);
	}
}
