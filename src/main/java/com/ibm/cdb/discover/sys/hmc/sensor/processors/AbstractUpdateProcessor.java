package com.ibm.cdb.discover.sys.hmc.sensor.processors;

import com.collation.platform.model.topology.sys.ComputerSystem;
import com.collation.platform.os.Os;

/**
 * A processor whose answer lines update one system.
 */
public abstract class AbstractUpdateProcessor<T extends ComputerSystem> extends AbstractProcessor<T> {
	private T forUpdate;

	protected AbstractUpdateProcessor(Os os, String template) {
		super(os, template);
	}

	public void setForUpdate(T forUpdate) {
		this.forUpdate = forUpdate;
	}

	protected T parseLine(String line) {
		update(forUpdate, split(line));
		return forUpdate;
	}

	/**
	 * Sets on system the values of one answer line.
	 */
	protected abstract void update(T system, String[] values);
}
