/* Stand-in for the discovery server's model type: only the members that are called. */
package com.collation.platform.model.topology.sys;

import com.collation.platform.model.topology.app.SoftwareFix;

public interface ControlSoftware {
	void setParent(ComputerSystem parent);
	void setName(String name);
	void setOSConfidence(int confidence);
	void setMajorVersion(String version);
	void setRelease(String release);
	void setModifier(String modifier);
	void setLevel(String level);
	void setBuildLevel(String buildLevel);
	void setFixes(SoftwareFix[] fixes);
	void setVersionString(String versionString);
}
