/*
 * Stand-in for the discovery server's session to an HMC. It answers commands from a transcript
 * file: a line beginning with "$ " holds one command, and the lines after it, up to the next such
 * line or the end, are the HMC's answer. A command the transcript does not hold is refused.
 */
package com.collation.platform.session;

import com.collation.platform.os.OsException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class Session {
	private final String ipAddress;

	private final Map<String, StringBuilder> answers = new HashMap<String, StringBuilder>();

	public Session(String ipAddress, File transcript) throws IOException {
		this.ipAddress = ipAddress;
		StringBuilder answer = null;
		for (String line : Files.readAllLines(transcript.toPath())) {
			if (line.startsWith("$ ")) {
				answer = new StringBuilder();
				answers.put(normalize(line.substring(2)), answer);
			} else if (answer != null) {
				answer.append(line).append('\n');
			}
		}
	}

	/** Commands compare with the ends trimmed and runs of blanks folded to one. */
	private static String normalize(String command) {
		return command.trim().replaceAll("\\s+", " ");
	}

	public String executeCommand(String command) throws OsException {
		StringBuilder answer = answers.get(normalize(command));
		if (answer == null) {
			throw new OsException("The HMC refused the command: " + command);
		}
		return answer.toString();
	}

	public Session getSessionClient() {
		return this;
	}

	public String getIpAddress() {
		return ipAddress;
	}
}
