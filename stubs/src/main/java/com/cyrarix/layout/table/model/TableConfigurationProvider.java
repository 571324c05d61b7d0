/*
 * Stand-in for the absent host framework: adapts a table's configuration.
 */
package com.cyrarix.layout.table.model;

public interface TableConfigurationProvider {

	void adaptConfigurationTo(TableConfiguration table);
}
