/*
 * Stand-in for the absent host framework: the columns of a storage's table.
 */
package com.cyrarix.perf.db;

import com.cyrarix.basic.config.PolymorphicConfiguration;

public interface StorageTableSetup {

	/** One key column per dimension. */
	String[] getKeyColumns();

	String getMainValueColumn();

	interface Config extends PolymorphicConfiguration<StorageTableSetup> {
	}
}
