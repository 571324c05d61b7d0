/*
 * Stand-in for the absent host framework: a table setup with the main value in column VALUE.
 */
package com.cyrarix.perf.db;

import com.cyrarix.basic.config.InstantiationContext;

public abstract class DefaultDBTableSetup implements StorageTableSetup {

	public DefaultDBTableSetup(InstantiationContext context, Config config) {
		// Nothing configurable beyond the class.
	}

	@Override
	public String getMainValueColumn() {
		return "VALUE";
	}

	public interface Config extends StorageTableSetup.Config {
	}
}
